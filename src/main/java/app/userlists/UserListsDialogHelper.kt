/*
 * Shows a bottom sheet of the user's lists for one record and passes the sheet's actions to a view
 * model. load() starts observing the view model's state and asks it for data. A Content state
 * copies the lists and builds the sheet, whose click callbacks send add or remove requests back to
 * the view model. The success states then run lambdas stored on the sheet, which show a toast and
 * dismiss it. The latest sheet and list copy are kept in fields, so those lambdas reach whichever
 * sheet was built last.
 */
package app.userlists

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import analytics3.AnalyticsTracker
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import velvitro.reader_kotlin.ui.commons.viewmodel.UserListsDialogViewModel
import velvitro.reader_kotlin.ui.lists.views.EditUserListActivity
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class UserListsDialogHelper(
    private var owner: LifecycleOwner,
    private val fragmentManager: FragmentManager,
    val recordId: String?,
    val coverUrl: String
) : KoinScopeComponent {

    /**
     * Created on first access, at the first read of viewModel in observeViewState; the inject()
     * lookups in this helper resolve from it.
     */
    override val scope: Scope by lazy { createScope() }

    private val viewModel: UserListsDialogViewModel by inject()

    private fun observeViewState() {
        viewModel.viewState.observe(owner, Observer {
            when (it) {
                UserListsDialogViewModel.ViewState.Loading,
                UserListsDialogViewModel.ViewState.Error -> Unit

                is UserListsDialogViewModel.ViewState.Content -> {
                    // A Content state whose data is null leaves the previous copy in place and
                    // shows no sheet; a non-null list, even empty, is copied and shown.
                    it.data?.let { lists ->
                        this.lists = ArrayList()
                        this.lists?.addAll(lists)
                        showSheet()
                    }
                }

                is UserListsDialogViewModel.ViewState.SuccessInsertIntoList -> {
                    // Success results reach the UI only through the lambdas set in showSheet; if
                    // no sheet has been built yet, the safe call drops the result.
                    sheet?.onItemAction?.invoke(it.listId, it.data)
                }

                is UserListsDialogViewModel.ViewState.SuccessDeleteFromList -> {
                    sheet?.onOptionClick?.invoke(it.listId, it.data)
                }
            }
        })
    }

    /**
     * The most recently built sheet. The success branches and the sheet's own callbacks reach the
     * sheet through this field rather than through the apply receiver.
     */
    private var sheet: UserListsBottomSheet? = null
    private var lists: ArrayList<UserListsDialogUi>? = null

    fun load() {
        observeViewState()
        // recordId may be null and is passed on unchanged.
        viewModel.loadData(recordId)
    }

    fun showSheet() {
        // If no Content has arrived yet, lists is null and nothing is shown; showSheet is public,
        // so callers can reach this case.
        lists?.also { lists ->
            val analytics: AnalyticsTracker by inject()

            sheet = UserListsBottomSheet.newInstance(lists).apply {
                observeOnItemClick { id ->
                    if (recordId != null) {
                        analytics.trackEvent("EVENT_ADD_TO_LIST")
                        viewModel.addRecordFromList(recordId, id)
                    }
                }
                observeOnItemSelected { id, position ->
                    if (recordId != null) {
                        analytics.trackEvent("EVENT_REMOVE_FROM_LIST")
                        viewModel.deleteRecordFromList(position, id)
                    }
                }
                observeOnCreateNewList {
                    analytics.trackEvent("EVENT_NEW_LIST")
                    // If the sheet has no activity, no screen is started and no transition is
                    // applied, but dismiss is still called.
                    val activity = this@UserListsDialogHelper.sheet?.activity
                    activity?.let {
                        // 3020: request code for the new-list screen
                        it.startActivityForResult(
                            EditUserListActivity.newIntent(it, recordId, coverUrl),
                            3020
                        )
                    }
                    activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    this@UserListsDialogHelper.sheet?.dismiss()
                }
                // This is stored rather than run now. The SuccessInsertIntoList branch calls it
                // with the list id and data, which are both ignored here. Nothing happens once the
                // sheet has no activity.
                onItemAction = { _, _ ->
                    this@UserListsDialogHelper.sheet?.activity?.let {
                        Toast.makeText(
                            this@UserListsDialogHelper.sheet?.context,
                            R.string.LISTS_TOAST_ADD_TO_LIST,
                            Toast.LENGTH_SHORT
                        ).show()
                        this@UserListsDialogHelper.sheet?.dismiss()
                    }
                }
                onOptionClick = { _, _ ->
                    this@UserListsDialogHelper.sheet?.activity?.let {
                        Toast.makeText(
                            this@UserListsDialogHelper.sheet?.context,
                            R.string.LISTS_TOAST_REMOVE_FROM_LIST,
                            Toast.LENGTH_SHORT
                        ).show()
                        this@UserListsDialogHelper.sheet?.dismiss()
                    }
                }
            }.also {
                val transaction = fragmentManager.beginTransaction()
                // The fragment is tagged with the sheet's class name, and each showSheet call adds
                // a new fragment under this same tag.
                transaction.add(it, it.javaClass.name)
                transaction.commit()
            }
        }
    }
}
