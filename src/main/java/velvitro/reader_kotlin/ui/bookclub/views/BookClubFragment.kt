/*
 * Runs a book club screen with a list, a row of section buttons and a loading indicator.
 * onCreateView inflates the binding and routes each button click to the view model, onViewCreated
 * starts observing the view model and asks for configuration, and onResume reloads the book club.
 * The binding exists only between onCreateView and onDestroyView, and every UI update goes through
 * requireBinding. The buttons state sets the title and button labels, decides whether the create
 * and go-to buttons appear, and on tablets moves the grades button's constraints.
 */
package velvitro.reader_kotlin.ui.bookclub.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.external.BookDialog
import app.ui.binding.BookClubBinding
import es.velvitro.digcomp.R
import app.preferences.hide
import app.preferences.show
import app.userlists.BaseFragment
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils

class BookClubFragment : BaseFragment() {

    private var binding: BookClubBinding? = null
    /**
     * checkNotNull throws IllegalStateException when binding is null, so any call before
     * onCreateView or after onDestroyView fails at once.
     */
    private val requireBinding get() = checkNotNull(binding)

    /**
     * Koin scopes this view model to the fragment, not its view, so the adapter and state flows
     * outlive view recreation and are reattached to each new binding.
     */
    private val viewModel: BookClubViewModel by viewModel()

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment system adds the returned root to the
        // container itself.
        binding = BookClubBinding.inflate(inflater, container, false)

        // BookClub adapter - Adapter RecyclerView list
        requireBinding.bookClubView.recyclerView.adapter = viewModel.adapter

        // Create experience button
        requireBinding.buttonsOle.createExperience.setOnClickListener {
            viewModel.openSection(BookClubViewModel.SectionType.CREATE_EXPERIENCE)
        }
        // Grades button
        requireBinding.buttonsOle.goToGrades.setOnClickListener {
            viewModel.openSection(BookClubViewModel.SectionType.GRADES)
        }
        // Certificates button
        requireBinding.buttonsOle.goToCertificates.setOnClickListener {
            viewModel.openSection(BookClubViewModel.SectionType.CERTIFICATES)
        }
        // Go to BookClub
        requireBinding.buttonsOle.goToBookClub.setOnClickListener {
            viewModel.openBookClub()
        }

        // Use the app bar toolbar as the support action bar
        (requireActivity() as AppCompatActivity).setSupportActionBar(requireBinding.appBar.toolbar)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views; collectors that touch views must stop
        // by now, which is why they run in viewLifecycleOwner scope.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, so the book club data is
        // reloaded each time, not only on first creation.
        viewModel.getBookClub()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        setupRecyclerView()

