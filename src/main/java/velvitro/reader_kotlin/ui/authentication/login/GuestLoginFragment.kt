package velvitro.reader_kotlin.ui.authentication.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.GuestLoginBinding
import app.userlists.BaseFragment
import es.velvitro.digcomp.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Login form with e-mail and password for guest accounts. The hidden variant (opened from About)
 * marks the guest form active in the shared [LoginViewModel]; closing the screen restores the
 * normal login.
 */
class GuestLoginFragment : BaseFragment() {

    private val viewModel: LoginViewModel by activityViewModel()

    private lateinit var binding: GuestLoginBinding

    companion object {
        private const val ARG_HIDDEN_LOGIN = "arg_hidden_login"

        fun newInstance(hiddenLogin: Boolean): GuestLoginFragment {
            return GuestLoginFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_HIDDEN_LOGIN, hiddenLogin) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuestLoginBinding.inflate(inflater, container, false)
        viewModel.onGuestLogin(arguments?.getBoolean(ARG_HIDDEN_LOGIN) ?: false)
        childFragmentManager.beginTransaction()
            .replace(R.id.basicLoginForm, BasicLoginFormFragment.newInstance())
            .commit()
        binding.toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        return binding.root
    }

    override fun onDestroyView() {
        viewModel.onGuestLoginClosed()
        super.onDestroyView()
    }
}
