/*
 * Shows the login screen, sends each button tap to the shared LoginViewModel, and redraws optional
 * controls from its state stream. onCreateView inflates the layout, wires the listeners, puts a
 * BasicLoginFormFragment into basicLoginForm and passes the root background colour to
 * setFooterColor. onViewCreated then collects state and hands each value to renderState, which
 * needs binding to be set already.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.LoginBinding
import app.common.setVisibleOrHiddenDefaulted
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.userlists.BaseFragment

/**
 * Login screen fragment.
 * 
 * This fragment uses a [LoginViewModel] shared with the host activity for state management and Koin for dependency injection.
 */
class LoginFragment : BaseFragment() {

    private val viewModel: LoginViewModel by activityViewModel()

    /**
     * Assigned in onCreateView, so any read before that call throws.
     */
    private lateinit var binding: LoginBinding

    companion object LoginFragmentFactory {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    /**
     * The View argument is unused; each of these handlers only forwards the tap to the matching
     * view model method.
     */
    private fun onForgotPasswordButtonClick(ignore: View) {
        viewModel.onForgotPasswordClick()
    }

    private fun onSignUpButtonClick(ignore: View) {
        viewModel.onSignUpClick()
    }

    private fun onGuestButtonClick(ignore: View) {
        viewModel.onGuestAccessClicked()
    }

    private fun onAboutButtonClick(ignore: View) {
        viewModel.onAboutClick()
    }

    private fun onSupportButtonClick(ignore: View) {
        viewModel.onSupportClick()
    }

    private fun onAccessibilityCertificateButtonClick(ignore: View) {
        viewModel.onAccessibilityCertificateClick()
    }

    private fun onAccessibilityButtonClick(ignore: View) {
        viewModel.onAccessibilityClick()
    }

    private fun onIconInfoButtonClick(ignore: View) {
        viewModel.onIconInfoClick()
    }

    /**
     * Each delimiter shares one flag with the control beside it. separationView is the inverse
     * case and shows only when the login fields are hidden. aboutButton and
     * accessibilityCertificateButton are not changed here and keep their layout visibility.
     */
    private fun renderState(state: LoginViewModel.LoginUiState) {
        with(binding.defaultLogin) {
            forgotPasswordButton.setVisibleOrHiddenDefaulted(state.showForgotPassword)
            signUpButton.setVisibleOrHiddenDefaulted(state.showSignUp)
            guestText.setVisibleOrHiddenDefaulted(state.showGuestButton)
            guestButton.setVisibleOrHiddenDefaulted(state.showGuestButton)
            separationView.setVisibleOrHiddenDefaulted(!state.showLoginFields)
            supportDelimiter.setVisibleOrHiddenDefaulted(state.showSupport)
            supportButton.setVisibleOrHiddenDefaulted(state.showSupport)
            accessibilityDelimiter.setVisibleOrHiddenDefaulted(state.showAccessibilityButton)
            accessibilityButton.setVisibleOrHiddenDefaulted(state.showAccessibilityButton)
        }
        binding.iconInfo.setVisibleOrHiddenDefaulted(state.showInfoMessage)
        // viewSeparate is nullable in the binding, so in layout variants without it this call does
        // nothing.
        binding.viewSeparate?.setVisibleOrHiddenDefaulted(state.showInfoMessage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginBinding.inflate(layoutInflater)

        with(binding.defaultLogin) {
            forgotPasswordButton.setOnClickListener { onForgotPasswordButtonClick(it) }
            signUpButton.setOnClickListener { onSignUpButtonClick(it) }
            guestButton.setOnClickListener { onGuestButtonClick(it) }
            aboutButton.setOnClickListener { onAboutButtonClick(it) }
            supportButton.setOnClickListener { onSupportButtonClick(it) }
            accessibilityCertificateButton.setOnClickListener { onAccessibilityCertificateButtonClick(it) }
            accessibilityButton.setOnClickListener { onAccessibilityButtonClick(it) }
        }
        binding.iconInfo.setOnClickListener { onIconInfoButtonClick(it) }

        // replace swaps in a new form fragment on every onCreateView call. commit runs later, so
        // the child is not attached yet when this method returns.
        childFragmentManager.beginTransaction()
            .replace(R.id.basicLoginForm, BasicLoginFormFragment.newInstance())
            .commit()

        // The root background must be a ColorDrawable; a null or other drawable makes this cast
        // throw. The value is the ARGB colour itself, not a resource id.
        val colorId: Int = (binding.root.background as ColorDrawable).color
        setFooterColor(colorId)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on the next
            // START, so renderState runs only while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    renderState(state)
                }
            }
        }
    }
}
