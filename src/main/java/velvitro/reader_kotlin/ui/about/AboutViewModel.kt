/*
 * Counts taps on the version entry and, on the fifth tap, publishes a HIDDEN_LOGIN navigation
 * state that the screen clears with onNavigationDone.
 */
package velvitro.reader_kotlin.ui.about

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AboutViewModel : ViewModel() {
    private var versionClicks = 0
    
    enum class NavigationTarget {
        NONE,
        HIDDEN_LOGIN
    }
    
    data class NavigationState(val navigation: NavigationTarget = NavigationTarget.NONE)
    
    private val _navigationState = MutableStateFlow(NavigationState())
    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()
    
    fun clickVersion() {
        /**
         * The count resets after five taps, so taps six to ten trigger the navigation again.
         */
        versionClicks++
        if (versionClicks == 5) {
            _navigationState.value = NavigationState(NavigationTarget.HIDDEN_LOGIN)
            versionClicks = 0
        }
    }
    
    fun onNavigationDone() {
        // StateFlow drops a value equal to the current one, so without this reset a later
        // HIDDEN_LOGIN would not be emitted.
        _navigationState.value = NavigationState(NavigationTarget.NONE)
    }
}
