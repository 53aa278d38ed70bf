/*
 * Pages between a member tab and, when tabCount is 2, an admin tab, each a UserGroupListFragment
 * kept for the adapter's lifetime. createFragment hands out those same instances, and
 * setUserGroups pushes the belonged and owned groups into them directly.
 */
package app.usergroups.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi
import usergroups.UserGroupListFragment

class UserGroupsPagerAdapter(
        private val tabCount: Int,
        fm: FragmentManager,
        lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * Lazy so each tab fragment is made once and the same instance receives later group updates.
     * A fragment already restored by the fragment manager under the adapter's tag is reused.
     */
    private val memberTab by lazy {
        fm.findFragmentByTag("f0") as? UserGroupListFragment ?: UserGroupListFragment.newInstance()
    }
    private val adminTab by lazy {
        fm.findFragmentByTag("f1") as? UserGroupListFragment ?: UserGroupListFragment.newInstance(true)
    }

    /**
     * Returns a string resource id for the tab title; positions other than 0 and 1 throw.
     */
    fun getTabTitle(position: Int): Int {
        return when (position) {
            0 -> R.string.GROUPS_MEMBER_SECTION_TITLE
            1 -> R.string.GROUPS_ADMIN_SECTION_TITLE
            else -> throw IllegalArgumentException("Unknown user group tab")
        }
    }

    fun setUserGroups(ui: UserGroupsUi?) {
        // A null ui passes null to the member tab. The admin tab is only touched, and so only
        // created, when two tabs exist.
        memberTab.showGroups(ui?.belongedGroups)

        if (tabCount == 2) {
            adminTab.showGroups(ui?.ownedGroups, true)
        }
    }

    override fun getItemCount(): Int {
        return tabCount
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> memberTab
            1 -> adminTab
            else -> throw IllegalArgumentException("Unknown user group tab")
        }
    }

}
