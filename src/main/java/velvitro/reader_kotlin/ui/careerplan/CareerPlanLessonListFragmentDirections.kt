/*
 * Builds the single navigation request out of the lesson list: it goes to the record graph and
 * passes the lesson's record id under "bundle_record_id". The factory wraps the id in a private
 * NavDirections class that compares and hashes by that id, treating null as a value of its own.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R

class CareerPlanLessonListFragmentDirections private constructor() {
  companion object {
    fun actionToRecordNavGraph(bundleRecordId: String?): NavDirections =
        ActionCareerPlanLessonListFragmentToRecordNavGraph(bundleRecordId)
  }

  private class ActionCareerPlanLessonListFragmentToRecordNavGraph(
    private val bundleRecordId: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_careerPlanLessonListFragment_to_record_nav_graph

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("bundle_record_id", this.bundleRecordId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The identity check on the Class objects rejects any other type, including subclasses.
      if (other == null || javaClass !== other.javaClass) return false

      val that = other as ActionCareerPlanLessonListFragmentToRecordNavGraph

      return if (bundleRecordId != null) bundleRecordId == that.bundleRecordId
          else that.bundleRecordId == null
    }

    override fun hashCode(): Int {
      // A null id hashes to 0, matching equals, where two nulls are equal.
      return bundleRecordId?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "ActionCareerPlanLessonListFragmentToRecordNavGraph(" +
          "bundleRecordId=" + bundleRecordId + ")"
    }
  }
}
