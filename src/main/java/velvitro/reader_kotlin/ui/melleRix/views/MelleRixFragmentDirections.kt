/*
 * Builds the navigation action from the melleRix fragment into the record graph, carrying an
 * optional record id. The private action class supplies the action id and a Bundle with the id
 * under "bundle_record_id". It compares and hashes by that id alone, so two actions with the same
 * id are equal.
 */
package velvitro.reader_kotlin.ui.melleRix.views

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R

class MelleRixFragmentDirections private constructor() {
  companion object {
    fun actionToRecordNavGraph(bundleRecordId: String?): NavDirections = ActionMelleRixFragmentToRecordNavGraph(bundleRecordId)

    private class ActionMelleRixFragmentToRecordNavGraph(public val bundleRecordId: String?) : NavDirections {
      override fun getActionId(): Int = R.id.action_melleRixFragment_to_record_nav_graph

      public override fun getArguments(): Bundle {
          val result = Bundle()
          // A null id is still written under the key as a null string.
          result.putString("bundle_record_id", this.bundleRecordId)
          return result
        }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false

        other as ActionMelleRixFragmentToRecordNavGraph

        if (bundleRecordId != other.bundleRecordId) return false

        return true
      }

      // A null id hashes to 0, which is consistent with equals treating two null ids as equal.
      override fun hashCode(): Int = bundleRecordId?.hashCode() ?: 0

      override fun toString(): String = "ActionMelleRixFragmentToRecordNavGraph(bundleRecordId=$bundleRecordId)"
    }
  }
}