        viewModel.getConfiguration()
        viewModel.getBookClubConfiguration()
    }

    private fun setupRecyclerView() {
        // The adapter was set in onCreateView; the list can lay out items only once this layout
        // manager is set too.
        requireBinding.bookClubView.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun observeViewModel() {
        // launchWhenStarted suspends collection below STARTED, so updateUi never touches views
        // while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { uiState ->
                updateUi(uiState)
            }
        }

        // Unlike the view-state collector, this runs from creation without pausing when stopped;
        // it is tied to the view's lifecycle, so it is cancelled at onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.buttonsOleState.collect { buttonsOleState ->
                // Fall back to the default title when no book club name is configured
                val textTitleBookClub = buttonsOleState.bookClubName.ifEmpty {
                    getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES)
                }
                updateTitle(textTitleBookClub)
                // For a book club named "Readers", this label reads as the go-to string followed
                // by " Readers".
                requireBinding.buttonsOle.goToText.text = "${getText(R.string.REUSABLE_KEY_GO_TO)} $textTitleBookClub"
                requireBinding.buttonsOle.createText.text = "${getText(R.string.REUSABLE_KEY_CREATE)} $textTitleBookClub"

                // Each branch sets the same five layout fields on the grades button, so switching
                // between the two states always restores the layout.
                if (!buttonsOleState.canCreateExperiences) {
                    requireBinding.buttonsOle.goToBookClub.visibility = View.GONE
                    requireBinding.buttonsOle.createExperience.visibility = View.GONE
                    // The dividers use safe calls because they can be absent from the binding;
                    // INVISIBLE keeps their space while the buttons are gone.
                    requireBinding.buttonsOle.divider1?.visibility = View.INVISIBLE
                    requireBinding.buttonsOle.divider2?.visibility = View.INVISIBLE
                    // On tablets the grades button is otherwise pinned to createExperience, which
                    // was just hidden, so here it is anchored to the parent top with 16dp margins
                    // and wraps its height.
                    if (AppUtils.isTablet()) {
                        val goToGradesButton = requireBinding.buttonsOle.goToGrades
                        (goToGradesButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            marginStart = AppUtils.pxFromDp(16)
                            topMargin = AppUtils.pxFromDp(16)
                            // Assigning layoutParams back requests a new layout; only mutating the
                            // existing object would not.
                            goToGradesButton.layoutParams = this
                        }
                    }
                } else {
                    requireBinding.buttonsOle.goToBookClub.visibility = View.VISIBLE
                    requireBinding.buttonsOle.createExperience.visibility = View.VISIBLE
                    requireBinding.buttonsOle.divider1?.visibility = View.GONE
                    requireBinding.buttonsOle.divider2?.visibility = View.GONE
                    if (AppUtils.isTablet()) {
                        val goToGradesButton = requireBinding.buttonsOle.goToGrades
                        (goToGradesButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                            // Pinning top and bottom to createExperience with height 0 makes the
                            // grades button stretch to that button's height, 8dp to its side.
                            topToTop = requireBinding.buttonsOle.createExperience.id
                            bottomToBottom = requireBinding.buttonsOle.createExperience.id
                            height = 0
                            marginStart = AppUtils.pxFromDp(8)
                            topMargin = 0
                            goToGradesButton.layoutParams = this
                        }
                    }
                }
            }
        }

        // getContentIfNotHandled yields the pair only once, so a redelivered event after view
        // recreation does not open the dialog again; first is the URL, second the title.
        viewModel.openExternalUrlEvent.observe(viewLifecycleOwner) { urlTitlePair ->
            urlTitlePair.getContentIfNotHandled()?.let {
                val urlToOpen = it.first
                val name = it.second
                BookDialog(
                    requireActivity() as AppCompatActivity,
                    name.ifEmpty {
                        getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES)
                    },
                    urlToOpen,
                    null,
                    isExperience = false
                ).open()
            }
        }
    }

    /**
     * Loading shows the indicator; idle, content and error hide it, and error also shows a
     * message.
     */
    private fun updateUi(state: BookClubViewModel.ViewState) {
        when (state) {
            is BookClubViewModel.ViewState.Content -> handleContentState(state)
            BookClubViewModel.ViewState.IdleViewState -> hideLoading()
            BookClubViewModel.ViewState.ErrorViewState -> showError()
            BookClubViewModel.ViewState.LoadingViewState -> requireBinding.loadingView.show()
        }
    }

    private fun handleContentState(state: BookClubViewModel.ViewState.Content) {
        // Both content states only hide the indicator; the list itself is filled through the
        // adapter.
        when (state.contentState) {
            BookClubViewModel.ContentState.LoadedContentState -> hideLoading()
            BookClubViewModel.ContentState.EmptyContentState -> hideContentLoading()
        }
    }

    private fun hideLoading() {
        requireBinding.loadingView.hide()
    }

    private fun hideContentLoading() {
        requireBinding.loadingView.hide()
    }

    private fun showError() {
        requireBinding.loadingView.hide()
        // The indicator is hidden first so it does not stay visible alongside the generic error.
        showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
    }
}
