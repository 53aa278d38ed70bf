/*
 * Builds the two navigation requests available from the tablet challenges screen. One goes into
 * the record graph with a record id. The other goes to search results with subject, type, a
 * SearchResultUi value and two ids. Both request classes are private, so callers get them only as
 * NavDirections from the companion factories. Each one packs its fields into a fresh Bundle
 * whenever getArguments is called.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

class ChallengesTabletFragmentDirections private constructor() {
  private data class ActionToRecordNavGraph(
    public val bundleRecordId: String?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_challengesTabletFragment_to_record_nav_graph

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // A null id is stored as a null entry under the key, not left out.
        result.putString("bundle_record_id", this.bundleRecordId)
        return result
      }

    public override fun toString(): String =
        "ActionChallengesTabletFragmentToRecordNavGraph(bundleRecordId=$bundleRecordId)"
  }

  private data class ActionToSearchResultFragment(
    public val searchValueSubject: String?,
    public val searchValueType: String?,
    public val searchValueListas: SearchResultUi?,
    public val preferenceId: String,
    public val searchValueRecordsId: String?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_challengesTabletFragment_to_searchResultFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("preference_id", this.preferenceId)
        result.putString("search_value_records_id", this.searchValueRecordsId)
        result.putString("search_value_subject", this.searchValueSubject)
        result.putString("search_value_type", this.searchValueType)
        // The branch depends only on the SearchResultUi class, so every call takes the same path.
        // A null searchValueListas passes the nullable cast and is stored as a null entry.
        if (Parcelable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
          result.putParcelable("search_value_listas", this.searchValueListas as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
          result.putSerializable("search_value_listas", this.searchValueListas as Serializable?)
        } else {
          // Reached only if SearchResultUi implements neither interface; in that case every
          // getArguments call throws.
          throw UnsupportedOperationException(SearchResultUi::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun toString(): String =
        "ActionChallengesTabletFragmentToSearchResultFragment(searchValueSubject=$searchValueSubject" +
            ", searchValueType=$searchValueType, searchValueListas=$searchValueListas" +
            ", preferenceId=$preferenceId, searchValueRecordsId=$searchValueRecordsId)"
  }

  public companion object {
    public fun actionToRecordNavGraph(bundleRecordId: String?): NavDirections =
        ActionToRecordNavGraph(bundleRecordId)

    /**
     * preferenceId and searchValueRecordsId default to the four-character string "null". Omitting
     * them puts that text in the bundle, not a null value.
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
