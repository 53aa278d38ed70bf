/*
 * Builds the NavDirections used to leave the search screen, either into the record navigation
 * graph or to the search result list. Each companion factory copies its parameters into a private
 * data class. Its getActionId names the navigation action, and its getArguments writes a new
 * Bundle under the keys the target reads. Callers see only the NavDirections interface.
 */
package velvitro.reader.search.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

/**
 * The private constructor leaves the companion functions as the only way to obtain these
 * directions.
 */
class SearchFragmentDirections private constructor() {
  /**
   * Targets a nested navigation graph rather than a single fragment, so these arguments go to that
   * graph's start destination. The seven keys are the same ones the record screen's self action
   * writes.
   */
  private data class ActionSearchFragmentToRecordNavGraph(
    private val bundleRecordId: String?,
    private val bundleRegisterVisit: String?,
    private val bundleRecordRssChild: Array<UserListItemUi>?,
    private val bundleRecord: Record?,
    private val bundleRecordIsEpub: Boolean,
    private val bundleAutoOpen: Boolean,
    private val bundleRecordRss: RecordRssUI?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_searchFragment_to_record_nav_graph

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // If Record implements both interfaces, it is stored as Parcelable. If it implements
        // neither, the record is left out while the other keys are still written.
        if (Parcelable::class.java.isAssignableFrom(Record::class.java)) {
          result.putParcelable("bundle_record", this.bundleRecord as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Record::class.java)) {
          result.putSerializable("bundle_record", this.bundleRecord as Serializable?)
        }
        result.putString("bundle_record_id", this.bundleRecordId)
        result.putString("bundle_register_visit", this.bundleRegisterVisit)
        result.putBoolean("bundle_record_is_epub", this.bundleRecordIsEpub)
        result.putBoolean("bundle_auto_open", this.bundleAutoOpen)
        // Succeeds only when the array's run-time element type is Parcelable, because JVM arrays
        // keep their element type; null passes through as null.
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
   * The string default is the literal text "null", not a null reference; the boolean defaults to
   * false.
   */
  private data class ActionSearchFragmentToSearchResultFragment(
    private val preferenceId: String = "null",
    private val searchValueListsPreference: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_searchFragment_to_searchResultFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Both values are stored as given, under the names the search result destination reads.
        result.putString("preference_id", this.preferenceId)
        result.putBoolean("search_value_lists_preference", this.searchValueListsPreference)
        return result
      }
  }

  public companion object {
    public fun actionSearchFragmentToRecordNavGraph(
      recordId: String?,
      registerVisit: String?,
      recordRssChild: Array<UserListItemUi>?,
      record: Record?,
      recordIsEpub: Boolean,
      autoOpen: Boolean,
      recordRss: RecordRssUI?
    ): NavDirections = ActionSearchFragmentToRecordNavGraph(
      recordId,
      registerVisit,
      recordRssChild,
      record,
      recordIsEpub,
      autoOpen,
      recordRss
    )

    public fun actionSearchFragmentToSearchResultFragment(preferenceId: String,
        searchValueListsPreference: Boolean): NavDirections =
        ActionSearchFragmentToSearchResultFragment(preferenceId, searchValueListsPreference)
  }
}
