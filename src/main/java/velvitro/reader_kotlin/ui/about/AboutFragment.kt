/*
 * Shows an about screen with a version label, forwards taps on that label to a view model, and
 * opens a hidden guest login screen when the view model's navigation state asks for it.
 * onCreateView inflates the layout and keeps both bindings, so onViewCreated can wire the toolbar,
 * footer color and version text. Navigation state is collected only while the view is at least
 * started.
 */
package velvitro.reader_kotlin.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.AboutDataBinding
import app.ui.binding.AboutFragmentBinding
import app.userlists.BaseFragment
import compat.ColorResolver
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.authentication.login.GuestLoginFragment

class AboutFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading either binding before then throws.
     */
    private lateinit var binding: AboutFragmentBinding
    private lateinit var aboutDataBinding: AboutDataBinding
    private val aboutViewModel by viewModels<AboutViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AboutFragmentBinding.inflate(layoutInflater)
        aboutDataBinding = binding.aboutData

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            lifecycleScope.launch {
                // Collection stops when the view drops below STARTED and restarts on return, so no
                // transaction is attempted while the screen is stopped.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    aboutViewModel.navigationState.collect {
                        when (it.navigation) {
                            AboutViewModel.NavigationTarget.HIDDEN_LOGIN -> {
                                // onNavigationDone sits in also, so it runs even when the activity
                                // is null and no replacement is committed.
                                activity
                                    ?.supportFragmentManager
                                    ?.beginTransaction()
                                    ?.replace(R.id.container, GuestLoginFragment.newInstance(hiddenLogin = true))
                                    ?.addToBackStack("GUEST_LOGIN")
                                    ?.commit()
                                    .also { aboutViewModel.onNavigationDone() }
                            }
                            else -> {/*Do nothing*/}
                        }
                    }
                }
            }

            toolbar.setNavigationOnClickListener { onBackClicked(it) }
            setFooterColor(ColorResolver.getColor(requireContext(), R.color.color_14))

            aboutDataBinding.run {
                // The version number is a fixed argument for the string resource's format.
                version.text = getString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION, "5.4.6")
                version.setOnClickListener { onVersionClicked(it) }
                versionCode.setVisibleOrHiddenDefaulted(false)
            }
        }
    }

    /**
     * Pops the latest back stack entry, such as the one this screen was added with.
     */
    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onVersionClicked(view: View) {
        // Whether a tap leads to navigation is left to the view model.
        aboutViewModel.clickVersion()
    }

    companion object {
        fun newInstance() = AboutFragment()
    }
}
