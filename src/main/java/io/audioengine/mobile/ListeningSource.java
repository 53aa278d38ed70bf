package io.audioengine.mobile;

/**
 * What a ListeningTracker reads from the player when it records a listened span: who is
 * listening, on what device, through which output and at which speed.
 */
interface ListeningSource {

    AudioEngineInfo getAudioEngineInfo();

    String getPathToEar();

    String getScreenState();

    String getSessionId();

    Float getSpeed();

    SystemInfo getSystemInfo();

    String getUuid();
}
