/*
 * Shows one catalog banner. A BannerUi passed in the argument bundle is handed to
 * CatalogBannerItemViewModel, whose title and image LiveData fill the inflated layout. A tap on
 * the background image goes to the view model, and each navigation event it emits is forwarded to
 * whichever callback the host has assigned. Observers are registered in onViewCreated against the
 * view lifecycle, and the binding exists only between onCreateView and onDestroyView.
 */
package velvitro.reader_kotlin.ui.catalog.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.userlists.BaseFragment
import app.ui.binding.CatalogBannerItemBinding
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.catalog.domain.BannerUi
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CatalogBannerFragment : BaseFragment() {

    private val viewModel by viewModel<CatalogBannerItemViewModel>()
    private var binding: CatalogBannerItemBinding? = null
    /**
     * Throws if read while binding is null. The observers that use it are tied to
     * viewLifecycleOwner, so they run only while the view, and therefore the binding, exists.
     */
    private val safeBinding get() = binding!!


    /**
     * The host assigns these targets, one per navigation event. If a callback is null, its event
     * is still taken from the view model but nothing happens.
     */
    var externalCallback : ((deepLink: String) -> Unit)? = null
    var infoCallback : ((callToActionName: String) -> Unit)? = null
    var listCallback : ((deepLink: String) -> Unit)? = null
    var carouselCallback : ((idList: String) -> Unit)? = null
    var experienceCallback : ((linkUrl: String) -> Unit)? = null


    companion object {
        const val BANNER_ARG_KEY = "banner"
        /**
         * Stores the banner as a parcelable under BANNER_ARG_KEY, so it comes back with the
         * fragment's arguments when the fragment is recreated.
         */
        fun newInstance(
            banner: BannerUi
        ) = CatalogBannerFragment().apply {
            arguments = bundleOf(
                BANNER_ARG_KEY to banner
            )
        }
    }

    private fun observeNavigation() {
        viewModel.navigateToExternal.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.run {
                externalCallback?.invoke(this)
            }
        }
        viewModel.navigateToInfo.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.run {
                infoCallback?.invoke(this)
            }
        }
        viewModel.navigateToList.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.run {
                listCallback?.invoke(this)
            }
        }
        viewModel.navigateToCarrousel.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.run {
                carouselCallback?.invoke(this)
            }
        }
        viewModel.navigateToExperience.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.run {
                experienceCallback?.invoke(this)
            }
        }
        viewModel.title.observe(viewLifecycleOwner) { title ->
            safeBinding.title.text = title
        }
        viewModel.imageUrl.observe(viewLifecycleOwner) { imageUrl ->
            GlideHelper.getInstance().loadImage(imageUrl, safeBinding.imageBackground)
        }
    }

    private fun onButtonClick(view: View) {
        viewModel.onClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = CatalogBannerItemBinding.inflate(inflater, container, false).also {
        binding = it
        // Only the background image is clickable. The view passed to the click handler is ignored,
        // and the view model decides which event to emit.
        it.imageBackground.setOnClickListener(::onButtonClick)
    }.root

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive its view. Any later access through
        // safeBinding would throw.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeNavigation()
        // If no banner is stored under the key, bind is never called and the observers receive
        // nothing from it.
        requireArguments().getParcelable<BannerUi?>(BANNER_ARG_KEY)?.let {
            viewModel.bind(it)
        }
    }
}
