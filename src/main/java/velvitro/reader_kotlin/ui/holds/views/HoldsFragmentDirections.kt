/*
 * Builds the NavDirections for the holds screen's two actions, to search results and to the record
 * graph. Each companion factory wraps its arguments in a private data class that reports the holds
 * screen's own action id and writes the values into a fresh Bundle on every getArguments call. The
 * keys match the ones the history screen uses for the same destinations. The private constructor
 * leaves the factories as the only way in.
 */
package velvitro.reader_kotlin.ui.holds.views

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi

/**
 * Navigation actions from the holds screen: to search results and to the record graph, with the
 * argument keys the destinations read.
 */
class HoldsFragmentDirections private constructor() {
    /**
     * Search arguments; preferenceId is required, and the subject, type and result object may be
     * null.
     */
    private data class ActionToSearchResultFragment(
        val searchValueSubject: String?,
        val searchValueType: String?,
        val searchValueListas: SearchResultUi?,
        val preferenceId: String
    ) : NavDirections {
        /**
         * A screen-local action, so it is valid only while the holds fragment is the current
         * destination.
         */
        override fun getActionId(): Int = R.id.action_holdsFragment_to_searchResultFragment

        /**
         * Null values are still put under their keys.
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

    /**
     * Record arguments; the id, visit, children and record may each be null, and the two flags are
     * always set.
     */
    private data class ActionToRecordNavGraph(
        val bundleRecordId: String?,
        val bundleRegisterVisit: String?,
        val bundleRecordRssChild: Array<UserListItemUi>?,
        val bundleRecord: Record?,
        val bundleRecordIsEpub: Boolean,
        val bundleAutoOpen: Boolean
    ) : NavDirections {
        /**
         * Leaves the holds fragment for the record graph.
         */
        override fun getActionId(): Int = R.id.action_holdsFragment_to_record_nav_graph

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("bundle_record_id", bundleRecordId)
            result.putString("bundle_register_visit", bundleRegisterVisit)
            // The children array is stored as an array of Parcelable, which UserListItemUi must
            // implement for this call to compile.
            result.putParcelableArray("bundle_record_rss_child", bundleRecordRssChild)
            result.putParcelable("bundle_record", bundleRecord)
            result.putBoolean("bundle_record_is_epub", bundleRecordIsEpub)
            result.putBoolean("bundle_auto_open", bundleAutoOpen)
            return result
        }
    }

    companion object {
        fun actionToSearchResultFragment(
            searchValueSubject: String?,
            searchValueType: String?,
            searchValueListas: SearchResultUi?,
            preferenceId: String
        ): NavDirections = ActionToSearchResultFragment(searchValueSubject, searchValueType, searchValueListas, preferenceId)

        /**
         * Takes its parameters in the same order as the history screen's record factory.
         */
        fun actionToRecordNavGraph(
            bundleRecordId: String?,
            bundleRegisterVisit: String?,
            bundleRecordRssChild: Array<UserListItemUi>?,
            bundleRecord: Record?,
            bundleRecordIsEpub: Boolean,
            bundleAutoOpen: Boolean
        ): NavDirections = ActionToRecordNavGraph(
            bundleRecordId, bundleRegisterVisit, bundleRecordRssChild, bundleRecord, bundleRecordIsEpub, bundleAutoOpen
        )
    }
}
