/*
 * Builds the navigation requests that lead out of the career plan screen to three destinations:
 * search results, the lesson list for one skill level, and the record graph. Each companion
 * factory wraps its arguments in a private NavDirections class. That class reports a fixed action
 * id and copies the arguments into a fresh Bundle under string keys, which the destination reads
 * back; CareerPlanLessonListFragment, for example, reads "skill" and "level". The classes compare
 * by argument values, so two requests built from the same arguments are equal and hash alike.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import java.io.Serializable
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

class CareerPlanFragmentDirections private constructor() {
	companion object {
		/**
		 * Every argument may be null; the null values are still written into the Bundle under
		 * their keys.
		 */
		fun actionToSearchResult(
			searchValueSubject: String?,
			searchValueType: String?,
			searchValueListas: SearchResultUi?,
			searchValueRecordsId: String?
		): NavDirections = ActionCareerPlanFragmentToSearchResultFragment(
				searchValueSubject, searchValueType,searchValueListas, searchValueRecordsId
		)

		fun actionToCareerPlanLessonList(skill: Int, level: Int): NavDirections =
				ActionCareerPlanFragmentToCareerPlanLessonListFragment(skill, level)

		fun actionToRecordNavGraph(bundleRecordId: String?): NavDirections =
				ActionCareerPlanFragmentToRecordNavGraph(bundleRecordId)
	}

	/**
	 * Constructor parameters are copied into private fields in the init block, so the fields are
	 * set before getArguments can run.
	 */
	private class ActionCareerPlanFragmentToSearchResultFragment(
		_searchValueSubject: String?,
		_searchValueType: String?,
		_searchValueListas: SearchResultUi?,
		_searchValueRecordsId: String?
	) : NavDirections {
		override fun getActionId(): Int = R.id.action_careerPlanFragment_to_searchResultFragment

		/**
		 * Builds a new Bundle on every call, so callers never share one.
		 */
		override fun getArguments(): Bundle {
				val result = Bundle()
				result.putString("search_value_subject", this.searchValueSubject)
				result.putString("search_value_type", this.searchValueType)
				// The check runs against the class of SearchResultUi, not the value, so it goes
				// the same way whether or not searchValueListas is null. Parcelable is tried
				// before Serializable.
				if (Parcelable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
					result.putParcelable("search_value_listas", this.searchValueListas as
							Parcelable?)
				} else if (Serializable::class.java.isAssignableFrom(SearchResultUi::class.java)) {
					result.putSerializable("search_value_listas", this.searchValueListas as
							Serializable?)
				} else {
					// Reached only if SearchResultUi implements neither interface; getArguments
					// then throws on every call, even with a null value.
					throw UnsupportedOperationException(SearchResultUi::class.java.getName() +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				result.putString("search_value_records_id", this.searchValueRecordsId)
				return result
			}

		private val searchValueSubject: String?
		private val searchValueType: String?
		private val searchValueListas: SearchResultUi?
		private val searchValueRecordsId: String?

		init {

			this.searchValueSubject = _searchValueSubject
			this.searchValueType = _searchValueType
			this.searchValueListas = _searchValueListas
			this.searchValueRecordsId = _searchValueRecordsId
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other == null || javaClass != other.javaClass) return false

			val that = other as ActionCareerPlanFragmentToSearchResultFragment

			// Null-safe string comparison: two nulls count as equal, and null never equals a
			// non-null value.
			if (if (searchValueSubject != null) searchValueSubject != that.searchValueSubject
					else that.searchValueSubject != null
			) return false
			if (if (searchValueType != null) searchValueType != that.searchValueType else
				that.searchValueType != null
			) return false

			// Kotlin's != calls SearchResultUi.equals and treats two nulls as equal.
			if (searchValueListas != that.searchValueListas) {
				return false
			}
			return if (searchValueRecordsId != null) searchValueRecordsId == that.searchValueRecordsId
			else that.searchValueRecordsId == null
		}

		/**
		 * Folds the four field hashes with multiplier 31, using 0 for null; with all four fields
		 * null the result is 0. This keeps hashCode consistent with equals.
		 */
		override fun hashCode(): Int {
			var result = searchValueSubject?.hashCode() ?: 0
			result = 31 * result + (searchValueType?.hashCode() ?: 0)
			result = 31 * result + (searchValueListas?.hashCode() ?: 0)
			result = 31 * result + (searchValueRecordsId?.hashCode() ?: 0)
			return result
		}

		override fun toString(): String {
			return "ActionCareerPlanFragmentToSearchResultFragment(" +
					"searchValueSubject=" + searchValueSubject + ", " +
					"searchValueType=" + searchValueType + ", " +
					"searchValueListas=" + searchValueListas + ", " +
					"searchValueRecordsId=" + searchValueRecordsId + ")"
		}
	}

	/**
	 * Carries the skill and level as plain ints under the keys "skill" and "level".
	 */
	private class ActionCareerPlanFragmentToCareerPlanLessonListFragment(
		private val skill: Int,
		private val level: Int
	) : NavDirections {
		override fun getActionId(): Int =
				R.id.action_careerPlanFragment_to_careerPlanLessonListFragment

		override fun getArguments(): Bundle {
				val result = Bundle()
				result.putInt("skill", this.skill)
				result.putInt("level", this.level)
				return result
			}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other == null || javaClass != other.javaClass) return false

			val that = other as ActionCareerPlanFragmentToCareerPlanLessonListFragment

			if (skill != that.skill) return false
			if (level != that.level) return false
			return true
		}

		/**
		 * For example, skill 2 and level 1 give 31 * 2 + 1 = 63.
		 */
		override fun hashCode(): Int {
			var result = skill
			result = 31 * result + level
			return result
		}

		override fun toString(): String {
			return "ActionCareerPlanFragmentToCareerPlanLessonListFragment(" +
					"skill=" + skill + ", " +
					"level=" + level + ")"
		}
	}

	private class ActionCareerPlanFragmentToRecordNavGraph(
		private val bundleRecordId: String?
	) : NavDirections {
		override fun getActionId(): Int = R.id.action_careerPlanFragment_to_record_nav_graph

		override fun getArguments(): Bundle {
				val result = Bundle()
				result.putString("bundle_record_id", this.bundleRecordId)
				return result
			}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other == null || javaClass != other.javaClass) return false

			val that = other as ActionCareerPlanFragmentToRecordNavGraph

			// A null id equals only another null id.
			return if (bundleRecordId != null) bundleRecordId == that.bundleRecordId else that.bundleRecordId ==
					null
		}

		override fun hashCode(): Int {
			// A null id hashes to 0, matching equals.
			return if (bundleRecordId != null) bundleRecordId.hashCode() else 0
		}

		override fun toString(): String {
			return "ActionCareerPlanFragmentToRecordNavGraph(" +
					"bundleRecordId=" + bundleRecordId + ")"
		}
	}
}
