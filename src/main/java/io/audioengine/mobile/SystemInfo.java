/*
 * Gson payload describing the device, serialized under the keys name, device and os_version, with
 * name set to Android unless reassigned.
 */
package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

public class SystemInfo {
    @SerializedName("name")
    public String mOsName = "Android";

    @SerializedName("device")
    public String mDevice;

    @SerializedName("os_version")
    public String mOsVersion;

    public SystemInfo(String device, String osVersion) {
        mDevice = device;
        mOsVersion = osVersion;
    }
}
