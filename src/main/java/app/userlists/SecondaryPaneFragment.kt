package app.userlists

import analytics.ScreenType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import velvitro.reader_kotlin.ui.lists.views.UserListsFragmentDirections

/**
 * Fragment shown in the secondary pane of the lists screen. Its content (from
 * [createDisconnectionView]) is placed under a pull-to-refresh that runs [refreshContent].
 */
abstract class SecondaryPaneFragment : BaseFragment() {

    private var refreshLayout: SwipeRefreshLayout? = null

    /** The pane's content view. */
    abstract fun createDisconnectionView(): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        refreshLayout = SwipeRefreshLayout(requireContext()).apply {
            addView(createDisconnectionView())
            setOnRefreshListener { refreshContent() }
        }
        setHasOptionsMenu(true)
        return refreshLayout
    }

    fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.isRefreshing = refreshing
    }

    /**
     * The lists panes name the dialog's arguments after the string resources they take; the dialog
     * is [BaseFragment]'s.
     */
    override fun showTwoButtonDialog(
        titleRes: Int,
        messageRes: Int,
        positiveButtonRes: Int,
        actionYes: () -> Unit,
        negativeButtonRes: Int,
        actionNo: () -> Unit
    ) = super.showTwoButtonDialog(titleRes, messageRes, positiveButtonRes, actionYes, negativeButtonRes, actionNo)

    fun configureToolbar(title: String, showBack: Boolean, navIconRes: Int) = setTitle(title, showBack, navIconRes)

    /** Opens the record's detail through the lists screen's record graph. */
    fun openRecord(recordId: String, analyticsWhereIam: ScreenType, autoOpen: Boolean) {
        findNavController().navigate(
            UserListsFragmentDirections.actionToRecordNavGraph(recordId, analyticsWhereIam.typeRegister, null, bundleAutoOpen = autoOpen)
        )
    }
}
