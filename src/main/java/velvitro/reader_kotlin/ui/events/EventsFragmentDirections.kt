/*
 * Builds the NavDirections the events screen passes to navigation. Each companion factory wraps
 * its arguments in a private data class, which reports its action id and writes a Bundle each time
 * getArguments is called. The private constructor leaves the two factories as the only way in.
 */
package velvitro.reader_kotlin.ui.events

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

/**
 * The navigations out of the events screen: the learning experiences search (under the keys the
 * search result screen reads) and the settings, where notifications are turned on.
 */
class EventsFragmentDirections private constructor() {

    /**
     * Values stay as given until getArguments puts them in the Bundle; the query and both search
     * values may be null.
     */
    private data class ActionEventsFragmentToSearchResultFragment(
        val searchValueSubject: String?,
        val searchValueType: String?,
        val query: SearchResultUi?,
        val from: String,
        val fromEvents: Boolean,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_eventsFragment2_to_searchResultFragment

        /**
         * from is stored under "preference_id" and fromEvents under "is_only_LE"; null strings and
         * a null query are still put under their keys.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("search_value_subject", searchValueSubject)
            putString("search_value_type", searchValueType)
            putParcelable("search_value_listas", query)
            putString("preference_id", from)
            putBoolean("is_only_LE", fromEvents)
        }
    }

    private data class ActionEventsFragmentToSettingsFragment(val fromEvents: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_eventsFragment2_to_settingsFragment

        /**
         * The flag is the only argument, stored under "is_from_events".
         */
        override fun getArguments(): Bundle = Bundle().apply { putBoolean("is_from_events", fromEvents) }
    }

    companion object {
        fun actionSearch(
            searchValueSubject: String?,
            searchValueType: String?,
            query: SearchResultUi?,
            from: String,
            fromEvents: Boolean,
        ): NavDirections = ActionEventsFragmentToSearchResultFragment(searchValueSubject, searchValueType, query, from, fromEvents)

        /**
         * Returns the settings action carrying the flag.
         */
        fun actionToPermissions(fromEvents: Boolean): NavDirections = ActionEventsFragmentToSettingsFragment(fromEvents)
    }
}
