/*
 * Shows an external web link inside an in-app WebView, with back and forward menu actions and an
 * optional report of the time spent viewing it. onCreate inflates the layout, configures the
 * WebView, reads the title, url, resource id and two flags from the launching intent, and then
 * loads the link. The WebViewClient keeps the previous and forward menu items in step with the
 * WebView history through the shared optionsMenu field. resumeTimeMillis is set on each onResume
 * and consumed in onStop, where the interval goes to the view model and the field is reset.
 */
package velvitro.reader_kotlin.utils.openmanager.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import app.userlists.BaseActivity
import app.ui.binding.WebviewExternalBinding
import es.velvitro.digcomp.R
import extensions.setDefaultBackButton
import app.preferences.setupToolbar
import app.network4.NetworkUtils
import velvitro.reader_kotlin.utils.openmanager.viewmodel.ExternalLinkViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import app.repository.LocalFileDataSource
import webclient.ExternalLinkChromeClient
import java.util.Calendar

class ExternalLinkActivity : BaseActivity() {

    private lateinit var binding: WebviewExternalBinding

    companion object

    private val viewModel: ExternalLinkViewModel by viewModel()
    private var optionsMenu: Menu? = null
    private var title: String = ""
    private var url: String = ""
    private var resourceId: String = ""
    private var isExperience: Boolean = false
    private var needsReferer: Boolean = false
    /**
     * A value of -1 means no interval is pending. onStop reports only when the value is above -1,
     * so a second stop without a resume in between posts nothing.
     */
    private var resumeTimeMillis :Long = -1
    private val service: LocalFileDataSource by inject()
    private val sessionProvider: NetworkUtils by KoinJavaComponent.inject(NetworkUtils::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebviewExternalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupBaseViews()
        setDefaultBackButton(this)

        this.setupWebView()

        readIntentExtras(intent)

        loadLink(this.url, this.title)
    }

    /**
     * Each key has a default, so a missing extra leaves an empty string or false. With no extras
     * at all the fields keep their initial values, and loadLink then shows the generic error
     * because url is empty.
     */
    private fun readIntentExtras(intent: Intent) {
        intent.extras?.let {
            this.title = it.getString("bundler_title", "")
            this.url = it.getString("bundler_url", "")
            this.resourceId = it.getString("bundler_resource_id", "")
            this.isExperience = it.getBoolean("bundle_is_experience", false)
            this.needsReferer = it.getBoolean("bundle_need_referer_header", false)
        }
    }

