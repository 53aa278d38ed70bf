/*
 * Builds the navigation actions that leave the More screen, each returned as a NavDirections that
 * carries an action id and an argument bundle. The companion's factory functions are the entry
 * points. All but one of them wrap a bare action id in ActionOnlyNavDirections. The user-account
 * action uses the private class below so it can pack a flag and an optional groups object into its
 * bundle. That class compares and hashes by argument values, so two directions built from the same
 * inputs are interchangeable.
 */
package velvitro.reader_kotlin.ui.more.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi

class MoreFragmentDirections {

    /**
     * Private, so callers see it only as NavDirections; its arguments reach the destination only
     * through the bundle from getArguments, under the keys show_group and available_groups.
     */
    private class ActionMoreFragmentToUserAccountFragment(
        val showGroup: Boolean,
        val availableGroups: UserGroupsUi?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_moreFragment_to_userAccountFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                // A new Bundle is built on each call, so a caller that changes the returned bundle
                // does not affect later calls.
                val result = Bundle()
                result.putBoolean("show_group", this.showGroup)
                // The branch is chosen at runtime from the interfaces UserGroupsUi implements, so
                // it is the same on every call. The nullable casts let a null availableGroups be
                // stored under its key as null rather than skipped.
                if (Parcelable::class.java.isAssignableFrom(UserGroupsUi::class.java)) {
                    result.putParcelable("available_groups", this.availableGroups as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UserGroupsUi::class.java)) {
                    result.putSerializable("available_groups", this.availableGroups as Serializable?)
                } else {
                    // Reached only if UserGroupsUi implements neither interface, and then every
                    // call throws, whatever the argument values.
                    throw UnsupportedOperationException(
                        UserGroupsUi::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                return result
            }

        /**
         * Identity is checked first. Otherwise both fields must match, with availableGroups
         * compared through its own equals, so two nulls count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionMoreFragmentToUserAccountFragment) return false
            if (showGroup != other.showGroup) return false
            if (availableGroups != other.availableGroups) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with the multiplier 31, and null groups count as 0. For example,
            // showGroup true (hash 1231) with null groups gives 31 × 1231 + 0 = 38161.
            var result = showGroup.hashCode()
            result = 31 * result + (availableGroups?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionMoreFragmentToUserAccountFragment(showGroup=$showGroup, " +
                    "availableGroups=$availableGroups)"
        }

    }

    companion object {
        /**
         * The only factory that takes arguments, and it passes them through unchanged.
         */
        fun actionMoreFragmentToUserAccountFragment(showGroup: Boolean, availableGroups: UserGroupsUi?): NavDirections =
            ActionMoreFragmentToUserAccountFragment(showGroup, availableGroups)


        /**
         * These factories take no arguments, so the destination receives an empty bundle and only
         * the action id differs between them.
         */
        fun actionMoreFragmentToStatisticsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_statisticsFragment)

        fun actionMoreFragmentToNotificationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_notificationFragment)

        fun actionMoreFragmentToEventsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_eventsFragment)

        fun actionMoreFragmentToLearningProfileFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_learningProfileFragment)

        fun actionMoreFragmentToBookClubFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_bookClubFragment)

        fun actionMoreFragmentToInvitationsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_invitationsFragment)

        fun actionMoreFragmentToHelpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_helpFragment)

        fun actionMoreFragmentToSettingsInformationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_settingsInformationFragment)

        fun actionMoreFragmentToIntroductionActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_introductionActivity)

        fun actionMoreFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_settingsFragment)

        fun actionMoreFragmentToCareerPlanFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_careerPlanFragment)

        fun actionMoreFragmentToChallengesTabletFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_challengesTabletFragment)

        fun actionMoreFragmentToChallengesMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_challengesMainFragment)

        fun actionMoreFragmentToHistoryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_historyFragment)

        fun actionMoreFragmentToHoldsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_holdsFragment)

        fun actionMoreFragmentToMelleRixFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_melleRixFragment)

        fun actionMoreFragmentToStatisticsTabletFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_statisticsTabletFragment)

        fun actionMoreFragmentToGamificationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_moreFragment_to_gamificationFragment)
    }
}
