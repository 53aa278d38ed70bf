package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

/**
 * Information and version of components of the AudioEngine package.
 */
public class AudioEngineInfo {

    @SerializedName("sdk_version")
    public String mSdkVersion;

    @SerializedName("api_version")
    public String mApiVersion;

    /**
     * Create a new AudioEngineInfo instance.
     * @param sdkVersion Version of the AudioEngine package.
     * @param apiVersion API version of the AudioEngine service.
     */
    public AudioEngineInfo(String sdkVersion, String apiVersion) {
        // Both versions are stored exactly as given, with no null or format check.
        mSdkVersion = sdkVersion;
        mApiVersion = apiVersion;
    }

}
