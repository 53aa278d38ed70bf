/*
 * Shows an introduction page with a header, description, optional image, link button and close
 * button, all fed by IntroductionViewModel. onCreate reads an optional page config and a
 * malfunction flag from the intent and binds the view model's LiveData to the text and content
 * descriptions. It collects viewState to load an image or finish the activity. While started, each
 * accessibility state is passed to notifyViewCreated along with the config and flag. A link click
 * comes back through openExternally, which is opened in a browser and reported back with
 * onNavigationDone.
 */
package velvitro.reader_kotlin.ui.introduction.view

import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent
import velvitro.reader_kotlin.ui.accessibility.AccessibilityViewModel
import velvitro.reader_kotlin.ui.introduction.viewmodels.IntroductionViewModel
import app.common.setMutableTextVisibility
import app.config.AppIntroPageConfig
import app.ui.binding.IntroductionLayoutBinding
import app.userlists.BaseActivity
import util.AppUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntroductionActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener or collector can touch it, so every later access is
     * initialised.
     */
    private lateinit var binding: IntroductionLayoutBinding

    private val introductionViewModel by viewModel<IntroductionViewModel>()
    private val accessibilityViewModel by viewModel<AccessibilityViewModel>()

    private fun finishActivity() = finish()

    /**
     * Image loads its URL, Done closes the activity, and Loading leaves the screen unchanged.
     */
    private fun updateUI(viewState: IntroductionViewModel.ViewState) {
        when (viewState) {
            is IntroductionViewModel.ViewState.Image ->
                loadImage(viewState.urlImage)

            is IntroductionViewModel.ViewState.Done ->
                finishActivity()

            is IntroductionViewModel.ViewState.Loading -> {}
        }
    }

    private fun onCloseClick(v: View) {
        introductionViewModel.onCloseView(v)
    }

    private fun onLinkClick(v: View) {
        introductionViewModel.onLinkButtonClicked()
    }

    /**
     * Sets the screen-reader traversal order explicitly: header, description, image, link button,
     * then close button.
     */
    private fun setAccessibilityOrder() {
        binding.txtDescription.setAccessibilityTraversalAfter(R.id.header)
        binding.image.setAccessibilityTraversalAfter(R.id.txtDescription)
        binding.linkButton.setAccessibilityTraversalAfter(R.id.image)
        binding.closeButton.setAccessibilityTraversalAfter(R.id.link_button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroductionLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast is to a nullable type, so a missing extra passes null on to notifyViewCreated.
        // An extra of another Serializable type throws ClassCastException.
        val conf = intent.getSerializableExtra("APP_INTRO_PAGE_CONF") as AppIntroPageConfig?
        val isMalfunctionPage = intent.getBooleanExtra("IS_MALFUNCTION_PAGE", false)
        // This cast requires the layout root's background to be a plain ColorDrawable, or onCreate
        // throws.
        val backgroundColor = binding.root.background as ColorDrawable
        applyBackgroundColor(backgroundColor.color)
        setMutableTextVisibility(binding.header, introductionViewModel.header)
        setMutableTextVisibility(binding.txtDescription, introductionViewModel.description)
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.linkButton.setOnClickListener { onLinkClick(it) }
        setMutableTextVisibility(binding.linkButton, introductionViewModel.hyperlinkContent)
        // launchWhenStarted suspends this collection while the activity is below STARTED, so UI
        // updates wait until it is visible.
        lifecycleScope.launchWhenStarted {
            introductionViewModel.viewState.collect {
                updateUI(it)
            }
        }
        // observe returns at once and is tied to the activity lifecycle, so this coroutine only
        // delays registering the observer until the first start.
        lifecycleScope.launchWhenStarted {
            introductionViewModel.progressBar.observe(this@IntroductionActivity) {
                binding.progressBar.progress = it
            }
        }
        lifecycleScope.launchWhenStarted {
            introductionViewModel.header.observe(this@IntroductionActivity) {
                binding.header.contentDescription = it
            }
        }
        lifecycleScope.launchWhenStarted {
            introductionViewModel.hyperlinkContent.observe(this@IntroductionActivity) {
                binding.linkButton.contentDescription = it
            }
        }
        lifecycleScope.launchWhenStarted {
            introductionViewModel.openExternally.observe(this@IntroductionActivity) {
                // A null value means no link is pending. After the browser opens, the view model
                // is told the navigation is done.
                it?.let {
                    OpenExternalBrowserIntent(it).openInBrowser()
                    introductionViewModel.onNavigationDone()
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            introductionViewModel.imageAlternativeText.observe(this@IntroductionActivity) {
                binding.image.contentDescription = it
            }
        }

        // repeatOnLifecycle cancels the collection on stop and restarts it on each start.
        // notifyViewCreated therefore runs again after every restart and for every accessibility
        // state emitted.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                accessibilityViewModel.accessibilityState.collect {
                    introductionViewModel.notifyViewCreated(
                        conf,
                        it,
                        isMalfunctionPage
                    )
                }
            }
        }
        setAccessibilityOrder()
    }

    fun loadImage(imageUrl: String) {
        // A URL that is not a network URL is ignored, and the image view keeps whatever it showed
        // before.
        if (!AppUtils.isNetworkUrl(imageUrl)) return
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // The image takes 42% of the screen height
        val screenHeight = (size.y * 0.42).toInt()
        val layoutParams = binding.image.layoutParams
        layoutParams.height = screenHeight
        binding.image.requestLayout()
        // Both callbacks post to the image view's queue. A failed load clears the drawable and
        // collapses the view with GONE, while a successful one shows it.
        val glideTarget = object : CustomViewTarget<AppCompatImageView, Drawable>(binding.image) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                binding.image.post {
                    binding.image.setImageDrawable(null)
                    binding.image.visibility = View.GONE
                }
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                binding.image.post {
                    binding.image.setImageDrawable(resource)
                    binding.image.visibility = View.VISIBLE
                }
            }

            // Empty body, so the last drawable stays set when Glide clears the request.
            override fun onResourceCleared(placeholder: Drawable?) {
            }
        }
        // Glide ties the request to this activity's lifecycle, and RoundedCorners rounds the image
        // with a 20 px radius.
        Glide
            .with(this)
            .load(imageUrl)
            .apply(
                RequestOptions().transform(
                    RoundedCorners (
                        20
                    )
                 )
            )
            .into(glideTarget)
    }

    companion object
}
