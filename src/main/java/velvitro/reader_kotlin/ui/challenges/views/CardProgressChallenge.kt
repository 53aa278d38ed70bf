/*
 * Renders one challenge card as a custom LinearLayout that inflates its binding into itself at
 * construction. Callers fill it through one of two bind paths: bindChallengeSummary, which shows a
 * named counter and the remaining days, or bindPersonalProgress, which shows a monthly or daily
 * goal with an options button. The Int overloads only convert to Float and forward. Both paths
 * feed the same progress view and write a consumed/goal text plus a spoken form of it.
 * setCardSelected and the two height members work on the card apart from either bind.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.common.setVisibleOrHiddenDefaulted
import compat.ColorResolver
import app.ui.binding.CardProgressChallengeBinding
import util.AppUtils
import es.velvitro.digcomp.R
import app.preferences.stripDecimalPoint

class CardProgressChallenge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the card's children become children of this
     * LinearLayout itself.
     */
    private val binding = CardProgressChallengeBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCardSelected(highlighted: Boolean) {
        // selected is nullable in the binding, so the safe call skips the marker when that view is
        // absent; elevation is set either way, 5dp when highlighted and 0dp otherwise, converted
        // to pixels.
        binding.selected?.setVisibleOrHiddenDefaulted(highlighted)
        binding.root.elevation = if (highlighted) {
            AppUtils.dipToPixels(5f, binding.root.context)
        } else {
            AppUtils.dipToPixels(0f, binding.root.context)
        }
    }

    fun bindChallengeSummary(consumed: Float, goal: Float, dayLeft: String, title: String, type: String) {
        binding.moreOption.setVisibleOrHiddenDefaulted(false)
        binding.contentFull.setVisibleOrHiddenDefaulted(true)
        binding.progressChallenge.setIcon(
            ColorResolver.getDrawable(
                context,
                R.drawable.i_badge_challenge
            )
        )
        binding.progressChallenge.setProgressOf(consumed, goal, true)
        binding.titleChallenge.text = title
        binding.consumedTitle.text = "$type:"
        binding.dayTitle.text = "${context.getString(R.string.REUSABLE_KEY_REMAINING_DAYS)}:"
        // Float.toString keeps a trailing .0 on whole values, so consumed 3f and goal 10f give
        // "3.0" and "10.0", and each passes through stripDecimalPoint before being joined with a
        // slash.
        binding.consumedContent.text = "${consumed.toString().stripDecimalPoint()}/${goal.toString().stripDecimalPoint()}"
        // The spoken form truncates with toInt, so 2.7f of 10f is read as 2 and 10 around the
        // ACCESSIBILITY_OUT_OF string.
        binding.consumedContent.contentDescription = "${consumed.toInt()}${context.getString(R.string.ACCESSIBILITY_OUT_OF)}${goal.toInt()}"
        binding.dayContent.text = dayLeft.stripDecimalPoint()
    }

    /**
     * The summary of an admin challenge as the active-challenges screen gives it: [progress] of
     * [total], the days left, the challenge [title] and the [headerTitle] naming what is counted.
     */
    fun bindChallengeSummary(progress: Int, total: Int, daysLeft: String, title: String, headerTitle: String) =
        bindChallengeSummary(progress.toFloat(), total.toFloat(), daysLeft, title, headerTitle)

    /**
     * The whole-number form the active-challenges screen passes: titles of a monthly goal or
     * minutes of a daily one.
     */
    fun bindPersonalProgress(currentProgress: Int, goal: Int, monthlyChallenge: Boolean, onClickOptions: () -> Unit) =
        bindPersonalProgress(currentProgress.toFloat(), goal.toFloat(), monthlyChallenge, onClickOptions)

    fun bindPersonalProgress(
        currentProgress: Float,
        goal: Float,
        monthlyChallenge: Boolean,
        onClickOptions: () -> Unit
    ) {
        binding.moreOption.setVisibleOrHiddenDefaulted(true)
        binding.contentPersonal.setVisibleOrHiddenDefaulted(true)

        // The listener is replaced on each bind, so only the latest onClickOptions runs.
        binding.moreOption.setOnClickListener {
            onClickOptions()
        }

        if (monthlyChallenge) {
            binding.progressChallenge.setIcon(
                ColorResolver.getDrawable(
                    context,
                    R.drawable.i_challenge_monthly
                )
            )
            // The plural form is chosen by goal.toInt(), so a goal of 1.9f selects the form for 1.
            binding.titleChallenge.text = resources.getQuantityString(
                R.plurals.CHALLENGES_SEVERAL_TITLES_PER_MONTH_PLURALS,
                goal.toInt(), goal.toInt().toString().stripDecimalPoint()
            )
            binding.titleGoal.text =
                "${context.getString(R.string.CHALLENGES_FINISHED_CONTENTS)}:"
        } else {
            binding.progressChallenge.setIcon(
                ColorResolver.getDrawable(
                    context,
                    R.drawable.i_challenge_daily
                )
            )
            binding.titleChallenge.text = resources.getQuantityString(
                R.plurals.CHALLENGES_SEVERAL_MINUTES_PER_DAY_PLURALS,
                goal.toInt(), goal.toInt().toString().stripDecimalPoint()
            )
            binding.titleGoal.text = "${context.getString(R.string.REUSABLE_KEY_MINUTES)}:"
        }

        binding.progressChallenge.setProgressOf(
            currentProgress, goal, true
        )

        binding.contentGoal.text = "${currentProgress.toString().stripDecimalPoint()}/${goal.toString().stripDecimalPoint()}"
        binding.contentGoal.contentDescription = "${currentProgress.toInt()}${context.getString(R.string.ACCESSIBILITY_OUT_OF)}${goal.toInt()}"
    }

    val heightContentLinear: Int get() {
        // Reports 0 when the binding holds no linearProgressCard, and also before the view has
        // been laid out.
        return binding.linearProgressCard?.height ?: 0
    }

    /**
     * The stored value is kept even when linearProgressCard is absent; only when it is present is
     * its height fixed to exactly this value.
     */
    var maxHeightContentLinear: Int = 0
        set(height) {
        field = height
        binding.linearProgressCard?.let { linearProgressCard ->
            val layoutParams = linearProgressCard.layoutParams
            layoutParams.height = height
            // Reassigning layoutParams, rather than only mutating them, makes the view request a
            // new layout so the height takes effect.
            linearProgressCard.layoutParams = layoutParams
        }
    }
}
