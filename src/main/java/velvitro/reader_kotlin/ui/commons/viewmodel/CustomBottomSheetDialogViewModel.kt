/*
 * Backs a bottom sheet of options. loadData passes the options to a Koin-provided adapter and sets
 * the title. A tap on an option is forwarded as a one-shot Event through clickOptionSelected. The
 * accessibility flag is read once, in init, and nothing here updates it afterwards.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.Event
import du.OptionsAdapter
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.commons.models.Option
import org.koin.core.component.get
import usecases.settings.IsFeatureFourEnabled

class CustomBottomSheetDialogViewModel(
    uiDispatcher: UiDispatcher,
    private val isAccessibilityActive: IsFeatureFourEnabled
) : ScopedViewModel(uiDispatcher) {

    val adapter: OptionsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ get() }

    private val _clickOptionSelected = MutableLiveData<Event<Option>>()
    val clickOptionSelected: LiveData<Event<Option>>
        get() = _clickOptionSelected

    private val _titleLiveData = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _titleLiveData

    private val _accessibilityLiveData = MutableLiveData<Boolean>()
    val accessibility: LiveData<Boolean>
        get() = _accessibilityLiveData

    init {
        adapter.onOptionClickListener = {
            _clickOptionSelected.value = Event(it)
        }

        _accessibilityLiveData.value = isAccessibilityActive.isFeatureFourEnabled()
    }

    /**
     * Omitting title sets it to the empty string, which clears a title left by an earlier call.
     */
    fun loadData(list: List<Option>, title: String = "") {
        adapter.setOptions(list)
        _titleLiveData.value = title
    }

}
