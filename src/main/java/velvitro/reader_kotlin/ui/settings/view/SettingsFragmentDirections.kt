/*
 * Provides the argument-free navigation action from the settings screen to the language screen.
 */
package velvitro.reader_kotlin.ui.settings.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import es.velvitro.digcomp.R

class SettingsFragmentDirections {
  companion object {
    fun actionToLanguageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_languageFragment)
  }
}
