/*
 * Builds the NavDirections for the history screen's three global actions. The record and search
 * factories wrap their arguments in private data classes that write them into a fresh Bundle on
 * every getArguments call. The holds action needs no arguments, so it uses the library's
 * ActionOnlyNavDirections. The private constructor leaves the companion factories as the only way
 * in.
 */
package velvitro.reader_kotlin.ui.history.views

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi

/**
 * Navigation actions from the history screen (all global): a record's detail, search results and
 * the holds list, with the argument keys the destinations read.
 */
class HistoryFragmentDirections private constructor() {
    /**
     * Holds the arguments for the record detail graph; the id, visit, children and record may each
     * be null.
     */
    private data class ActionGlobalBookDetailFragment(
        val bundleRecordId: String?,
        val bundleRegisterVisit: String?,
        val bundleRecordRssChild: Array<UserListItemUi>?,
        val bundleRecord: Record?,
        val bundleRecordIsEpub: Boolean,
        val bundleAutoOpen: Boolean
    ) : NavDirections {
        /**
         * A global action, so it can be taken from any destination in the graph.
         */
        override fun getActionId(): Int = R.id.action_global_record_nav_graph

        /**
         * Every key is written, even for null values, and the two flags are always present.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("bundle_record_id", bundleRecordId)
            result.putString("bundle_register_visit", bundleRegisterVisit)
            // putParcelableArray takes this array only because UserListItemUi is Parcelable, and
            // it is stored as an array of Parcelable.
            result.putParcelableArray("bundle_record_rss_child", bundleRecordRssChild)
            result.putParcelable("bundle_record", bundleRecord)
            result.putBoolean("bundle_record_is_epub", bundleRecordIsEpub)
            result.putBoolean("bundle_auto_open", bundleAutoOpen)
            return result
        }
    }

    /**
     * Search arguments under the same keys the events and holds screens use for search results.
     */
    private data class ActionGlobalSearchResultFragment(
        val searchValueSubject: String?,
        val searchValueType: String?,
        val searchValueListas: SearchResultUi?,
        val preferenceId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_searchResultFragment

        /**
         * Only preferenceId is non-null; the other three may be null.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("preference_id", preferenceId)
            result.putString("search_value_subject", searchValueSubject)
            result.putString("search_value_type", searchValueType)
            result.putParcelable("search_value_listas", searchValueListas)
            return result
        }
    }

    companion object {
        fun actionGlobalBookDetailFragment(
            bundleRecordId: String?,
            bundleRegisterVisit: String?,
            bundleRecordRssChild: Array<UserListItemUi>?,
            bundleRecord: Record?,
            bundleRecordIsEpub: Boolean,
            bundleAutoOpen: Boolean
        ): NavDirections = ActionGlobalBookDetailFragment(
            bundleRecordId, bundleRegisterVisit, bundleRecordRssChild, bundleRecord, bundleRecordIsEpub, bundleAutoOpen
        )

        fun actionGlobalSearchResultFragment(
            searchValueSubject: String?,
            searchValueType: String?,
            searchValueListas: SearchResultUi?,
            preferenceId: String
        ): NavDirections = ActionGlobalSearchResultFragment(searchValueSubject, searchValueType, searchValueListas, preferenceId)

        /**
         * No arguments travel with this action, so the destination receives an empty Bundle.
         */
        fun actionGlobalHoldsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_holdsFragment)
    }
}
