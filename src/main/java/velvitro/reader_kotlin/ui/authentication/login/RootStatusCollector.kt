/*
 * Wraps each emitted root status in a new Event and stores it as the view model's root status
 * event value.
 */
package velvitro.reader_kotlin.ui.authentication.login

import app.common.Event
import app.library.model.RootStatus
import kotlinx.coroutines.flow.FlowCollector

internal class RootStatusCollector(private val model: LoginViewModel) : FlowCollector<RootStatus> {

	override suspend fun emit(value: RootStatus) {
		model._rootStatusEvent.value = Event(value)
	}

}
