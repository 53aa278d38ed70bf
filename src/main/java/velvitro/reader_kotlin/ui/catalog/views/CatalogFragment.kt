/*
 * Hosts the catalog screen, a list of catalog carousels wrapped in a banner layout, with skeleton
 * placeholders shown while content loads. onCreateView inflates the catalog binding and nests its
 * root inside the banner binding's main frame. It then starts two collectors: one maps view states
 * onto skeleton, error and banner visibility, and the other turns navigation events into
 * Navigation component calls. onResume asks the view model to load data and either initializes the
 * banner or hides it, depending on the configuration response. onDestroyView drops the bindings
 * and root views, so the next onCreateView builds everything again. Banner content lives in a
 * child BannerCatalogFragment that is added, shown or removed through childFragmentManager.
 */
package velvitro.reader_kotlin.ui.catalog.views

import analytics.ScreenType
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.userlists.BaseFragment
import catalog.model.CatalogUi
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.faltenreich.skeletonlayout.createSkeleton
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.CatalogBinding
import app.ui.binding.FragmentMainItemBinding
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils
import app.preferences.createSkeletonLayout
import app.preferences.hide

class CatalogFragment : BaseFragment() {

    /**
     * The nullable backing field is non-null only between onCreateView and onDestroyView, and the
     * binding getter below throws outside that window.
     */
    private var _binding: CatalogBinding? = null
    private val binding get() = _binding!!

    private var _bannerBinding: FragmentMainItemBinding? = null
    private val bannerBinding get() = _bannerBinding!!

    private val viewModel: CatalogViewModel by viewModel()

    private var disconnectedView: View? = null
    private var catalogSkeleton: Skeleton? = null
    private var bannerSkeleton: Skeleton? = null
    private var bannerFragment: BannerCatalogFragment? = null
    /**
     * These two roots act as inflation guards: each binding is inflated only while its root is
     * null, and onDestroyView resets both.
     */
    private var catalogRootView: View? = null
    private var bannerRootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // A retained root skips inflation, but onDestroyView clears catalogRootView, so a
        // recreated view inflates a new binding.
        if (catalogRootView == null) {
            _binding = CatalogBinding.inflate(inflater, container, false)
            catalogRootView = binding.root
        }

        // Both collectors are launched on the view's lifecycleScope, so they are cancelled when the
        // view is destroyed and each recreated view gets a single new pair of collectors.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { state ->
                applyViewState(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.navigationState.collect { state ->
                when (val nav = state.navigation) {
                    is CatalogViewModel.NavigationEvent.DetailsEvent -> {
                        // Each handled event is acknowledged with onNavigationDone right after
                        // navigating, and a null or unmatched navigation falls into the empty else
                        // branch.
                        navigateToRoute(nav.catalog)
                        viewModel.onNavigationDone()
                    }
                    is CatalogViewModel.NavigationEvent.ListEvent -> {
                        navigateToCatalogItem(nav.idList)
                        viewModel.onNavigationDone()
                    }
                    is CatalogViewModel.NavigationEvent.RecordEvent -> {
                        navigateToList(nav.recordId)
                        viewModel.onNavigationDone()
                    }
                    else -> {}
                }
            }
        }

        if (bannerRootView == null) {
            _bannerBinding = FragmentMainItemBinding.inflate(inflater, container, false)
            bannerRootView = bannerBinding.root

            // The disconnection layout is inflated once per banner binding and is only put on
            // screen later by showDisconnectedView.
            disconnectedView = LayoutInflater.from(requireContext())
                .inflate(R.layout.view_disconnection, container, false)

            // The catalog root becomes a child of the banner layout's main frame, which is why
            // bannerBinding.root is the view returned here and why onDestroyView removes it again.
            bannerBinding.mainFrameLayout.addView(catalogRootView)
        }

        // The catalog root's background must be a ColorDrawable, because its color is read here
        // and passed to setFooterColor.
        setupCarousel()
        (binding.root.background as ColorDrawable)
            .let { catalogBackgroundColor -> setFooterColor(catalogBackgroundColor.color) }

