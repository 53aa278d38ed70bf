package io.audioengine.mobile

import gd.c_2
import gd.g_2
import rx.e_2

class RequestBus {
    /**
     * All messages go through this one subject; send and observers share it.
     */
    private val subject = g_2<Any, Any>(c_2.c0())

    fun hasObservers(): Boolean {
        return subject.b0()
    }

    fun send(o: Any) {
        subject.call(o)
    }

    fun toObserverable(): e_2<Any> {
        return subject
    }
}
