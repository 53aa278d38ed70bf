/*
 * Base for view models that need a PreferencesManager and a Context from Koin. Each is looked up
 * lazily under a lock, so the lookup runs at most once per instance.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.preferences.PreferencesManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

abstract class BaseViewModel: ViewModel(), KoinComponent {

    val handlePreferences: PreferencesManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    val context: Context by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { get() }
}
