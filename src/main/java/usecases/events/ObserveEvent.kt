package usecases.events

import app.library.model.Event
import app.repository2.ServiceHolderH
import kotlinx.coroutines.flow.Flow

class ObserveEvent(private val repository: ServiceHolderH) {
    /**
     * Watches the repository by the event's id alone, not the whole event.
     */
    fun observe(event: Event): Flow<Unit> {
        return repository.observeEvent(event.id)
    }
}
