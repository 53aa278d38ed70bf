/*
 * Defines the settings AudioEngine supplies to the engines it injects.
 */
package io.audioengine.mobile

import android.content.Context

interface AudioEngineConfig {

    fun context(): Context?

    fun endPoint(): String

    fun logLevel(): LogLevel

    fun sessionId(): String?

    fun version(): String
}
