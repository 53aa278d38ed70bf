package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import contract.NubePlayerContract

/**
 * Keeps the player's pages inside the web view and tells the host screen when a page has loaded.
 */
class NubeWebViewClient(private val contract: NubePlayerContract) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        contract.hideContainer()
    }
}
