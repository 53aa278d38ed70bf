/*
 * Shows a paged banner carousel built from a parcelled UiBannerData and moves it forward on a
 * timer. newInstance puts the data in the arguments. onCreateView inflates and sets up the pager,
 * and onViewCreated installs a BannerPagerAdapter once the view is resumed. The adapter makes one
 * child fragment per list entry and wires banner clicks to navigation, the external browser, the
 * view model or a new MainActivity intent. slideTimer is shared by scheduleAutoSlide, page
 * selection and teardown, and each new schedule cancels the previous timer.
 */
package velvitro.reader_kotlin.ui.catalog.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ScreenType
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.CatalogBannerBinding
import app.userlists.BaseFragment
import util.AppUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent
import velvitro.reader_kotlin.ui.catalog.domain.BannerUi
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import yt.BannerChallengeActiveFragment
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BannerCatalogFragment : BaseFragment() {

    companion object {
        /**
         * The data is stored under the "bannerData" key that initAdapter reads back, so both
         * places must use the same key.
         */
        fun newInstance(bannerData: UiBannerData): BannerCatalogFragment {
            return BannerCatalogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bannerData", bannerData)
                }
            }
        }
    }

    private var binding: CatalogBannerBinding? = null
    /**
     * Replaced on each scheduling, because a cancelled Timer cannot accept new tasks.
     */
    private var slideTimer = Timer()
    /**
     * Delay in milliseconds between automatic slides. It stays 0 until an adapter is installed,
     * and at 0 auto-sliding stays off.
     */
    private var slideDuration: Int = 0

    /**
     * Scoped to the activity rather than this fragment, so the instance is shared with other
     * fragments of that activity.
     */
    private val viewModel: MainViewModel by viewModel(ownerProducer = { requireActivity() })

    inner class BannerPagerAdapter(
        fragment: Fragment,
        private val bannerData: UiBannerData
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = bannerData.list.size

        override fun createFragment(position: Int): Fragment {
            // Any entry that is not a BannerUi goes to the else branch and is cast to
            // AdminChallengesUI. Any other type would throw ClassCastException there.
            return if (bannerData.list[position] is BannerUi) {
                val valueBanner = bannerData.list[position] as BannerUi
                CatalogBannerFragment.newInstance(valueBanner).apply {
                    // These lambdas belong to the inner adapter class, so they use the outer
                    // fragment's nav controller, context and view model.
                    infoCallback = { recordId ->
                        findNavController().navigate(
                            CatalogFragmentDirections.toRecordNavGraph(
                                bundleRecordId = recordId,
                                bundleRegisterVisit = ScreenType.CATALOG.typeRegister,
                                bundleRecordRssChild = null
                            )
                        )
                    }
                    externalCallback = { url ->
                        OpenExternalBrowserIntent(url).openInBrowser()
                    }
                    experienceCallback = { link ->
                        viewModel.onExperienceBannerClick(link)
                    }
                    listCallback = { listId ->
                        findNavController().navigate(
                            CatalogFragmentDirections.toUserListDetail(listId.toInt())
                        )
                    }
                    // Starts MainActivity again with the carousel URL as the intent data, so the
                    // activity handles the link.
                    carouselCallback = { carouselUrl ->
                        val intent = Intent(requireContext(), MainActivity::class.java)
                        intent.data = Uri.parse(carouselUrl)
                        requireActivity().startActivity(intent)
                    }
                }
            } else {
                val valueChallenge = bannerData.list[position] as AdminChallengesUI
                BannerChallengeActiveFragment.newInstance(valueChallenge)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CatalogBannerBinding.inflate(inflater, container, false)
        // configureViewPager reads binding, so it must run after inflate.
        configureViewPager()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
    }

    override fun onDestroyView() {
        // Cancelling the timer here and nulling binding below makes any task already posted find a
        // null binding and do nothing.
        binding?.bannerViewPager?.adapter = null
        slideTimer.cancel()
        binding = null
        super.onDestroyView()
    }

    private fun initAdapter() {
        // If the argument is missing, no adapter is set and slideDuration stays 0, so the carousel
        // stays empty and never slides.
        val bannerData = requireArguments().getParcelable<UiBannerData>("bannerData") ?: return

        // Installing waits until the view lifecycle is resumed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            binding!!.bannerViewPager.adapter = BannerPagerAdapter(this@BannerCatalogFragment, bannerData)
            slideDuration = bannerData.timeSlider
            scheduleAutoSlide()
        }
    }

    private fun configureViewPager() {
        val viewPager = binding!!.bannerViewPager
        viewPager.offscreenPageLimit = 1

        // ViewPager2 holds its pages in an internal RecyclerView as its first child. The 48 px
        // side padding, together with clipToPadding false, lets the neighbouring pages show at the
        // edges.
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        recyclerView.setPadding(48, 32, 48, 0)

        val pageTransformer = MarginPageTransformer(AppUtils.pxFromDp(16))
        viewPager.setPageTransformer(pageTransformer)
        recyclerView.clipToPadding = false


        // Every page change, by swipe or by timer, restarts the countdown, so a page the user
        // picks stays for the full duration.
        binding!!.bannerViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                scheduleAutoSlide()
            }
        })
    }

    /**
     * Works like initAdapter but takes the data from the caller. Replacing the adapter rebuilds
     * all pages.
     */
    fun updateAdapter(uiBannerData: UiBannerData) {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            binding!!.bannerViewPager.adapter = BannerPagerAdapter(this@BannerCatalogFragment, uiBannerData)
            slideDuration = uiBannerData.timeSlider
            scheduleAutoSlide()
        }
    }

    /**
     * Only cancels the timer. A later scheduleAutoSlide call creates a new Timer and resumes
     * sliding.
     */
    fun cancelAutoSlide() {
        slideTimer.cancel()
    }

    fun scheduleAutoSlide() {
        val sliderThreshold = 250 // milliseconds
        // A duration of 250 ms or less turns auto-sliding off.
        if (slideDuration <= sliderThreshold || AppUtils.isOfreadDevice()) {
            return // scrolling automatically is disabled in this case
        }

        slideTimer.cancel()
        slideTimer = Timer()
        slideTimer.schedule(object : TimerTask() {
            override fun run() {
                // Timer tasks run on a background thread, so the page change is posted to the
                // view's UI thread.
                binding?.bannerViewPager?.post {
                    binding?.apply {
                        if (bannerViewPager != null && bannerViewPager.adapter != null && (bannerViewPager.adapter?.itemCount ?: 0) > 0) {
                            val currentPosition = bannerViewPager.currentItem + 1
                            // Wraps back to the start. With 3 items at position 2, currentPosition
                            // is 3 and nextItem is 3 % 3 = 0, the first page.
                            val nextItem = currentPosition % bannerViewPager.adapter?.itemCount!!
                            if ((bannerViewPager.adapter?.itemCount ?: 0) > nextItem) {
                                bannerViewPager.setCurrentItem(nextItem, true)
                                // onPageSelected also reschedules. Because each call cancels the
                                // prior timer, only one slide is ever pending.
                                scheduleAutoSlide()
                            }
                        }
                    }
                }
            }
        }, Date(System.currentTimeMillis() + slideDuration))
    }
}
