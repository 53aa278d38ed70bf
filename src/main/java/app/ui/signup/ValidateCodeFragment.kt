package app.ui.signup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics3.AnalyticsTracker
import app.ui.binding.PromotionalCodeBinding
import app.userlists.BaseFragment
import app.minedex.MineDexView
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.lifecycle.lifecycleScope

/**
 * Fragment where the user enters a promotional code.
 * Activities that contain this fragment must implement the
 * [MineDexView] interface.
 */
class ValidateCodeFragment : BaseFragment() {

    private var rootView: View? = null
    private val viewModel by viewModel<ValidateCodeViewModel>()
    private var callback: MineDexView? = null

    // Declaring binding object
    private lateinit var binding: PromotionalCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Instantiate binding
        if (rootView == null) {
            binding = PromotionalCodeBinding.inflate(inflater, container, false)
            binding.content.validateButton.setOnClickListener{
                viewModel.sendPromoCode(binding.content.promoCodeEdit.text.toString())
            }
            rootView = binding.root
        }
        // Runs on every onCreateView; the collector is tied to the view's lifecycle scope,
        // so it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                updateUI(it)
            }
        }

        // Sent each time the view is created, including when the cached view is reused.
        this@ValidateCodeFragment.get<AnalyticsTracker>()
            .trackEvent("EVENT_SCREEN_SIGNUP_CODE")
        return rootView
    }


    private fun updateUI(state: ValidateCodeViewModel.ViewState) {
        when (state) {
            is ValidateCodeViewModel.ViewState.Initial, is ValidateCodeViewModel.ViewState.Loading -> {
            }
            is ValidateCodeViewModel.ViewState.Content -> {
                if (!state.success) {
                    // Empty messages and ones containing the generic error text both show the
                    // wrong-code message instead.
                    if (state.errorMessage.isNullOrEmpty() || state.errorMessage!!.contains(getString(
                            R.string.REUSABLE_KEY_GENERIC_ERROR))) {
                        showErrorResId(R.string.SIGNUP_PROMOCODE_WRONG_CODE)
                    } else {
                        showError(state.errorMessage!!)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement MineDexView.
        callback = context as MineDexView?
    }

    companion object {
        /**
         * Factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment ValidateCodeFragment.
         */
        @JvmStatic
        fun newInstance(): ValidateCodeFragment {
            return ValidateCodeFragment()
        }

    }
}
