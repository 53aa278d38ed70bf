/*
 * Serialized relay that broadcasts each object passed to send() to current subscribers of
 * toObserverable(), and later subscribers miss earlier items.
 */
package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.Observable

class RequestBus {
    private val subject = SerializedRelay<Any, Any>(PublishRelay.create())

    fun hasObservers(): Boolean {
        return subject.hasObservers()
    }

    fun send(request: Any) {
        subject.call(request)
    }

    fun toObserverable(): Observable<Any> {
        return subject
    }
}
