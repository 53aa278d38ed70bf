/*
 * Builds the NavDirections that lead away from the record screen: each one pairs a navigation
 * action resource id with a Bundle whose keys are the argument names the target destination reads.
 * Callers use the companion factories, which pass their parameters unchanged into private data
 * classes. The navigation controller then asks the result for its action id and arguments. No
 * state is shared, and each getArguments call builds a new Bundle.
 */
package velvitro.reader.record.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.records.model.RecordRssUI

/**
 * The private constructor makes the companion factories the only entry point, and the concrete
 * action types stay hidden behind NavDirections.
 */
class RecordFragmentDirections private constructor() {
  /**
   * Navigates from the record destination back to itself with a new set of record arguments.
   * Because this is a data class, equality compares the array field by reference, so two instances
   * with equal but distinct arrays are not equal.
   */
  private data class ActionRecordFragmentSelf(
    private val bundleRecordId: String?,
    private val bundleRegisterVisit: String?,
    private val bundleRecordRssChild: Array<UserListItemUi>?,
    private val bundleRecord: Record?,
    private val bundleRecordIsEpub: Boolean,
    private val bundleAutoOpen: Boolean,
    private val bundleRecordRss: RecordRssUI?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_recordFragment_self

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The storage form is chosen from the Record class at run time. Parcelable wins if Record
        // is both Parcelable and Serializable, and if it is neither, no "bundle_record" key is
        // written. A null record is stored as a null value.
        if (Parcelable::class.java.isAssignableFrom(Record::class.java)) {
          result.putParcelable("bundle_record", this.bundleRecord as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Record::class.java)) {
          result.putSerializable("bundle_record", this.bundleRecord as Serializable?)
        }
        result.putString("bundle_record_id", this.bundleRecordId)
        result.putString("bundle_register_visit", this.bundleRegisterVisit)
        result.putBoolean("bundle_record_is_epub", this.bundleRecordIsEpub)
        result.putBoolean("bundle_auto_open", this.bundleAutoOpen)
        // The cast holds at run time only if the array was created with a Parcelable element type;
        // a null array stays null.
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
   * The defaults are the four-letter text "null", not a null reference, so the receiver reads that
   * text whenever a default applies.
   */
  private data class ActionRecordFragmentToSearchResultFragment(
    private val searchValueSubject: String = "null",
    private val searchValueType: String = "null",
    private val preferenceId: String = "null"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_recordFragment_to_searchResultFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("search_value_subject", this.searchValueSubject)
        result.putString("search_value_type", this.searchValueType)
        result.putString("preference_id", this.preferenceId)
        return result
      }
  }

  public companion object {
    public fun actionRecordFragmentSelf(
      recordId: String?,
      registerVisit: String?,
      recordRssChild: Array<UserListItemUi>?,
      record: Record?,
      recordIsEpub: Boolean,
      autoOpen: Boolean,
      recordRss: RecordRssUI?
    ): NavDirections = ActionRecordFragmentSelf(
      recordId,
      registerVisit,
      recordRssChild,
      record,
      recordIsEpub,
      autoOpen,
      recordRss
    )

    public fun actionRecordFragmentToSearchResultFragment(
      searchValueSubject: String,
      searchValueType: String,
      preferenceId: String
    ): NavDirections = ActionRecordFragmentToSearchResultFragment(
      searchValueSubject,
      searchValueType,
      preferenceId
    )
  }
}
