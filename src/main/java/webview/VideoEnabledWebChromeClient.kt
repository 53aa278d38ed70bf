package webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import contract.NubePlayerContract

/**
 * A chrome client that lets the page's video go full screen: the video view the web view hands
 * over is shown in [activityVideoView] while [activityNonVideoView] is hidden, and put back when
 * the page leaves full screen. [loadingView] is the view shown while a video loads. The listener
 * is told when the page has finished loading.
 */
class VideoEnabledWebChromeClient(
    private val activityNonVideoView: View,
    private val activityVideoView: ViewGroup,
    private val loadingView: View?,
    private val webView: WebView
) : WebChromeClient() {

    private var listener: NubePlayerContract? = null
    private var videoViewContainer: View? = null
    private var videoViewCallback: CustomViewCallback? = null

    var isVideoFullscreen = false
        private set

    fun setListener(listener: NubePlayerContract) {
        this.listener = listener
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        isVideoFullscreen = true
        videoViewContainer = view
        videoViewCallback = callback
        activityNonVideoView.visibility = View.INVISIBLE
        activityVideoView.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        activityVideoView.visibility = View.VISIBLE
    }

    override fun onHideCustomView() {
        if (isVideoFullscreen) {
            activityVideoView.visibility = View.INVISIBLE
            activityVideoView.removeView(videoViewContainer)
            activityNonVideoView.visibility = View.VISIBLE
            videoViewCallback?.onCustomViewHidden()
            isVideoFullscreen = false
            videoViewContainer = null
            videoViewCallback = null
        }
    }

    override fun getVideoLoadingProgressView(): View? {
        return loadingView?.also { it.visibility = View.VISIBLE } ?: super.getVideoLoadingProgressView()
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            listener?.hideContainer()
        }
    }

    /** Leaves full screen if the page is in it; returns whether it was. */
    fun onBackPressed(): Boolean {
        return if (isVideoFullscreen) {
            onHideCustomView()
            true
        } else {
            false
        }
    }
}