        // The list is overlaid with five placeholder rows of the carousel skeleton layout until a
        // state calls showOriginal.
        catalogSkeleton = binding.catalogList.applySkeleton(
            R.layout.catalog_carousel_item_layout_skeleton, 5, createSkeletonLayout(requireContext())
        )
        // The banner skeleton is visible from creation until showBannerSkeleton, showBanner or a
        // BannerFinished state hides it.
        bannerSkeleton = binding.bannerSkeleton.createSkeleton(createSkeletonLayout(requireContext()))
        bannerSkeleton?.showSkeleton()
        return bannerBinding.root
    }

    override fun onDestroyView() {
        disconnectedView = null
        // The adapter is owned by the view model and outlives this view, so it is detached here to
        // stop it referencing the destroyed RecyclerView.
        binding.catalogList.adapter = null
        binding.catalogList.layoutManager = null

        catalogSkeleton = null
        bannerSkeleton = null

        // The catalog root is removed from the banner frame before the bindings are nulled, since
        // bannerBinding throws once _bannerBinding is null.
        bannerBinding.mainFrameLayout.removeView(catalogRootView)
        catalogRootView = null
        bannerRootView = null

        _binding = null
        _bannerBinding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        // When a child fragment occupies secondary_framelayout, loading is skipped and only the
        // banner's auto-slide is cancelled.
        if (!isSecondaryFragmentShown()) {
            viewModel.loadData()
            // The banner is initialized when the session has at least one banner or challenges
            // (which the banner also shows) are enabled; otherwise the banner area is hidden and any added banner fragment is
            // removed.
            if ((getViewModel().getConfigurationResponse()?.banners?.size ?: 0) > 0 || getViewModel().getConfigurationResponse()?.showChallengeFeatures == true) {
                // Exceptions from initView are swallowed, so the banner skeleton stays as it was.
                try {
                    viewModel.initView()
                } catch (ignored: Exception) {
                }
            } else {
                showBannerSkeleton()
            }
            // Auto-slide is rescheduled on every resume without a secondary fragment, and it does
            // nothing until a banner fragment has been created.
            bannerFragment?.scheduleAutoSlide()
        } else {
            // Cancel auto-slide when child fragment is active
            bannerFragment?.cancelAutoSlide()
        }
    }

    /**
     * Checks whether the secondary fragment is currently displayed.
     *
     * @return true if the child fragment is added, false otherwise.
     */
    private fun isSecondaryFragmentShown(): Boolean {
        // isAdded is checked first because childFragmentManager throws when the fragment is not
        // attached to a host.
        return isAdded && childFragmentManager.findFragmentById(R.id.secondary_framelayout)?.isAdded == true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLinkFooter()
    }

    /**
     * Does nothing after onDestroyView, because disconnectedView is null by then.
     */
    fun showDisconnectedView() {
        disconnectedView?.let {
            showView(it)
        }
    }

    /**
     * Despite its name, this hides the banner skeleton and removes an added banner fragment,
     * recording that removal on the back stack under the class name.
     */
    private fun showBannerSkeleton() {
        bannerSkeleton?.showOriginal()
        binding.bannerSkeleton.hide()
        runOnUiThreadSafe {
            bannerFragment?.let {
                if (it.isAdded) {
                    try {
                        childFragmentManager
                            .beginTransaction()
                            .remove(it)
                            .addToBackStack(BannerCatalogFragment::class.java.name)
                            .commit()
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Empties the error container, which holds the disconnection or error view, and collapses it.
     */
    private fun clearBanner() {
        bannerBinding.containerErrorView.removeAllViews()
        bannerBinding.containerErrorView.visibility = View.GONE
    }

    private fun observeLinkFooter() {
        viewModel.linkFooter.observe(viewLifecycleOwner) {
            binding.footerWebView.visibility = View.VISIBLE
            binding.separator.visibility = View.VISIBLE
            // The footer HTML is built by AppUtils.buildHtmlPage and loaded with no base URL or
            // history URL.
            binding.footerWebView.loadDataWithBaseURL(
                null, AppUtils.buildHtmlPage(it, requireContext()), "text/html;", "UTF-8", null
            )
        }
    }

    /**
     * Sets and configures the carousel's adapter
     */
    private fun setupCarousel() {
        // A new RecyclerView after view recreation has no adapter, so it receives a fresh
        // LinearLayoutManager and the view model's existing adapter; an already attached adapter
        // is left alone.
        if (binding.catalogList.adapter != viewModel.adapter) {
            binding.catalogList.layoutManager = LinearLayoutManager(requireContext())
            binding.catalogList.adapter = viewModel.adapter
        }
    }

    private fun showView(view: View) {
        // Any previous content in the container is replaced by this single view, which is made
        // visible and drawn above its siblings.
        runOnUiThreadSafe {
            bannerBinding.containerErrorView.removeAllViews()
            bannerBinding.containerErrorView.addView(view)
            bannerBinding.containerErrorView.visibility = View.VISIBLE
            bannerBinding.containerErrorView.bringToFront()
        }
    }

    /**
     * Navigates to an item
     *
     * @param catalog : the item selected
     */
    private fun navigateToRoute(catalog: CatalogUi) {
        // The title is the topTenTitles entry for the current language code, falling back to the
        // catalog name; with language "es" and no "es" entry, the name is used, and if both are
        // null the !! throws.
        findNavController().navigate(CatalogFragmentDirections.toSearchResult((catalog.topTenTitles[getViewModel().getLanguageCode()] ?: catalog.name)!!, catalog.id.toString(), CatalogFragment::class.java.name, null))
    }

    /**
     * Navigates to a list item
     *
     * @param id : the item selected
     */
    private fun navigateToCatalogItem(id: Int) {
        findNavController().navigate(CatalogFragmentDirections.toUserListDetail(id))
    }

    /**
     * Navigates to a record item
     *
     * @param id : the item selected
     */
    private fun navigateToList(id: String) {
        findNavController().navigate(CatalogFragmentDirections.toRecordNavGraph(id, ScreenType.LISTS.getTypeRegister(), null, null, false, false))
    }

    /**
     * Shows the banner view
     */
    private fun showBanner(bannerData: UiBannerData) {
        bannerSkeleton?.showOriginal()
        binding.bannerSkeleton.hide()

        // The banner fragment is created once from the first data and later updated through
        // updateAdapter; the field is never cleared, so the instance survives view recreation.
        if (bannerFragment == null) {
            bannerFragment = BannerCatalogFragment.newInstance(bannerData)
        } else {
            bannerFragment!!.updateAdapter(bannerData)
        }

        runOnUiThreadSafe {
            // A hidden, added fragment is shown, a detached one is added to
            // catalog_banner_container, and one already visible needs no transaction.
            if (bannerFragment?.isAdded == true && bannerFragment?.isHidden == true) {
                childFragmentManager.beginTransaction()
                    .show(bannerFragment!!)
                    .commit()
            } else if (bannerFragment?.isAdded == false) {
                childFragmentManager.beginTransaction()
                    .add(R.id.catalog_banner_container, bannerFragment!!, BannerCatalogFragment::class.java.name)
                    .commit()
            }
        }
    }

    private fun applyViewState(viewState: CatalogViewModel.ViewState) {
        // Every branch except Loading turns the gradient off; Offline and Error put a view into
        // the error container, while Loaded and unmatched states clear it.
        when (viewState) {
            is CatalogViewModel.ViewState.OfflineState -> {
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
                catalogSkeleton?.showOriginal()
                showDisconnectedView()
            }

            is CatalogViewModel.ViewState.ErrorState -> {
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
                catalogSkeleton?.showOriginal()
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }

            is CatalogViewModel.ViewState.LoadedState -> {
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
                catalogSkeleton?.showOriginal()
                clearBanner()
            }

            is CatalogViewModel.ViewState.LoadingState -> {
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(resources.getBoolean(R.bool.show_skeleton_gradient))
                catalogSkeleton?.showSkeleton()
            }

            is CatalogViewModel.ViewState.BannerFinished -> {
                // An empty banner only hides the skeleton, and non-empty data with a null
                // bannerData leaves the banner skeleton unchanged.
                if (viewState.isEmpty) {
                    bannerSkeleton?.showOriginal()
                    binding.bannerSkeleton.hide()
                } else viewState.bannerData?.let { showBanner(it) }
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
            }

            else -> {
                "CatalogFragment otherstate $viewState"
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
                catalogSkeleton?.showOriginal()
                clearBanner()
            }
        }
    }

    companion object
}
