/*
 * Shows the help page in a web view screen. Once the view exists, it shows the app bar and title,
 * then asks the view model for the address unless the web view has back history. The observer
 * loads each non-empty address, and a script clicks the page's buttons before the page is shown.
 */
package velvitro.reader_kotlin.ui.help.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.help.viewmodels.HelpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils
import app.userlists.WebViewFragment

class HelpFragment : WebViewFragment() {

    private val viewModel by viewModel<HelpViewModel>()

    private fun observeHelpUrl() {
        viewModel.helpUrl.observe(viewLifecycleOwner) { url ->
            if (!url.isNullOrEmpty()) loadUrl(url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        observeHelpUrl()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if(!menuVisible) {
            // Fetching only when there is no back history keeps a page the user has navigated
            // within from being replaced by the help address.
            if(!canGoBack()) {
                viewModel.getUrlHelp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBar.root.visibility = View.VISIBLE
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
        setTitle(getString(R.string.HELP), !AppUtils.isWideScreen())
        // Passing false reaches the fetch in the override above.
        setMenuVisibility(false)
    }

    override fun showContent() {
        // Clicks the buttons of the loaded help page before showing it
        val js = ("$('button').click()");
        evaluateScript(js)
        super.showContent()
    }

    companion object {
    }
}
