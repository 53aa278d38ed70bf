/*
 * Builds the NavDirections for two navigation actions: one to the onboarding activity and one to
 * the onboarding content fragment. Each wraps its arguments in a private data class, so callers
 * only see the NavDirections interface. The bundle keys are the same ones OnboardingDialogFragment
 * writes and reads.
 */
package velvitro.reader_kotlin.ui.onboarding.view

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R

object OnboardingDirections {
    fun actionToOnboardingActivity(bundleQuestionId: Int): NavDirections =
        ActionLearningProfileFragmentToOnboardingActivity(bundleQuestionId)

    private data class ActionLearningProfileFragmentToOnboardingActivity(
        private val bundleQuestionId: Int = 0,
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_learningProfileFragment_to_onboardingActivity

        // A new Bundle is built on each call, carrying only the question id.
        override fun getArguments(): Bundle = Bundle().apply {
                putInt("bundle_question_id", bundleQuestionId)
            }
    }

    fun actionToOnboardingContent(bundleQuestionId: Int, isFromLogin: Boolean): NavDirections =
        ActionLearningProfileFragmentToOnboardingContentFragment(bundleQuestionId, isFromLogin)

    private data class ActionLearningProfileFragmentToOnboardingContentFragment(
        private val bundleQuestionId: Int = 0,
        private val bundleIsFromLogin: Boolean = false,
    ) : NavDirections {

        override fun getActionId(): Int =
            R.id.action_learningProfileFragment_to_onboardingContentFragment

        // These keys must stay equal to the ones read in OnboardingDialogFragment.onCreateView, or
        // the destination falls back to 0 and false.
        override fun getArguments(): Bundle = Bundle().apply {
                putInt("bundle_question_id", bundleQuestionId)
                putBoolean("bundle_is_from_login", bundleIsFromLogin)
            }
    }
}
