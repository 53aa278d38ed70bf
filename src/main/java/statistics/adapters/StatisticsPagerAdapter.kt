package statistics.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.reading.ResourceUseStatistics
import statistics2.StatisticsTotalFragment
import statistics2.StatisticsLatestUseFragment

/**
 * Pager adapter with the two statistics fragments. Each fragment is
 * created on first request and reused afterwards.
 */
class StatisticsPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Held so submitStatistics can reach the page; stays null until the pager first asks for
     * position 0 or the page is found restored, and pushes before then are dropped.
     */
    private var firstFragment: StatisticsLatestUseFragment? = null
    private var secondFragment: StatisticsTotalFragment? = null

    /**
     * Pushes a fresh list of [statistics] into the child fragments
     * that have already been created.
     */
    fun submitStatistics(statistics: List<ResourceUseStatistics>) {
        if (firstFragment == null) firstFragment = restoredPage(0)
        if (secondFragment == null) secondFragment = restoredPage(1)
        firstFragment?.showLatestUse(statistics)
        secondFragment?.showUsage(statistics)
    }

    /**
     * Must match the branches of createFragment; any other position throws.
     */
    override fun getItemCount() = 2

    private inline fun <reified T : Fragment> restoredPage(position: Int): T? =
        if (fragment.isAdded) {
            fragment.childFragmentManager.findFragmentByTag("f${getItemId(position)}") as? T
        } else {
            null
        }

    override fun createFragment(position: Int): Fragment = when (position) {
        // Returns the cached instance on later requests instead of building a new one.
        0 -> firstFragment ?: StatisticsLatestUseFragment.newInstance().also {
            firstFragment = it
        }
        1 -> secondFragment ?: StatisticsTotalFragment.newInstance().also {
            secondFragment = it
        }
        else -> throw IllegalArgumentException("Invalid position")
    }
}
