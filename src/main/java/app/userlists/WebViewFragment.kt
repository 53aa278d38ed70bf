/*
 * Hosts a web view inside a swipe-to-refresh layout and switches between web content, a
 * disconnection view and a maintenance view placed in an error container. onCreateView inflates
 * the binding once and reuses it, while the two overlay views are inflated again and the refresh
 * and web view setup rerun on every call. The ReaderCallbacks methods setLoading, onRetry,
 * showContent and onBack each hop onto the UI thread through the host before changing visibility.
 * The maintenance view, and the disconnection view when loading is set, first replace the web view
 * with a fresh instance configured by setupWebView.
 */
package app.userlists

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.binding.OtkWebViewBinding
import velvitro.reader.otk.view.webview.OtkWebview
import reader2.ReaderCallbacks
import util.AppUtils
import app.webview.PageWebViewClient as OtkWebViewClient
import app.webview.WebChromeHandler as OtkWebChromeClient

/**
 * Fragment hosting an OtkWebview with script injection, progress handling
 * and swipe-to-refresh.
 */
open class WebViewFragment : BaseFragment(), ReaderCallbacks, OtkWebChromeClient.IntentLauncher {
    protected lateinit var binding: OtkWebViewBinding
    private var rootView: View? = null
    private var disconnectionView: View? = null
    private var maintenanceView: View? = null
    private var isShowingOverlay = false


    private lateinit var webView: OtkWebview
    /**
     * Cleared by disableRefresh. No shown method sets it back to true.
     */
    private var canRefresh = true

