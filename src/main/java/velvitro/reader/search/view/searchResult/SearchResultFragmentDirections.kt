/*
 * Supplies the two ways out of the search result screen as NavDirections. One opens a record in
 * the record navigation graph with the same seven arguments the other screens send; the other
 * opens a user list by its integer id. The companion factories forward their parameters unchanged
 * into private data classes. The navigation library then reads the action id and the Bundle built
 * from those fields.
 */
package velvitro.reader.search.view.searchResult

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

class SearchResultFragmentDirections private constructor() {
  /**
   * Records opened from search results use the same argument keys and storage rules as the other
   * screens that enter the record graph.
   */
  private data class ActionSearchResultFragmentToRecordNavGraph(
    private val bundleRecordId: String?,
    private val bundleRegisterVisit: String?,
    private val bundleRecordRssChild: Array<UserListItemUi>?,
    private val bundleRecord: Record?,
    private val bundleRecordIsEpub: Boolean,
    private val bundleAutoOpen: Boolean,
    private val bundleRecordRss: RecordRssUI?
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_searchResultFragment_to_record_nav_graph

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The branch is chosen from the declared class, not from the value, so a null record still
        // takes the branch that Record's type selects and is stored as null.
        if (Parcelable::class.java.isAssignableFrom(Record::class.java)) {
          result.putParcelable("bundle_record", this.bundleRecord as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Record::class.java)) {
          result.putSerializable("bundle_record", this.bundleRecord as Serializable?)
        }
        result.putString("bundle_record_id", this.bundleRecordId)
        result.putString("bundle_register_visit", this.bundleRegisterVisit)
        result.putBoolean("bundle_record_is_epub", this.bundleRecordIsEpub)
        result.putBoolean("bundle_auto_open", this.bundleAutoOpen)
        // The cast needs an array whose run-time element type is Parcelable; otherwise it throws
        // before navigation starts.
        result.putParcelableArray("bundle_record_rss_child",
            this.bundleRecordRssChild as Array<Parcelable>?)
        if (Parcelable::class.java.isAssignableFrom(RecordRssUI::class.java)) {
          result.putParcelable("bundle_record_rss", this.bundleRecordRss as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RecordRssUI::class.java)) {
          result.putSerializable("bundle_record_rss", this.bundleRecordRss as Serializable?)
        }
        return result
      }
  }

  /**
   * Carries only the list id, which as an Int has no null case; the detail destination must read
   * it under "arg_list_id".
   */
  private data class ActionSearchResultFragmentToUserListDetailFragment(
    private val argListId: Int
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_searchResultFragment_to_userListDetailFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("arg_list_id", this.argListId)
        return result
      }
  }

  public companion object {
    public fun actionSearchResultFragmentToRecordNavGraph(
      recordId: String?,
      registerVisit: String?,
      recordRssChild: Array<UserListItemUi>?,
      record: Record?,
      recordIsEpub: Boolean,
      autoOpen: Boolean,
      recordRss: RecordRssUI?
    ): NavDirections = ActionSearchResultFragmentToRecordNavGraph(
      recordId,
      registerVisit,
      recordRssChild,
      record,
      recordIsEpub,
      autoOpen,
      recordRss
    )

    /**
     * Returns the directions as NavDirections so callers cannot reach the id field directly.
     */
    public fun actionSearchResultFragmentToUserListDetailFragment(argListId: Int): NavDirections =
        ActionSearchResultFragmentToUserListDetailFragment(argListId)
  }
}
