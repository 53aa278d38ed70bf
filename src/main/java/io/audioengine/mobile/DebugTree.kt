/*
 * A Timber tree that takes a LoggingConfig but drops every message logged to it.
 */
package io.audioengine.mobile

import timber.log.Timber

class DebugTree(val loggingConfig: LoggingConfig) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Discards all messages.
    }
}
