/*
 * Shows the gamification section as a tab pager whose pages depend on three flags read from the
 * configuration's gamification settings. onCreate sets the flags. onCreateView builds the view
 * once and sets the toolbar and title. onViewCreated builds the tab titles and the pager adapter
 * from the same flags, so the title list and the adapter's page count must stay in step.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding.FragmentGamificationBinding
import app.userlists.BaseFragment
import util.AppUtils
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digcomp.R

class GamificationFragment : BaseFragment() {

    private lateinit var binding: FragmentGamificationBinding
    /**
     * True only when points are shown and rankings are not; a missing configuration leaves all
     * three flags false.
     */
    private var scoreOnly: Boolean = false
    private var badgesEnabled: Boolean = false
    private var rankingsEnabled: Boolean = false
    /**
     * Kept across view recreation so the binding is inflated once; later onCreateView calls return
     * the same root.
     */
    private var rootView: View? = null
    private lateinit var adapter: GamificationPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rankingsEnabled = getViewModel().getConfigurationResponse()?.gmfConfig?.showRanking ?: false
        scoreOnly = (getViewModel().getConfigurationResponse()?.gmfConfig?.showPoints ?: false) && !rankingsEnabled
        badgesEnabled = getViewModel().getConfigurationResponse()?.gmfConfig?.showBadges ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            binding = FragmentGamificationBinding.inflate(inflater, container, false)
            rootView = binding.root
        }

        // The badges title is used whenever badges are enabled, even when rankings are also shown.
        val title: String = if (badgesEnabled) {
            AppUtils.getNameOrDefault(R.string.GAMIFICATION_SECTION_TITLE, requireContext())
        } else {
            AppUtils.getNameOrDefault(R.string.GAMIFICATION_RANKINGS_SECTION_TITLE, requireContext())
        }

        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(binding.appBarLayout.toolbar)
        setTitle(
            title,
            AppUtils.isWideScreen().not()
        )

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    private fun setupTabs() {
        val tabsTitle: ArrayList<Int> = arrayListOf()
        if (rankingsEnabled) {
            // Titles must follow the adapter's page order: rankings first, badges second; with
            // neither flag set the single page is the badges page and gets the badges title.
            if (scoreOnly) tabsTitle.add(R.string.GAMIFICATION_SCORE_SECTION_TITLE) else tabsTitle.add(R.string.GAMIFICATION_RANKINGS_SECTION_TITLE)
        }
        // With rankings and badges both on this gives two titles, and with rankings alone one,
        // matching getItemCount; the mediator indexes this list by page position, so a list
        // shorter than the page count would throw.
        if (badgesEnabled || !rankingsEnabled) tabsTitle.add(R.string.GAMIFICATION_BADGES_SECTION_TITLE)
        adapter = GamificationPagerAdapter(fragment = this)
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(tabsTitle[position])
        }.attach()
    }

    /**
     * FragmentStateAdapter para la navegación de las pestañas [Tab Badges] / [Tab Rankings]
     */
    inner class GamificationPagerAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {
        /**
         * Two pages only when both features are on; any other combination shows a single page.
         */
        override fun getItemCount(): Int = if (rankingsEnabled && badgesEnabled) 2 else 1

        override fun createFragment(position: Int): Fragment = when(position) {
            0 -> if (rankingsEnabled) ResumeRankingFragment.newInstance() else BadgesFragment.newInstance()
            1 -> BadgesFragment.newInstance()
            else -> throw IllegalArgumentException("Invalid position")
        }
    }

    companion object
}
