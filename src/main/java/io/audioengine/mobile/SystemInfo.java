package io.audioengine.mobile;

public class SystemInfo {
    /**
     * mOsName is fixed to "Android"; only device and OS version vary.
     */
    @lc.c_2("name")
    public String mOsName = "Android";

    @lc.c_2("device")
    public String mDevice;

    @lc.c_2("os_version")
    public String mOsVersion;

    public SystemInfo(String device, String osVersion) {
        mDevice = device;
        mOsVersion = osVersion;
    }
}
