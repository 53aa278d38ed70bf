package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.Observable
import rx.schedulers.Schedulers

/** The DownloadEventBus sends [DownloadEvent] messages to an [Observable] subscribed on the IO scheduler. */
class DownloadEventBus {
    /**
     * Every event sent goes through this one instance, so all subscribers share the same stream.
     */
    private val bus: SerializedRelay<DownloadEvent, DownloadEvent> = SerializedRelay(PublishRelay.create())

    fun hasObservers(): Boolean = bus.hasObservers()
    fun send(event: DownloadEvent) = bus.call(event)
    /**
     * Subscription happens on the IO scheduler, off the caller's thread.
     */
    fun toObserverable(): Observable<DownloadEvent> = bus.subscribeOn(Schedulers.io())
}
