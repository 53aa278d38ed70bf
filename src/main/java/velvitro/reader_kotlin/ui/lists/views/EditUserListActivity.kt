/*
 * Creates or edits a user list. onCreate reads the resource id, cover URL and existing list from
 * the extras that newIntent writes, passes them to EditUserListViewModel.loadData, and then binds
 * the views to the view model's properties. Save, cancel and cover taps are forwarded to the view
 * model. Its viewState flow drives updateUi, which shows the loader or an error, or sets a result
 * and finishes. Picking a cover goes through the listCover event: it opens
 * SelectCoverDialogFragment, and the chosen index returns through changeSelectedCover.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import analytics3.AnalyticsTracker
import app.userlists.BaseActivity
import app.common.bindBoolTint
import app.common.bindChecked
import app.common.bindCoverImage
import app.common.bindVisibility
import app.ui.binding.EditUserListBinding
import app.ui2.showMessageResource
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import velvitro.reader_kotlin.ui.lists.viewmodels.EditUserListViewModel
import velvitro.reader_kotlin.ui.lists.viewmodels.EditUserListViewModel.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.isTablet
import utils.setBackButton

class EditUserListActivity: BaseActivity() {

    private lateinit var binding: EditUserListBinding
    private val viewModel: EditUserListViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // On tablets the activity is themed as a dialog; setTheme runs before super.onCreate so
        // the theme is in place when the window is set up.
        if (this.isTablet()) {
            setFinishOnTouchOutside(false)
            setTheme(R.style.AppTheme_Dialog)
        }

        super.onCreate(savedInstanceState)

        binding = EditUserListBinding.inflate(layoutInflater)

        setSupportActionBar(binding.toolbar)
        setBackButton(R.drawable.i_close_24)

        if (this.isTablet()) {
            // The window is sized to 65% of the screen width, so a 1200 px wide screen gives a 780
            // px wide dialog.
            val width = (resources.displayMetrics.widthPixels * 0.65).toInt()
            window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)

            binding.contentLayout.background = ContextCompat.getDrawable(this, R.drawable.background_rounded)
        }
        setContentView(binding.root)

        // Observe View Model Change
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted runs this collection only while the activity is at least STARTED,
            // so updateUi never touches views of a stopped activity.
            viewModel.viewState.collect { uiState ->
                updateUi(uiState)
            }
        }

        // The title is set to the new-list string whether or not an existing list was passed in.
        setTitle(getString(R.string.LISTS_NEW_LIST))
        // These keys must match the ones newIntent writes; a missing cover URL becomes an empty
        // string, while the id and list may stay null.
        val resourceId = intent.getStringExtra("key_arg_resource_id")
        val coverUrl = intent.getStringExtra("key_arg_cover_url") ?: ""
        val listUser =
            intent.getParcelableExtra<UserListsUi>("key_arg_edit_list")

        // Called before the bindings below read coverUrl, listName, listDescription and the
        // visibility values from the view model.
        viewModel.loadData(resourceId, coverUrl, listUser)

        // Cover
        binding.ivCover.bindCoverImage(null, viewModel.coverUrl, null, null, null, null, null, null, null)
        binding.ivCover.bindVisibility(viewModel.coverVisibility)
        binding.ivChangeCover.setOnClickListener { viewModel.onClickSelectCover() }
        binding.ivChangeCover.bindVisibility(viewModel.changeCoverVisibility)

        // Public switch and text
        binding.switchPublic.bindBoolTint(viewModel.toggleListPublicVisibility.value == false)
        binding.tvPromptSwitchPublicList.bindBoolTint(viewModel.toggleListPublicVisibility.value == false)

        // Name and description
        binding.nameInput.setText(viewModel.listName)
        binding.descriptionInput.setText(viewModel.listDescription)

        // Switch
        binding.switchPublic.bindChecked(viewModel.mutableListPublic)
        binding.saveButton.setOnClickListener {
            // Name, description and the public flag are read at click time, so save sends whatever
            // the user currently sees.
            val name = binding.nameInput.text.toString()
            val description = binding.descriptionInput.text.toString()
            viewModel.onClickSaveList(name, description, binding.switchPublic.isChecked)
        }
        binding.cancelButton.setOnClickListener { viewModel.onClickCancel() }

        binding.switchPublic.bindBoolTint(viewModel.toggleListPublicVisibility.value == false)
        binding.tvPromptSwitchPublicList.bindBoolTint(viewModel.toggleListPublicVisibility.value == false)

        binding.switchPublic.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                val analyticsTracker: AnalyticsTracker by inject()
                analyticsTracker.trackEvent("EVENT_MARK_AS_PUBLIC_LIST")
            }
        }

        viewModel.listCover.observe(this) {
            // A null from getContentIfNotHandled opens no dialog.
            val coverList = it.getContentIfNotHandled()
            coverList?.let { list ->
                val safeList = ArrayList<UserListItemUi>()
                safeList.addAll(list)
                // The items are copied into an ArrayList and passed with the currently selected
                // index, so the dialog can mark the current cover.
                val dialog = SelectCoverDialogFragment.newInstance(
                    safeList,
                    viewModel.selectedCoverIdx
                )

                // The chosen index goes back to the view model before the dialog closes.
                dialog.onSelectedCallback = { index ->
                    viewModel.changeSelectedCover(index)
                    dialog.dismiss()
                }
                dialog.show(supportFragmentManager, SelectCoverDialogFragment::class.java.name)
            }
        }


    }

    fun updateUi(uiState: ViewState) {
        if (uiState == ViewState.ErrorState) {
            binding.loadingView.visibility = View.GONE
            showMessageResource(this, R.string.REUSABLE_KEY_GENERIC_ERROR)
        } else if (uiState == ViewState.InvalidNameState) {
            binding.loadingView.visibility = View.GONE
            // Only this error branch calls changeUiState; the generic error branch leaves the view
            // model's state as it is.
            viewModel.changeUiState()
            showMessageResource(this, R.string.LISTS_ERROR_EMPTY_TITLE)
        } else if (uiState == ViewState.LoadingState) {
            binding.loadingView.visibility = View.VISIBLE
        } else if (uiState == ViewState.IdleState) {
            binding.loadingView.visibility = View.GONE
        } else if (uiState is ViewState.Content) {
            binding.loadingView.visibility = View.GONE
            val data = Intent()
            data.putExtra("key_arg_refresh_list", uiState.data)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else if (uiState == ViewState.CancelledState) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object ActivityLauncher {
        /**
         * Every argument is optional; null values are still put as extras, and onCreate falls back
         * to an empty string for the cover URL.
         */
        fun newIntent(context: Context, resourceId: String? = null, coverUrl: String? = null, listUser: UserListsUi? = null): Intent {
            val intent = Intent(context, EditUserListActivity::class.java)
            intent.putExtra("key_arg_resource_id", resourceId)
            intent.putExtra("key_arg_cover_url", coverUrl)
            intent.putExtra("key_arg_edit_list", listUser)
            return intent
        }
    }
}