    private fun setupWebView() {
        binding.webview.setInitialScale(1)
        binding.webview.webViewClient = object : WebViewClient() {
            // Runs on every history change. Before onCreateOptionsMenu has stored a menu the
            // lookups are null and nothing changes, so the items keep the disabled state that menu
            // creation gives them.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                optionsMenu?.findItem(R.id.action_previous)
                    ?.let {
                        it.isEnabled = view?.canGoBack() == true
                    }
                optionsMenu?.findItem(R.id.action_forward)
                    ?.let {
                        it.isEnabled = view?.canGoForward() == true
                    }
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The progress bar is hidden after each finished page and is never shown again in
                // this class.
                binding.webProgressBar.visibility = View.GONE
            }
        }
        // Spotify links replace this client later, because loadLink, which calls
        // setPermissionChromeClient, runs after setupWebView.
        binding.webview.webChromeClient = ExternalLinkChromeClient(this@ExternalLinkActivity)
        binding.webview.settings.builtInZoomControls = true
        binding.webview.settings.displayZoomControls = false
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.userAgentString = viewModel.getDeviceUserAgent()
        binding.webview.settings.saveFormData = false
        binding.webview.settings.allowFileAccess = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.settings.setGeolocationEnabled(true)
        binding.webview.settings.allowUniversalAccessFromFileURLs = false
        binding.webview.settings.allowFileAccessFromFileURLs = false
        binding.webview.settings.loadWithOverviewMode = true
        binding.webview.settings.useWideViewPort = true
        binding.webview.settings.allowFileAccess = true
    }

    private fun loadLink(url: String, title: String) {
        if (url.isNotEmpty()) {
            // The toolbar title must be set before tintTitle, which reads that title back from the
            // action bar.
            setupToolbar(this, title, true)
            tintTitle(ContextCompat.getColor(this, R.color.color_113))
            // This is a plain substring match, so "open.spotify" anywhere in the url, including
            // the query, switches the chrome client.
            if (url.contains("open.spotify")) {
                setPermissionChromeClient()
            }
            val saveUrl = if (isExperience) {
                 Uri.parse(url).buildUpon()
                    .appendQueryParameter("app", "android")
                    .build()
                    .toString()
            }
            else {
                url
            }
            if (needsReferer) {
                // These extra headers go only with this first request. Later navigation inside the
                // page does not carry them.
                binding.webview.loadUrl(saveUrl, mapOf("Referer" to service.getClientLibrary().url,
                    "Cookie" to sessionProvider.getCookie()))
            }
            else {
                binding.webview.loadUrl(saveUrl)
            }
            val cookieManager= CookieManager.getInstance()
            cookieManager.setAcceptThirdPartyCookies(binding.webview, true)
        } else {
            showError(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
        }
    }

    // Grants every requested resource when protected media playback is among them
    private fun setPermissionChromeClient() {
        // This replaces the ExternalLinkChromeClient set in setupWebView outright, so that client
        // no longer handles these pages.
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Granting returns at once, so the request does not also reach the default
                // handler. Without the protected media resource, the base WebChromeClient handles
                // the request, and by default it denies it.
                val resources = request.resources
                resources.forEach {
                    if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID == it) {
                        request.grant(resources)
                        return
                    }
                }
                super.onPermissionRequest(request)
            }
        }
    }

    /**
     * Both navigation items consume the event even when the WebView has no page to move to.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_forward -> {
                if (binding.webview.canGoForward()) {
                    binding.webview.goForward()
                }
                true
            }
            R.id.action_previous -> {
                if (binding.webview.canGoBack()) {
                    binding.webview.goBack()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun tintTitle(titleColor: Int) {
        // Returns without changes when there is no action bar or it has no title.
        val title = supportActionBar?.title ?: return
        val spannable: Spannable = SpannableString(title)
        spannable.setSpan(ForegroundColorSpan(titleColor), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        supportActionBar?.title = spannable
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is stored so the history callback can toggle these items. Both start disabled
        // until the first history update.
        optionsMenu = menu
        menuInflater.inflate(R.menu.webview_menu, menu)
        optionsMenu?.findItem(R.id.action_previous)?.isEnabled = false
        optionsMenu?.findItem(R.id.action_forward)?.isEnabled = false
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading a blank page replaces the current content before the WebView is paused.
        binding.webview.loadUrl("about:blank")
        binding.webview.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The non-null assertion throws if the activity has no action bar at this point.
        this.supportActionBar!!.setHomeAsUpIndicator(R.drawable.i_close_white)
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
        // Each resume overwrites the start time, so only the latest foreground interval is
        // measured.
        resumeTimeMillis = Calendar.getInstance().getTimeInMillis()
    }

    override fun onStop() {
        super.onStop()

        val currentTimeMillis = Calendar.getInstance().getTimeInMillis()
        // Reports the time spent on the resource since the last resume
        if(!isExperience && resourceId.isNotEmpty() && resumeTimeMillis > -1) {
            // For example, a resume at 1000 ms and a stop at 61000 ms pass both timestamps, which
            // span 60000 ms. Experience links and links without a resource id are never reported.
            viewModel.postStatistics(resourceId, resumeTimeMillis, currentTimeMillis, baseContext.getString(R.string.app_name_branding))
            // The reset keeps a later stop without a new resume from reporting the same interval
            // twice.
            resumeTimeMillis = -1
        }
    }
}
