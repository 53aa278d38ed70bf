/*
 * Supplies navigation actions from the user-account screen, with one factory per destination. Each
 * factory returns a NavDirections whose action id names the destination. Every action except the
 * one to user groups carries no arguments. The user-groups action wraps an optional UserGroupsUi
 * and turns it into a Bundle when navigation asks for its arguments.
 */
package velvitro.reader_kotlin.ui.user.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi

class UserAccountFragmentDirections {
  companion object {
    fun actionToAccountView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userAccountFragment_to_accountViewFragment)

    fun actionToChangePassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userAccountFragment_to_changePasswordFragment)

    fun actionToInvitations(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userAccountFragment_to_invitationsFragment)

    /**
     * The argument may be null; it is passed through unchanged and only turned into a Bundle entry
     * when getArguments runs.
     */
    fun actionToUserGroups(extraUserGroups: UserGroupsUi?): NavDirections =
        ActionUserAccountFragmentToUserGroupsFragment(extraUserGroups)

    fun actionToUserDataView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userAccountFragment_to_userDataViewFragment)

    fun actionToEditProfile(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userAccountFragment_to_editProfileFragment)

    fun actionToVirtualCard(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userAccountFragment_to_virtualCardFragment)
  }

  /**
   * Equality and hashing depend only on extraUserGroups, so two actions with equal payloads
   * compare equal.
   */
  private class ActionUserAccountFragmentToUserGroupsFragment(
    private val extraUserGroups: UserGroupsUi? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_userAccountFragment_to_userGroupsFragment

    /**
     * Checks at runtime which interface UserGroupsUi implements and stores the value under
     * extra_user_groups, trying Parcelable first. A null value is stored as a null entry. If the
     * type implements neither interface, the bundle stays empty.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UserGroupsUi::class.java)) {
          result.putParcelable("extra_user_groups", this.extraUserGroups as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UserGroupsUi::class.java)) {
          result.putSerializable("extra_user_groups", this.extraUserGroups as Serializable?)
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionUserAccountFragmentToUserGroupsFragment) return false
      if (this.extraUserGroups != other.extraUserGroups) return false
      return true
    }

    override fun hashCode(): Int {
      var result = 0
      // Because result starts at 0, this reduces to the payload's own hash, or 0 when the payload
      // is null.
      result = 31 * result + (extraUserGroups?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "ActionUserAccountFragmentToUserGroupsFragment(extraUserGroups=$extraUserGroups)"
  }
}
