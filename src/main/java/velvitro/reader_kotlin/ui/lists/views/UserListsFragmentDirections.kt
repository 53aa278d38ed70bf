/*
 * Holds the two navigation steps out of the user lists screen: one into the record nav graph and
 * one to the search result screen. Each companion factory wraps its values in a private
 * NavDirections, and the navigation library reads its action id and argument Bundle when
 * navigating. Both getArguments implementations write each value under a fixed key and choose
 * putParcelable or putSerializable from a run-time check of the declared class. The two paths
 * differ when that check fails. The record action silently omits the entry, while the search
 * action throws. equals, hashCode and toString compare, hash and print every field of each action.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import java.util.Arrays
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

class UserListsFragmentDirections {
    companion object {
        /**
         * Builds the same seven-value step as the detail screen's record action, but under this
         * screen's action id.
         */
        fun actionToRecordNavGraph(
            bundleRecordId: String?,
            bundleRegisterVisit: String?,
            bundleRecordRssChild: Array<UserListItemUi>?,
            bundleRecord: Record? = null,
            bundleRecordIsEpub: Boolean = false,
            bundleAutoOpen: Boolean = false,
            bundleRecordRss: RecordRssUI? = null
        ): NavDirections = ActionUserListsToRecordNavGraph(bundleRecordId, bundleRegisterVisit, bundleRecordRssChild, bundleRecord, bundleRecordIsEpub, bundleAutoOpen, bundleRecordRss)

        /**
         * preferenceId is the only value that must be non-null here; the three search values may
         * be null.
         */
        fun actionToSearchResult(
            bundleSearchValueSubject: String?,
            bundleSearchValueType: String?,
            bundleSearchValueListas: SearchResultUi?,
            preferenceId: String
        ): NavDirections = ActionUserListsToSearchResult(bundleSearchValueSubject, bundleSearchValueType, bundleSearchValueListas, preferenceId)
    }

    /**
     * Carries the record values unchanged into the Bundle read by the record nav graph; the field
     * defaults match the factory's defaults.
     */
    private class ActionUserListsToRecordNavGraph(
        val bundleRecordId: String?,
        val bundleRegisterVisit: String?,
        val bundleRecordRssChild: Array<UserListItemUi>?,
        val bundleRecord: Record? = null,
        val bundleRecordIsEpub: Boolean = false,
        val bundleAutoOpen: Boolean = false,
        val bundleRecordRss: RecordRssUI? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_userListsFragment_to_record_nav_graph
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The cast is reached only after the class check has passed, hence the suppressed
                // warning. If Record matches neither interface, bundle_record is left out of the
                // Bundle and no error is raised.
                if (Parcelable::class.java.isAssignableFrom(Record::class.java)) {
                    result.putParcelable("bundle_record", this.bundleRecord as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Record::class.java)) {
                    result.putSerializable("bundle_record", this.bundleRecord as Serializable?)
                }
                result.putString("bundle_record_id", this.bundleRecordId)
                result.putString("bundle_register_visit", this.bundleRegisterVisit)
                result.putBoolean("bundle_record_is_epub", this.bundleRecordIsEpub)
                result.putBoolean("bundle_auto_open", this.bundleAutoOpen)
                // Stored as given, including a null array.
                result.putParcelableArray("bundle_record_rss_child", this.bundleRecordRssChild)
                // Handled the same way as Record. An unsupported RecordRssUI type drops
                // bundle_record_rss without failing.
                if (Parcelable::class.java.isAssignableFrom(RecordRssUI::class.java)) {
                    result.putParcelable("bundle_record_rss", this.bundleRecordRss as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(RecordRssUI::class.java)) {
                    result.putSerializable("bundle_record_rss", this.bundleRecordRss as Serializable?)
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionUserListsToRecordNavGraph) return false

            if (this.bundleRecordId != other.bundleRecordId) return false
            if (this.bundleRegisterVisit != other.bundleRegisterVisit) return false
            if (this.bundleRecordRssChild != other.bundleRecordRssChild) return false
            if (this.bundleRecord != other.bundleRecord) return false
            if (this.bundleRecordIsEpub != other.bundleRecordIsEpub) return false
            if (this.bundleAutoOpen != other.bundleAutoOpen) return false
            if (this.bundleRecordRss != other.bundleRecordRss) return false

            return true
        }
        override fun hashCode(): Int {
            // Uses 31 times the running value plus each field's hash, with 0 for nulls. With the
            // nullable fields null and both flags false, the two Boolean hashes of 1237 give 1237
            // and then 39584, and the trailing null gives 31*39584 = 1227104.
            var result = 0
            result = 31 * result + (bundleRecordId?.hashCode() ?: 0)
            result = 31 * result + (bundleRegisterVisit?.hashCode() ?: 0)
            // Hashes the array by its elements through Arrays.hashCode.
            result = 31 * result + (bundleRecordRssChild?.let { Arrays.hashCode(it) } ?: 0)
            result = 31 * result + (bundleRecord?.hashCode() ?: 0)
            result = 31 * result + (bundleRecordIsEpub?.hashCode() ?: 0)
            result = 31 * result + (bundleAutoOpen?.hashCode() ?: 0)
            result = 31 * result + (bundleRecordRss?.hashCode() ?: 0)
            return result
        }
        /**
         * Arrays.toString lists the child items instead of printing the array reference.
         */
        override fun toString(): String = "ActionUserListsFragmentToRecordNavGraph(bundleRecordId=${bundleRecordId}, bundleRegisterVisit=${bundleRegisterVisit}, bundleRecordRssChild=${Arrays.toString(bundleRecordRssChild)}, bundleRecord=${bundleRecord}, bundleRecordIsEpub=${bundleRecordIsEpub}, bundleAutoOpen=${bundleAutoOpen}, bundleRecordRss=${bundleRecordRss})"
    }

    /**
     * Carries a search into the search result screen. The subject, the type and an optional
     * SearchResultUi go under the search_value keys, next to the preference id.
     */
    private class ActionUserListsToSearchResult(
        val bundleSearchValueSubject: String?,
        val bundleSearchValueType: String?,
        val bundleSearchValueListas: SearchResultUi?,
        val preferenceId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_userListsFragment_to_searchResultFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // Written first and always present, because preferenceId is non-null.
                result.putString("preference_id", this.preferenceId)
                result.putString("search_value_subject", this.bundleSearchValueSubject)
                result.putString("search_value_type", this.bundleSearchValueType)
                // Unlike the record action, this branch has an else. A SearchResultUi that is
                // neither Parcelable nor Serializable makes getArguments throw
                // UnsupportedOperationException, so navigation fails instead of dropping the
                // value.
                if (Parcelable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
                    result.putParcelable("search_value_listas", this.bundleSearchValueListas as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
                    result.putSerializable("search_value_listas", this.bundleSearchValueListas as Serializable?)
                } else {
                    throw UnsupportedOperationException(SearchResultUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionUserListsToSearchResult) return false

            if (this.bundleSearchValueSubject != other.bundleSearchValueSubject) return false
            if (this.bundleSearchValueType != other.bundleSearchValueType) return false
            if (this.bundleSearchValueListas != other.bundleSearchValueListas) return false
            if (this.preferenceId != other.preferenceId) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the four fields in order with factor 31. For example, with the three search
            // values null and preferenceId "a", whose hash is 97, the result is 0, 0, 0 and then
            // 31*0+97 = 97.
            var result = 0
            result = 31 * result + (bundleSearchValueSubject?.hashCode() ?: 0)
            result = 31 * result + (bundleSearchValueType?.hashCode() ?: 0)
            result = 31 * result + (bundleSearchValueListas?.hashCode() ?: 0)
            // preferenceId needs no null fallback, since its type is non-null.
            result = 31 * result + preferenceId.hashCode()
            return result
        }

        /**
         * Labels the fields without the bundle prefix used by the property names.
         */
        override fun toString(): String = "ActionUserListsFragmentToSearchResultFragment(searchValueSubject=${bundleSearchValueSubject}, searchValueType=${bundleSearchValueType}, searchValueListas=${bundleSearchValueListas}, preferenceId=${preferenceId})"
    }
}