    /**
     * Updates the flag that tracks the current view state.
     */
    private fun setShowingOverlay(value: Boolean) {
        isShowingOverlay=value;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View? {
        // Because rootView is cached, the binding and its web view survive view recreation. The
        // first call also initializes the lateinit binding that every later method needs.
        if (rootView == null) {
            binding = OtkWebViewBinding.inflate(inflater, container, false)
            rootView = binding.getRoot()
        }

        // Inflated without a parent so they can be added to errorContainer later. Each
        // onCreateView replaces the previous instances.
        disconnectionView = LayoutInflater.from(requireActivity())
            .inflate(es.velvitro.digcomp.R.layout.view_disconnection, null, false)
        maintenanceView = LayoutInflater.from(requireActivity())
            .inflate(es.velvitro.digcomp.R.layout.view_maintenance, null, false)

        webView = binding.webview

        setupSwipeRefresh()
        setupWebView()

        return rootView
    }

    /**
     * Configura los colores y callbacks del SwipeRefresh.
     */
    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(requireActivity(), es.velvitro.digcomp.R.color.app_color)
        )
        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(requireActivity(), es.velvitro.digcomp.R.color.transparent)
        )

        // Returning true tells the SwipeRefreshLayout that the child can still scroll up, which
        // blocks the pull gesture. For example, a URL containing "/#/" or ending in "blob" returns
        // true and suppresses pull-to-refresh, while an empty or null URL returns false and allows
        // it.
        binding.swipeRefresh.setOnChildScrollUpCallback { parent, child ->
            if (!canRefresh) {
                // Disabling the layout here keeps disableRefresh in effect even after the scroll
                // listener re-enables the layout at scroll position 0.
                parent.isEnabled = false
                parent.setRefreshing(false)
                return@setOnChildScrollUpCallback false
            }

            val currentUrl = webView.url ?: ""
            val isRefreshable = currentUrl.isNotEmpty() && (
                    currentUrl.contains("TIPO_STREAMING") ||
                            currentUrl.contains("nubereader") ||
                            currentUrl.contains("/#/") ||
                            currentUrl.endsWith("blob") ||
                            currentUrl.contains("pdfviewer")
                    )
            return@setOnChildScrollUpCallback isRefreshable
        }

        // Refreshing is set before loadUrl, so its posted block sees isRefreshing and reloads the
        // current page instead of loading lastUrl. The exception is a view that has no URL yet,
        // which loads lastUrl.
        binding.swipeRefresh.setOnRefreshListener {
            val lastUrl = webView.originalUrl ?: ""
            webView.resetView()
            binding.swipeRefresh.setRefreshing(true)
            loadUrl(lastUrl)
        }
    }

    /**
     * Also rerun for every recreated web view, so the clients, settings and scroll listener must
     * all be set here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.setInitialScale(1)
        // The client receives this fragment, the progress container and the maintenance URL list
        // read from resources.
        webView.webViewClient = OtkWebViewClient(
            this,
            binding.webProgressContainer,
            resources.getStringArray(es.velvitro.digcomp.R.array.url_maintenance_otk)
        )
        webView.webChromeClient = OtkWebChromeClient(binding.progressBar, this)

        with(webView.settings) {
            javaScriptEnabled = true
            userAgentString = AppUtils.getUserAgent()
            setSaveFormData(false)
            allowFileAccess = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            allowUniversalAccessFromFileURLs = false
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The renderer priority API exists from Android O onward. Passing true lets the priority
        // drop while the view isn't visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        }

        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Swipe is enabled only while the page is scrolled to the top. For example, scrollY 0
        // enables it and scrollY 120 disables it.
        webView.viewTreeObserver.addOnScrollChangedListener {
            val scrollY = webView.scrollY
            binding.swipeRefresh.isEnabled = scrollY == 0
        }
    }

    /**
     * %s is replaced by the caller's script, wrapping it in an immediately invoked function so its
     * local declarations stay out of the page's global scope. For example, "x()" becomes
     * "javascript:(function(){ x()  })()".
     */
    private var scriptTemplate: String =
        "javascript:(function(){ %s " + " })()"

    open fun disableRefresh() {
        canRefresh = false
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    open fun loadUrl(url: String) {
        // Posting queues the work on the web view's thread, so callers on other threads can use
        // this method. A view with no URL yet loads the given one without touching the overlays. A
        // swipe in progress reloads the current page and ignores url.
        webView.post {
            if (webView.url == null) {
                webView.loadUrl(url)
            } else if (binding.swipeRefresh.isRefreshing) {
                showContent()
                webView.reload()
            } else {
                showContent()
                webView.loadUrl(url)
            }
        }
    }

    open fun canGoBack(): Boolean = webView.isPageLoaded

    protected open fun evaluateScript(script: String) {
        webView.post {
            val js = String.format(scriptTemplate, script)
            webView.evaluateJavascript(js) { }
        }
    }

    /**
     * Hides the web view and error container, and shows the loading container unless a refresh is
     * running.
     */
    override fun onBack() {
        runOnUiThreadSafe { showEmptyState() }
    }

    override fun launchIntent(intent: Intent?) {
        if (intent != null) {
            val mainActivity = requireActivity() as AppCompatActivity
            // The activity starts the intent, so the result arrives with request code 18 at the
            // activity rather than at this fragment.
            mainActivity.startActivityForResult(intent, 18)
        }
    }

    /**
     * setLoading maps to the disconnection view and recreates the web view only when state is
     * true. onRetry shows the maintenance view.
     */
    override fun setLoading(state: Boolean) { runOnUiThreadSafe { showDisconnectionView(state) } }
    override fun onRetry() { runOnUiThreadSafe { showMaintenanceView() } }
    override fun showContent() { runOnUiThreadSafe { showWebContent() } }

    private fun recreateWebView() {
        // isAdded guards requireContext and requireActivity, which throw on a detached fragment.
        // The new view is sized to the full screen, while binding.webview still refers to the
        // removed instance, so every later call goes through the webView field.
        if (isAdded) {
            val layoutParams = ViewGroup.LayoutParams(
                AppUtils.getScreenWidth(requireContext()),
                AppUtils.getScreenHeight(requireContext())
            )
            binding.webContainer.removeView(webView)
            webView =  OtkWebview(requireActivity())
            setupWebView()
            binding.webContainer.addView(webView, layoutParams)
        }
    }

    private fun showDisconnectionView(loading: Boolean) {
        if (loading) {
            recreateWebView()
        }
        // Clearing first is required because a view can have only one parent. Adding the same
        // disconnectionView again without removeAllViews would throw.
        binding.errorContainer.removeAllViews()
        binding.errorContainer.addView(disconnectionView)
        binding.errorContainer.visibility = View.VISIBLE
        // Puts the error container above the web view in drawing order.
        binding.errorContainer.bringToFront()
        binding.swipeRefresh.setRefreshing(false)
        setShowingOverlay(false)
    }

    private fun showMaintenanceView() {
        recreateWebView()
        binding.errorContainer.removeAllViews()
        binding.errorContainer.addView(maintenanceView)
        binding.errorContainer.visibility = View.VISIBLE
        binding.errorContainer.bringToFront()
        binding.swipeRefresh.setRefreshing(false)
        setShowingOverlay(false)
    }

    private fun showWebContent() {
        // Undoes the error views: it clears and hides the error container, hides the progress
        // container, stops the refresh spinner and brings the web view to the front.
        binding.errorContainer.removeAllViews()
        binding.webProgressContainer.visibility = View.GONE
        binding.errorContainer.visibility = View.GONE
        binding.swipeRefresh.setRefreshing(false)
        setShowingOverlay(true)
        webView.visibility = View.VISIBLE
        webView.bringToFront()
    }

    private fun showEmptyState() {
        binding.errorContainer.visibility = View.GONE
        if (!binding.swipeRefresh.isRefreshing) {
            binding.webProgressContainer.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
        webView.visibility = View.GONE
    }
}
