/*
 * Holds the navigation step from the user list detail screen into the record nav graph.
 * actionToRecordNavGraph wraps its seven values in a private NavDirections, and when it is passed
 * to navigate, the navigation library reads the action id and the argument Bundle from it.
 * getArguments stores each value under a fixed key and picks putParcelable or putSerializable by
 * checking the declared class at run time. equals, hashCode and toString cover all seven fields.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import java.util.Arrays
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

class UserListDetailFragmentDirections {
    companion object {
        /**
         * Only the first three values must be passed; the rest default to null or false, the same
         * defaults as the class.
         */
        fun actionToRecordNavGraph(
            bundleRecordId: String?,
            bundleRegisterVisit: String?,
            bundleRecordRssChild: Array<UserListItemUi>?,
            bundleRecord: Record? = null,
            bundleRecordIsEpub: Boolean = false,
            bundleAutoOpen: Boolean = false,
            bundleRecordRss: RecordRssUI? = null
        ): NavDirections =
            ActionUserListDetailToRecordNavGraph(
                bundleRecordId, bundleRegisterVisit, bundleRecordRssChild, bundleRecord, bundleRecordIsEpub, bundleAutoOpen, bundleRecordRss
            )
    }

    private class ActionUserListDetailToRecordNavGraph(
        val bundleRecordId: String?,
        val bundleRegisterVisit: String?,
        val bundleRecordRssChild: Array<UserListItemUi>?,
        val bundleRecord: Record? = null,
        val bundleRecordIsEpub: Boolean = false,
        val bundleAutoOpen: Boolean = false,
        val bundleRecordRss: RecordRssUI? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_userListDetailFragment_to_record_nav_graph

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The run-time class check picks the put method, and the cast is reached only
                // after that check has passed, which is why the cast warning is suppressed. If
                // Record were neither Parcelable nor Serializable, no bundle_record entry would be
                // written and no error raised.
                if (Parcelable::class.java.isAssignableFrom(Record::class.java)) {
                    result.putParcelable("bundle_record", this.bundleRecord as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Record::class.java)) {
                    result.putSerializable("bundle_record", this.bundleRecord as Serializable?)
                }
                result.putString("bundle_record_id", this.bundleRecordId)
                result.putString("bundle_register_visit", this.bundleRegisterVisit)
                result.putBoolean("bundle_record_is_epub", this.bundleRecordIsEpub)
                result.putBoolean("bundle_auto_open", this.bundleAutoOpen)
                // The array is stored as given, so a null array leaves a null value under this
                // key.
                result.putParcelableArray("bundle_record_rss_child", this.bundleRecordRssChild)
                if (Parcelable::class.java.isAssignableFrom(RecordRssUI::class.java)) {
                    result.putParcelable("bundle_record_rss", this.bundleRecordRss as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(
                        RecordRssUI::class.java
                    )
                ) {
                    result.putSerializable("bundle_record_rss", this.bundleRecordRss as Serializable?)
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionUserListDetailToRecordNavGraph) return false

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
            // Each field folds in as 31 times the running value plus its hash, with 0 for a null.
            // For example, with every nullable field null and both flags false, Boolean hash 1237
            // gives 1237, then 31*1237+1237 = 39584, then 31*39584+0 = 1227104.
            var result = 0
            result = 31 * result + (bundleRecordId?.hashCode() ?: 0)
            result = 31 * result + (bundleRegisterVisit?.hashCode() ?: 0)
            // Arrays.hashCode hashes the elements rather than the array reference.
            result = 31 * result + (bundleRecordRssChild?.let { Arrays.hashCode(it) } ?: 0)
            result = 31 * result + (bundleRecord?.hashCode() ?: 0)
            result = 31 * result + (bundleRecordIsEpub?.hashCode() ?: 0)
            result = 31 * result + (bundleAutoOpen?.hashCode() ?: 0)
            result = 31 * result + (bundleRecordRss?.hashCode() ?: 0)
            return result
        }

        /**
         * Arrays.toString prints the array's elements rather than its identity.
         */
        override fun toString(): String = "ActionUserListDetailFragmentToRecordNavGraph(bundleRecordId=${bundleRecordId}, bundleRegisterVisit=${bundleRegisterVisit}, bundleRecordRssChild=${Arrays.toString(bundleRecordRssChild)}, bundleRecord=${bundleRecord}, bundleRecordIsEpub=${bundleRecordIsEpub}, bundleAutoOpen=${bundleAutoOpen}, bundleRecordRss=${bundleRecordRss})"
    }
}
