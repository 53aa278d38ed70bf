/*
 * A web-view screen that opens fixed informational pages by URL. URLs for accessibility,
 * certificate, forgot-password, terms, privacy and account creation come from string resources in
 * onViewCreated. Terms and privacy instead ask the view model, and the pages load when its
 * LiveData emits. Every page goes through loadUrl, which sends PDF links to an online viewer
 * before handing them to WebViewFragment.
 */
package app.information

import android.os.Bundle
import android.view.View

import app.network.CookieHelper
import app.userlists.WebViewFragment

import es.velvitro.digcomp.R

import velvitro.reader_kotlin.ui.information.viewmodels.InformationWebViewViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class InformationFragment : WebViewFragment() {
    companion object {
        @JvmStatic
        fun newInstance() : InformationFragment {
            return InformationFragment.create()
        }

        fun create() : InformationFragment  {
            return InformationFragment()
        }
    }

    private val viewModel: InformationWebViewViewModel by viewModel()
    private var accessibilityUrl = ""
    private var certificateUrl = ""
    private var helpUrl = ""
    private var forgotPasswordUrl = ""
    private var termsUrl : String = ""
    private var privacyUrl : String = ""
    private var createAccountUrl : String = ""

    override fun loadUrl(url: String) {
        var mUrlTmp : String = url
        if (url.endsWith(".pdf")) {
            mUrlTmp = "https://drive.google.com/viewerng/viewer?url=" + mUrlTmp
        }
        super.loadUrl(mUrlTmp)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the resource URLs are read, which is fine because the
        // fallback fields are only read when an emission arrives.
        observeUrls()
        disableRefresh()
        accessibilityUrl = resources.getString(R.string.accessibilityURL)
        certificateUrl = getString(R.string.ACCESSIBILITY_CERTIFICATE_URL)
        forgotPasswordUrl = resources.getString(R.string.forgotPasswordURL)
        termsUrl = resources.getString(R.string.termsUrl)
        privacyUrl = resources.getString(R.string.privacyUrl)
        createAccountUrl = resources.getString(R.string.create_adobe_accountUrl)
    }

    fun openAccessibility() {
        loadUrl(accessibilityUrl)
    }

    fun openCertificate() {
        if (certificateUrl.isNotEmpty()) {
            loadUrl(certificateUrl)
        }
    }

    /**
     * Cookies are cleared first, so the account-creation page does not start from an existing web
     * session.
     */
    fun openCreateAccount() {
        CookieHelper.clearCookies()
        loadUrl(createAccountUrl)
    }

    fun openForgotPassword() {
        if (forgotPasswordUrl.isNotEmpty()) {
            loadUrl(forgotPasswordUrl)
        }
    }

    /**
     * Loads nothing itself; the result arrives through the privatePolicyApps observer, which falls
     * back to privacyUrl when the URL is empty.
     */
    fun openPrivacy() {
        viewModel.getPrivacy()
    }

    fun openHelp() {
        if (helpUrl.isNotEmpty()) {
            loadUrl(helpUrl)
        }
    }

    fun openTerms() {
        viewModel.getTerms()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. An empty
     * terms or privacy URL falls back to the resource URL, while an empty forgot-password or
     * register URL loads nothing.
     */
    private fun observeUrls() {
        viewModel.urlTerms.observe(viewLifecycleOwner) { url ->
            if (url.isNotEmpty())
                loadUrl(url)
            else
                loadUrl(termsUrl)
        }
        viewModel.privatePolicyApps.observe(viewLifecycleOwner) {url ->
            if (url.isNotEmpty())
                loadUrl(url)
            else
                loadUrl(privacyUrl)
        }
        viewModel.forgotPassword.observe(viewLifecycleOwner) {url ->
            if (url.isNotEmpty())
                loadUrl(url)
        }
        viewModel.register.observe(viewLifecycleOwner) {url ->
            if (url.isNotEmpty())
                loadUrl(url)
        }
    }
}
