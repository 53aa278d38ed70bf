package io.audioengine.mobile

/**
 * Name and version open every tag that QuanerelDebugTree writes.
 */
data class LoggingConfig(
  val applicationName: String,
  val applicationVersion: String,
  val audioEngineConfig: AudioEngineConfig
)
