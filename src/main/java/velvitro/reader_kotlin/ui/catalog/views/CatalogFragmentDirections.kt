/*
 * Builds the navigation actions that lead out of the catalog screen. Each private action class
 * pairs a fixed destination action id with a Bundle of its arguments under string keys. The
 * companion's factory functions are the only way to create these actions, and they return them
 * typed as NavDirections, which navigation reads through getActionId and getArguments. The record
 * action chooses parcelable or serializable storage for its object arguments by checking their
 * classes at run time.
 */
package velvitro.reader_kotlin.ui.catalog.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

/**
 * The private constructor means this class is never instantiated. Callers use only its companion.
 */
class CatalogFragmentDirections private constructor() {
  private data class ToSearchResultAction(
    public val searchValueTitle: String,
    public val searchValueCatalogId: String,
    public val preferenceId: String,
    public val searchValueRecordsId: String?
  ) : NavDirections {
    /**
     * The destination is fixed for each action class. Only the bundled arguments vary.
     */
    public override fun getActionId(): Int = R.id.action_catalogFragment2_to_searchResultFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // These keys must match the argument names the destination reads. A null
        // searchValueRecordsId is stored as a null string under its key rather than left out.
        result.putString("search_value_title", this.searchValueTitle)
        result.putString("search_value_catalog_id", this.searchValueCatalogId)
        result.putString("preference_id", this.preferenceId)
        result.putString("search_value_records_id", this.searchValueRecordsId)
        return result
      }

    override fun toString(): String =
      "ActionCatalogFragment2ToSearchResultFragment(searchValueTitle=" + searchValueTitle +
        ", searchValueCatalogId=" + searchValueCatalogId + ", preferenceId=" + preferenceId +
        ", searchValueRecordsId=" + searchValueRecordsId + ")"
  }

  private data class ToUserListDetailAction(
    public val argListId: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_catalogFragment2_to_userListDetailFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // For example, toUserListDetail(7) yields a bundle holding arg_list_id = 7.
        result.putInt("arg_list_id", this.argListId)
        return result
      }

    override fun toString(): String =
      "ActionCatalogFragment2ToUserListDetailFragment(argListId=" + argListId + ")"
  }

  private data class ToRecordNavGraphAction(
    private val bundleRecordId: String?,
    private val bundleRegisterVisit: String?,
    private val bundleRecordRssChild: Array<UserListItemUi>?,
    private val bundleRecord: Record? = null,
    private val bundleRecordIsEpub: Boolean = false,
    private val bundleAutoOpen: Boolean = false,
    private val bundleRecordRss: RecordRssUI? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_catalogFragment2_to_record_nav_graph

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check tests the declared class, not the value, so a null bundleRecord is still
        // stored as a null entry. If Record were neither Parcelable nor Serializable, the key
        // would be left out.
        if (Parcelable::class.java.isAssignableFrom(Record::class.java)) {
          result.putParcelable("bundle_record", this.bundleRecord as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Record::class.java)) {
          result.putSerializable("bundle_record", this.bundleRecord as Serializable?)
        }

        result.putString("bundle_record_id", this.bundleRecordId)
        result.putString("bundle_register_visit", this.bundleRegisterVisit)
        result.putBoolean("bundle_record_is_epub", this.bundleRecordIsEpub)
        result.putBoolean("bundle_auto_open", this.bundleAutoOpen)
        // UserListItemUi must be Parcelable for this call to accept the array. A null array is
        // stored as null under the key.
        result.putParcelableArray("bundle_record_rss_child", this.bundleRecordRssChild)
        if (Parcelable::class.java.isAssignableFrom(RecordRssUI::class.java)) {
          result.putParcelable("bundle_record_rss", this.bundleRecordRss as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RecordRssUI::class.java)) {
          result.putSerializable("bundle_record_rss", this.bundleRecordRss as Serializable?)
        }

        return result
      }

    /**
     * contentToString prints the array's elements rather than its identity, and prints "null" for
     * a null array.
     */
    override fun toString(): String =
      "ActionCatalogFragment2ToRecordNavGraph(bundleRecordId=" + bundleRecordId +
        ", bundleRegisterVisit=" + bundleRegisterVisit +
        ", bundleRecordRssChild=" + bundleRecordRssChild.contentToString() +
        ", bundleRecord=" + bundleRecord + ", bundleRecordIsEpub=" + bundleRecordIsEpub +
        ", bundleAutoOpen=" + bundleAutoOpen + ", bundleRecordRss=" + bundleRecordRss + ")"
  }

  public companion object {
    public fun toSearchResult(
      searchValueTitle: String,
      searchValueCatalogId: String,
      preferenceId: String,
      searchValueRecordsId: String?
    ): NavDirections = ToSearchResultAction(searchValueTitle, searchValueCatalogId, preferenceId,
        searchValueRecordsId)

    public fun toUserListDetail(argListId: Int): NavDirections = ToUserListDetailAction(argListId)

    /**
     * Only the first three arguments are required. The rest default to null or false, matching the
     * action class's own defaults.
     */
    public fun toRecordNavGraph(
      bundleRecordId: String?,
      bundleRegisterVisit: String?,
      bundleRecordRssChild: Array<UserListItemUi>?,
      bundleRecord: Record? = null,
      bundleRecordIsEpub: Boolean = false,
      bundleAutoOpen: Boolean = false,
      bundleRecordRss: RecordRssUI? = null
    ): NavDirections = ToRecordNavGraphAction(bundleRecordId, bundleRegisterVisit,
        bundleRecordRssChild, bundleRecord, bundleRecordIsEpub, bundleAutoOpen, bundleRecordRss)
  }
}
