/*
 * Builds the guest-invitations screen as a thin view over InvitationsViewModel. onCreateView
 * inflates the binding, fills the header, connects the add, save and cancel controls to view-model
 * calls and subscribes to one-shot events. onViewCreated then starts collecting the view-state
 * flow, attaches a layout manager and asks the view model to load data. The view model owns the
 * list adapter and the values that drive the add prompt's visibility and the save button's enabled
 * state; the fragment only reflects them.
 */
package velvitro.reader_kotlin.ui.user.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.userlists.BaseFragment
import app.ui.binding.InvitationsBinding
import app.common.bindButtonEnabled
import app.common.bindVisibility
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.user.viewmodels.InvitationsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import utils.hideKeyboardForFragment

class InvitationsFragment : BaseFragment() {

    /**
     * Set in onCreateView, and every other method reads it, so none of them may run before that
     * call.
     */
    private lateinit var binding: InvitationsBinding

    private var sectionVisible = false

    private val viewModel: InvitationsViewModel by viewModel()
    private var uiState: InvitationsViewModel.ViewState = InvitationsViewModel.ViewState.Idle

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InvitationsBinding.inflate(inflater, container, false)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)

        bindHeader()

        // The limit is stored on the view model before the adapter is attached. bindHeader reads
        // the same value separately for its text.
        viewModel.maxInvitations = viewModel.getMaxNumberInvitations()

        binding.recyclerView.adapter = viewModel.adapter

        binding.tvPromptAdd.setOnClickListener { viewModel.addEmail() }
        // Whether adding is offered is decided by the view model; this line only mirrors
        // visibilityAddEmail onto the prompt.
        bindVisibility(binding.tvPromptAdd, viewModel.visibilityAddEmail)

        binding.btnSave.setOnClickListener { viewModel.onClickConfirm() }
        bindButtonEnabled(binding.btnSave, viewModel.confirmButtonEnabled)

        binding.btnCancel.setOnClickListener { viewModel.onClickCancel() }

        observeEvents()

        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard whenever the screen stops, so it does not stay open after
        // leaving mid-typing.
        hideKeyboardForFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenStarted suspends collection while the view is below STARTED. The scope is
        // cancelled with the view, so updateUi does not run against a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                updateUi(it)
            }
        }

        setupRecycler()
        viewModel.loadData()
    }

    private fun observeEvents() {

        // Each observer acts only when getContentIfNotHandled returns a value. The toast observers
        // also need that value to be true, so a false payload shows nothing.
        viewModel.showForwardInvitationOk.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()
                ?.also {
                    if (it) {
                        Toast.makeText(
                            requireContext(),
                            R.string.GUEST_INVITATION_RESENT_CONFIRMATION,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }

        viewModel.showForwardInvitationError.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()
                ?.also {
                    if (it) {
                        Toast.makeText(
                            requireContext(),
                            R.string.REUSABLE_KEY_GENERIC_ERROR,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }

        viewModel.showInvitationSentOk.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()
                ?.also {
                    if (it) {
                        Toast.makeText(
                            requireContext(),
                            R.string.GUEST_INVITATION_SENT_CONFIRMATION,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }

        viewModel.showInvitationSentError.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()
                ?.also {
                    if (it) {
                        showErrorMessage(getString(R.string.GUESTS_ERROR_INVITATION_FAILURE))
                    }
                }
        }

        // Any delivered content triggers back navigation, whatever its value.
        viewModel.onClickBack.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()
                ?.also {
                    requireActivity().onBackPressed()
                }
        }
    }

    private fun setupRecycler() {
        binding.recyclerView.apply {
            // With nested scrolling off, the list does not pass scroll deltas to a scrolling
            // parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun bindHeader() {
        // School accounts get their own title and description. Both branches insert the maximum
        // invitation count into the description using the device locale, so a limit of 5 fills the
        // placeholder with 5.
        if (viewModel.isSchool()) {
            setTitle(getString(R.string.GUESTS_SECTION_TITLE_SCHOOL), true)
            binding.tvPrompt.text =
                String.format(
                    Locale.getDefault(),
                    getString(R.string.GUESTS_DESCRIPTION_SCHOOL),
                    viewModel.getMaxNumberInvitations()
                )
        } else {
            setTitle(getString(R.string.GUESTS_SECTION_TITLE), true)
            binding.tvPrompt.text =
                String.format(
                    Locale.getDefault(),
                    getString(R.string.GUESTS_DESCRIPTION),
                    viewModel.getMaxNumberInvitations()
                )
        }
    }

    private fun updateUi(state: InvitationsViewModel.ViewState) {
        uiState = state

        when {
            // Idle only hides the disconnection view and leaves the loading view as it was.
            state == InvitationsViewModel.ViewState.Idle -> {
                binding.disconnection.root.visibility = View.GONE
            }
            state == InvitationsViewModel.ViewState.LoadingState -> {
                // The loading view appears only while sectionVisible is true; otherwise a loading
                // state changes nothing on screen.
                if (sectionVisible) {
                    binding.loadingView.visibility = View.VISIBLE
                    binding.disconnection.root.visibility = View.GONE
                }
            }
            state == InvitationsViewModel.ViewState.ErrorState -> {
                binding.loadingView.visibility = View.GONE
                binding.disconnection.root.visibility = View.VISIBLE
            }
            state == InvitationsViewModel.ViewState.ContentState -> {
                binding.loadingView.visibility = View.GONE
                binding.disconnection.root.visibility = View.GONE
            }
            // No connection hides both overlays and reports through the generic error message
            // instead of the disconnection view.
            state == InvitationsViewModel.ViewState.NoConnectionState -> {
                binding.loadingView.visibility = View.GONE
                binding.disconnection.root.visibility = View.GONE
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
        }
    }
}
