/*
 * Holds a read-only boolean flow mirroring IsFeatureFourEnabled, read once at construction and
 * again on each checkAccessibility call.
 */
package velvitro.reader_kotlin.ui.accessibility

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import usecases.settings.IsFeatureFourEnabled

class AccessibilityViewModel(val isAccessibilityActive: IsFeatureFourEnabled) : ViewModel() {
    /**
     * StateFlow skips equal values, so collectors hear only actual changes.
     */
    private val _accessibilityState = MutableStateFlow(false)
    val accessibilityState: StateFlow<Boolean> = _accessibilityState.asStateFlow()

    init {
        checkAccessibility()
    }

    /**
     * Nothing polls, so callers must re-invoke this to pick up changes.
     */
    fun checkAccessibility() {
        _accessibilityState.value = isAccessibilityActive.isFeatureFourEnabled()
    }
}
