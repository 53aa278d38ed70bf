/*
 * Builds the navigation requests that leave the bookshelf screen, either into the record
 * navigation graph or to the search result fragment. Callers use the companion factory functions,
 * which wrap their arguments in private data classes implementing NavDirections. The navigation
 * component then reads getActionId for the destination action and getArguments for a Bundle whose
 * string keys must match the keys the destination reads. Nothing is shared between the two
 * actions, and each call builds a fresh Bundle.
 */
package velvitro.reader_kotlin.ui.bookshelf.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

class BookshelfFragmentDirections {
    /**
     * Holds the arguments for the action into the record graph; every nullable value is written to
     * the Bundle even when null.
     */
    private data class ActionBookshelfFragmentToRecordNavGraph(
            val bundleRecordId: String?,
            val bundleRegisterVisit: String?,
            val bundleRecordRssChild: Array<UserListItemUi>?,
            val bundleRecord: Record?,
            val bundleRecordIsEpub: Boolean,
            val bundleAutoOpen: Boolean,
            val bundleRecordRss: RecordRssUI?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_bookshelfFragment_to_record_nav_graph

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The type check runs on the declared class, not on the value, so a null
                // bundleRecord is still written under "bundle_record" as a null entry. If Record
                // implemented neither interface, the key would be left out with no error.
                if (Parcelable::class.java.isAssignableFrom(
                                Record::class.java)) {
                    result.putParcelable("bundle_record",
                            this.bundleRecord as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(
                                Record::class.java)) {
                    result.putSerializable("bundle_record",
                            this.bundleRecord as Serializable?)
                }
                // Null strings are stored as null entries, so the destination still finds the key,
                // for example bundle_record_id = null.
                result.putString("bundle_record_id", this.bundleRecordId)
                result.putString("bundle_register_visit",
                        this.bundleRegisterVisit)
                result.putBoolean("bundle_record_is_epub", this.bundleRecordIsEpub)
                result.putBoolean("bundle_auto_open", this.bundleAutoOpen)
                // The array goes in as a parcelable array, so its elements must be Parcelable; a
                // null array is stored as a null entry.
                result.putParcelableArray("bundle_record_rss_child",
                        this.bundleRecordRssChild)
                // This follows the same rule as bundle_record: the class decides which method is
                // used, and a missing interface drops the key silently.
                if (Parcelable::class.java.isAssignableFrom(
                                RecordRssUI::class.java)) {
                    result.putParcelable("bundle_record_rss",
                            this.bundleRecordRss as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(
                                RecordRssUI::class.java)) {
                    result.putSerializable("bundle_record_rss",
                            this.bundleRecordRss as Serializable?)
                }
                return result
            }
    }

    /**
     * Holds the arguments for the search action; preferenceId is the only one that may not be
     * null.
     */
    private data class ActionBookshelfFragmentToSearchResultFragment(
            val searchValueSubject: String?,
            val searchValueType: String?,
            val searchValueListas: SearchResultUi?,
            val preferenceId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_bookshelfFragment_to_SearchResultFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The three string arguments are written first, so they are already in the Bundle
                // before the SearchResultUi check runs.
                result.putString("preference_id", this.preferenceId)
                result.putString("search_value_subject",
                        this.searchValueSubject)
                result.putString("search_value_type", this.searchValueType)
                if (Parcelable::class.java.isAssignableFrom(
                                SearchResultUi::class.java)) {
                    result.putParcelable("search_value_listas",
                            this.searchValueListas as Parcelable?)
                } else {
                    if (Serializable::class.java.isAssignableFrom(SearchResultUi::class.java)){
                        result.putSerializable("search_value_listas",
                                this.searchValueListas as Serializable?)
                    } else {
                        // Unlike the record action, this path throws, so getArguments fails before
                        // navigation whenever SearchResultUi implements neither interface, even if
                        // searchValueListas is null.
                        throw UnsupportedOperationException(
                                SearchResultUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                }

                return result
            }
    }

    companion object {
        public fun actionBookshelfFragmentToSearchResultFragment(
                searchValueSubject: String?,
                searchValueType: String?,
                searchValueListas: SearchResultUi?,
                preferenceId: String
        ): NavDirections =
                ActionBookshelfFragmentToSearchResultFragment(searchValueSubject,
                        searchValueType, searchValueListas, preferenceId)

        /**
         * Only the first three arguments are required. A call such as
         * actionBookshelfFragmentToRecordNavGraph("7", null, null) gets a null record and rss item
         * and false for both flags.
         */
        public fun actionBookshelfFragmentToRecordNavGraph(
                bundleRecordId: String?,
                bundleRegisterVisit: String?,
                bundleRecordRssChild: Array<UserListItemUi>?,
                bundleRecord: Record? = null,
                bundleRecordIsEpub: Boolean = false,
                bundleAutoOpen: Boolean = false,
                bundleRecordRss: RecordRssUI? = null
        ): NavDirections =
                ActionBookshelfFragmentToRecordNavGraph(bundleRecordId,
                        bundleRegisterVisit, bundleRecordRssChild,
                        bundleRecord, bundleRecordIsEpub, bundleAutoOpen,
                        bundleRecordRss)

    }
}
