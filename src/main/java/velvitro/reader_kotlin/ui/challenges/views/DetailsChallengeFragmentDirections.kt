/*
 * Offers the same pair of navigation requests for the challenge details screen: a record-graph
 * request carrying a nullable record id, and a search-results request carrying subject, type, a
 * SearchResultUi value and two ids. Each private data class reports its own action id and gives
 * value equality over its fields. On every getArguments call it writes those fields to a new
 * Bundle under fixed string keys.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

class DetailsChallengeFragmentDirections private constructor() {
  private data class ActionToRecordNavGraph(
    public val bundleRecordId: String?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailsChallengeFragment_to_record_nav_graph

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The receiving graph must read this value under "bundle_record_id". A null id still
        // creates the key.
        result.putString("bundle_record_id", this.bundleRecordId)
        return result
      }

    public override fun toString(): String =
        "ActionDetailsChallengeFragmentToRecordNavGraph(bundleRecordId=$bundleRecordId)"
  }

  private data class ActionToSearchResultFragment(
    public val searchValueSubject: String?,
    public val searchValueType: String?,
    public val searchValueListas: SearchResultUi?,
    public val preferenceId: String,
    public val searchValueRecordsId: String?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailsChallengesFragment_to_searchResultFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("preference_id", this.preferenceId)
        result.putString("search_value_records_id", this.searchValueRecordsId)
        result.putString("search_value_subject", this.searchValueSubject)
        result.putString("search_value_type", this.searchValueType)
        // The SearchResultUi type decides whether the value goes in as Parcelable or Serializable;
        // the instance does not. A null value goes through the nullable cast unchanged.
        if (Parcelable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
          result.putParcelable("search_value_listas", this.searchValueListas as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
          result.putSerializable("search_value_listas", this.searchValueListas as Serializable?)
        } else {
          // Thrown only when SearchResultUi is neither Parcelable nor Serializable.
          throw UnsupportedOperationException(SearchResultUi::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun toString(): String =
        "ActionDetailsChallengesFragmentToSearchResultFragment(searchValueSubject=$searchValueSubject" +
            ", searchValueType=$searchValueType, searchValueListas=$searchValueListas" +
            ", preferenceId=$preferenceId, searchValueRecordsId=$searchValueRecordsId)"
  }

  public companion object {
    public fun actionToRecordNavGraph(bundleRecordId: String?): NavDirections =
        ActionToRecordNavGraph(bundleRecordId)

    /**
     * Leaving out the last two parameters passes the literal text "null" for each one. The request
     * then carries those strings as its preference and records ids.
     */
    public fun actionToSearchResultFragment(
      searchValueSubject: String?,
      searchValueType: String?,
      searchValueListas: SearchResultUi?,
      preferenceId: String = "null",
      searchValueRecordsId: String? = "null",
    ): NavDirections = ActionToSearchResultFragment(searchValueSubject, searchValueType,
        searchValueListas, preferenceId, searchValueRecordsId)
  }
}
