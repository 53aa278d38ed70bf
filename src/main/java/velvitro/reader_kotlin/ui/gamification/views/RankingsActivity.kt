/*
 * Shows the platform and centre top-ten rankings passed in through the intent, as a monthly or a
 * global variant chosen by an extra. onCreate reads the extras and sets visibility before
 * setupViewPager, because the adapter's pages read the two ranking fields when they are created.
 * The view model's centre flag decides the page count, while the tab strip also needs a non-empty
 * centre list, so the tabs can be hidden while two pages stay swipeable. Page selections are
 * reported to the analytics tracker.
 */
package velvitro.reader_kotlin.ui.gamification.views

import analytics3.AnalyticsTracker
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.RankingBinding
import app.userlists.BaseActivity
import util.AppUtils
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.gamification.model.RankingUI
import velvitro.reader_kotlin.ui.gamification.viewmodels.RankingsViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class RankingsActivity : BaseActivity() {

    private lateinit var binding: RankingBinding
    private lateinit var pagerAdapter: RankingsPagerAdapter
    private val viewModel: RankingsViewModel by viewModel()
    private var isGlobalRanking: Boolean = false
    private lateinit var rankingCenter: RankingUI
    private lateinit var rankingPlatform: RankingUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RankingBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupStatusBar()
        // The status bar takes the root layout's background color, so that background has to be a
        // ColorDrawable for this cast to succeed.
        setStatusBarColor((view.background as ColorDrawable).color)
        isGlobalRanking = intent.getBooleanExtra("ranking_type_global", false)
        // Missing ranking extras become empty rankings rather than null, so the adapter always has
        // a value to pass on.
        rankingCenter = intent.getParcelableExtra("ranking_center") ?: RankingUI(emptyList())
        rankingPlatform = intent.getParcelableExtra("ranking_platform") ?: RankingUI(emptyList())
        if (rankingCenter.list.isNotEmpty() && viewModel.isCenterVisible()) {
            binding.tabLayout.visibility = View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.GONE
        }

        if (isGlobalRanking) {
            binding.dateText.visibility = View.GONE
        } else {
            binding.dateText.visibility = View.VISIBLE
            // Monthly rankings show the month and year in the settings' language; global rankings
            // show no date.
            binding.dateText.text = AppUtils.getMonthYear(settings.getLanguageCode())
        }
        setupViewPager()
        setupBackButton()
    }

    private fun setupViewPager() {
        // With at most two pages, a limit of 2 keeps both ranking pages built while the user
        // swipes between them.
        binding.viewPager.offscreenPageLimit = 2
        pagerAdapter = RankingsPagerAdapter(supportFragmentManager, lifecycle)
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == 0) {
                getString(R.string.GAMIFICATION_RANKING_BY_PLATFORM)
            } else if (position == 1){
                getString(R.string.GAMIFICATION_RANKING_BY_CENTRE)
            } else {
                ""
            }
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The tracker is looked up from Koin on each selection. Position 0 is the platform
                // page and any other position counts as the centre page; for example, selecting
                // page 1 of a global ranking sends EVENT_ACCESS_GLOBAL_TOP_TEN_BY_CENTRE.
                val tracker = get<AnalyticsTracker>()
                super.onPageSelected(position)
                if (position == 0) {
                    if (isGlobalRanking) {
                        tracker.trackEvent("EVENT_ACCESS_GLOBAL_TOP_TEN_BY_PLATFORM")
                    } else {
                        tracker.trackEvent("EVENT_ACCESS_MONTHLY_TOP_TEN_BY_PLATFORM")
                    }
                } else {
                    if (isGlobalRanking) {
                        tracker.trackEvent("EVENT_ACCESS_GLOBAL_TOP_TEN_BY_CENTRE")
                    } else {
                        tracker.trackEvent("EVENT_ACCESS_MONTHLY_TOP_TEN_BY_CENTRE")
                    }
                }
            }
        })
    }

    private fun setupBackButton() {
        binding.closeImage.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * FragmentStateAdapter para la navegación de las pestañas [Tab Platform] / [Tab Center]
     */
    inner class RankingsPagerAdapter(
        fm: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fm, lifecycle) {
        /**
         * Depends only on the view model's centre flag, not on whether the centre list has
         * entries.
         */
        override fun getItemCount(): Int = if (viewModel.isCenterVisible()) 2 else 1

        override fun createFragment(position: Int): Fragment = if (position == 0) {
            RankingFragment.newInstance(rankingPlatform)
        } else {
            RankingFragment.newInstance(rankingCenter)
        }
    }

}
