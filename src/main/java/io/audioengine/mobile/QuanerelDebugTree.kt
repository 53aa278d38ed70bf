/*
 * Provides a Timber debug tree that drops tags outside the io.audioengine.mobile package and
 * filters the rest by the configured LogLevel. It rewrites each tag as
 * applicationName/applicationVersion/class before printing to Logcat. Tags are full class names
 * from createStackElementTag, so the package check can match them.
 */
package io.audioengine.mobile

import android.util.Log
import timber.log.Timber

internal class QuanerelDebugTree(private val loggingConfig: LoggingConfig) : Timber.DebugTree() {

  /**
   * Each level admits its own priority and every more severe one. For example, INFO passes ERROR,
   * WARN and INFO but not DEBUG. VERBOSE passes everything, and any other level passes nothing.
   */
  override fun isLoggable(tag: String?, priority: Int): Boolean {
      if (!tag!!.contains("io.audioengine.mobile")) return false
    return if (loggingConfig.audioEngineConfig.logLevel() === LogLevel.ERROR) {
      if (priority == Log.ERROR) {
        true
      } else false
    } else if (loggingConfig.audioEngineConfig.logLevel() === LogLevel.WARNING) {
      if (priority == Log.ERROR || priority == Log.WARN) {
        true
      } else false
    } else if (loggingConfig.audioEngineConfig.logLevel() === LogLevel.INFO) {
      if (priority == Log.ERROR || priority == Log.WARN || priority == Log.INFO) {
        true
      } else false
    } else if (loggingConfig.audioEngineConfig.logLevel() === LogLevel.DEBUG) {
      if (priority == Log.ERROR || priority == Log.WARN || priority == Log.INFO || priority == Log.DEBUG) {
        true
      } else false
    } else loggingConfig.audioEngineConfig.logLevel() === LogLevel.VERBOSE
  }

  override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    // For example, io.audioengine.mobile.Foo becomes appName/appVersion/Foo.
    val cleanedTag: String? = tag?.replace("io.audioengine.mobile.", "")
    val newTag = "${loggingConfig.applicationName}/${loggingConfig.applicationVersion}/${cleanedTag}"
    Log.println(priority, newTag, message)
  }

  /**
   * Keeps the fully qualified class name so the package test in isLoggable has something to match.
   */
  override fun createStackElementTag(element: StackTraceElement): String {
    return String.format("%s", element.className)
  }
}
