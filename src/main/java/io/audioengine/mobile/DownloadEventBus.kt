package io.audioengine.mobile

import rx.Observable
import rx.schedulers.Schedulers

/** The DownloadEventBus sends [DownloadEvent] messages to an [Observable] subscribed on the IO scheduler. */
class DownloadEventBus {
    /**
     * Every event sent goes through this one instance, so all subscribers share the same stream.
     */
    private val bus: gd.g_2<DownloadEvent, DownloadEvent> = gd.g_2(gd.c_2.c0())

    fun hasObservers(): Boolean = bus.b0()
    fun send(o: DownloadEvent) = bus.call(o)
    /**
     * Subscription happens on the IO scheduler, off the caller's thread.
     */
    fun toObserverable(): Observable<DownloadEvent> = bus.subscribeOn(Schedulers.io())
}
