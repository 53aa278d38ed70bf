/*
 * Provides a Timber tree that forwards only ERROR-priority messages to Logcat, with the tag
 * unchanged and no LogLevel filtering.
 */
package io.audioengine.mobile

import android.util.Log
import timber.log.Timber

internal class QuanerelTree(private val loggingConfig: LoggingConfig) : Timber.Tree() {
  override fun isLoggable(tag: String?, priority: Int): Boolean {
    return priority == Log.ERROR
  }

  override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    Log.println(priority, tag, message)
  }
}
