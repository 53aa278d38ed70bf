/*
 * Shows a paged list of challenges, each row with its name, a completed or not-completed status, a
 * details text that a button can show or hide, and a line with the creator and creation date. Rows
 * come in through addChallenges, which either replaces the list or appends a page to it. When the
 * pagination view asks for more, onLoadMore passes only the page number on to loadMoreListener,
 * and the caller is then expected to feed the result back through addChallenges. Each bind also
 * sets an extra top margin on the first row and an extra bottom margin on the last row.
 */
package app.challenges.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.setVisibleOrHiddenDefaulted
import app.challenges.ChallengeType
import app.preferences.setTextAppearanceCompat
import app.ui.binding.ChallengeHistoryItemBinding
import util.AppUtils
import es.velvitro.digcomp.R
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView.PaginationListener
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI

class AdminChallengesAdapter : RecyclerView.Adapter<AdminChallengesAdapter.ChallengeViewHolder>(), PaginationListener {

    /**
     * Backing list for every row; only addChallenges changes it, and getItemCount and
     * onBindViewHolder read it.
     */
    private val challenges: MutableList<AdminChallengesUI> = mutableListOf()
    /**
     * Receives the page number asked for by the pagination view; the page size is not passed on.
     */
    var loadMoreListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        val dedupBinding = ChallengeHistoryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return ChallengeViewHolder(dedupBinding)
    }

    /**
     * Recomputed on every read, so tablets put the date on its own line under the creator text
     * while phones keep it inline after a dash.
     */
    private val separator: String
        get() = when(AppUtils.isTablet()) {
            true -> "\n"
            else -> " - "
        }

    /**
     * Maps reading-time challenges to the hours label and checkout challenges to the checkouts
     * label, and every other type falls back to the titles label.
     */
    private fun typeLabel(context: Context, type: ChallengeType): String {
        return when(type) {
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> context.getString(R.string.CHALLENGES_INFO_TYPE_CHECKOUTS)
            ChallengeType.READING_TIME_CHALLENGE -> context.getString(R.string.CHALLENGES_INFO_TYPE_HOURS)
            else -> context.getString(R.string.CHALLENGES_INFO_TYPE_TITLES)
        }
    }

    /**
     * Uses the current itemCount at bind time: with 5 rows, position 0 gets a top margin and
     * position 4 a bottom margin. A lone row at position 0 takes only the top margin, because the
     * first branch wins.
     */
    private fun applyMargins(container: View, position: Int) {
        val margins = container.layoutParams as ViewGroup.MarginLayoutParams
        val margin = container.context.resources.getDimension(R.dimen.margin_item_recycle)

        if (position == 0) {
            margins.topMargin = margin.toInt()
            container.layoutParams = margins
        } else if (position >= itemCount - 1) {
            margins.bottomMargin = margin.toInt()
            container.layoutParams = margins
        }
    }

    override fun getItemCount(): Int = challenges.size

    override fun onLoadMore(page: Int, pageSize: Int) {
        loadMoreListener?.invoke(page)
    }

    /**
     * Margins are applied after binding because they depend on the row's position, not on its
     * data.
     */
    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        holder.bind(challenges[position])
        applyMargins(holder.itemView, position)
    }

    inner class ChallengeViewHolder(
        private val binding: ChallengeHistoryItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(challenge: AdminChallengesUI) {
            binding.titleChallenge.text = challenge.name

            // A challenge counts as completed only when progress equals target exactly: with
            // target 10, progress 10 is completed and 9 is not.
            if (challenge.target == challenge.progress) {
                binding.statusChallenge.text = binding.statusChallenge.context
                    .getString(R.string.CHALLENGES_COMPLETED).uppercase()
                setTextAppearanceCompat(binding.statusChallenge, R.style.StyleText_Caption3)
                binding.statusChallenge.setTextColor(
                    ContextCompat.getColor(binding.statusChallenge.context, R.color.app_color))
                ImageViewCompat.setImageTintList(binding.progressChallenge,
                    ColorStateList.valueOf(ContextCompat.getColor(binding.progressChallenge.context, R.color.app_color)))
            } else {
                binding.statusChallenge.text = binding.statusChallenge.context
                    .getString(R.string.CHALLENGES_NOT_COMPLETED).uppercase()
                setTextAppearanceCompat(binding.statusChallenge, R.style.StyleText_Caption1)
                binding.statusChallenge.setTextColor(
                    ContextCompat.getColor(binding.statusChallenge.context, R.color.color_06))
            }

            // The expand button may be absent from the layout, so it is reached through a safe
            // call. The icon and description below are chosen from the visibility before the
            // toggle on the last line, so that toggle must stay last.
            binding.expandChallenge?.setOnClickListener {
                binding.expandChallenge.setImageResource(when (binding.detailsChallenge.isVisible) {
                    true -> R.drawable.i_expand_more_24
                    else -> R.drawable.i_expand_less_24
                })
                binding.detailsChallenge.contentDescription = binding.detailsChallenge.context
                    .getString(when(binding.detailsChallenge.isVisible) {
                        true -> R.string.ACCESSIBILITY_VIEW_LESS
                        else -> R.string.ACCESSIBILITY_VIEW_MORE
                    })
                binding.detailsChallenge.setVisibleOrHiddenDefaulted(!binding.detailsChallenge.isVisible)

            }

            // The details text depends only on the challenge type, so it is set on every bind
            // whether or not it is shown.
            binding.detailsChallenge.text = typeLabel(binding.detailsChallenge.context, challenge.type)
            // Only the exact string ADMIN gives the admin label; any other value, including null
            // or different casing, shows the user label.
            binding.authorChallenge.text = binding.statusChallenge.context.getString(when (challenge.createdBy) {
                "ADMIN" -> R.string.CHALLENGES_CREATED_BY_ADMIN
                else -> R.string.CHALLENGES_CREATED_BY_USER
            }) + separator + AppUtils.formatDate(challenge.creationDate)
        }
    }

    fun addChallenges(challenges: List<AdminChallengesUI>, clear: Boolean) {
        // A refresh replaces the whole list; a further page is reported as rows inserted after the
        // ones shown.
        if (clear) this.challenges.clear()
        // Read after any clear, so a refresh inserts from 0. Appending 10 rows to 20 reports 10
        // rows inserted starting at position 20.
        val previousSize = this.challenges.size
        this.challenges.addAll(challenges)
        if (clear) notifyDataSetChanged() else notifyItemRangeInserted(previousSize, challenges.size)
    }

}
