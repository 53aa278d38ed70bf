package io.audioengine.mobile

/**
 * How much the audio engine logs, from everything (VERBOSE) to errors only.
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
