/*
 * Gson payload describing this device, filled entirely in the constructor from the locally stored
 * user and client library, Android build properties and the Android id.
 */
package app.auth;

import android.os.Build;

import app.repository.LocalFileDataSource;

import util.AppUtils;

import app.di.ServiceLocator;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("active")
    private final boolean active;
    @SerializedName("clientCode")
    private String clientCode;
    @SerializedName("deviceId")
    private final String deviceId;
    @SerializedName("deviceModel")
    private final String deviceModel;
    @SerializedName("deviceName")
    private final String deviceName;
    @SerializedName("id")
    private String recordId;
    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("signature")
    private String signature;
    @SerializedName("userId")
    private String userId;


    /**
     * The local data source must have a client library, because getClientLibrary() is dereferenced
     * without a check; forceActive becomes the serialized active flag, and publicKey and signature
     * are never set here.
     */
    public DeviceInfo(boolean forceActive) {
        LocalFileDataSource local = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        this.userId = local.getUserId();
        this.clientCode = local.getClientLibrary().getClientId();
        this.deviceName = Build.MODEL;
        this.deviceId = AppUtils.getAndroidId();
        this.active = forceActive;
        // deviceName holds only the model, while deviceModel joins manufacturer and model with a
        // space, e.g. manufacturer "A" and model "B" give "A B".
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        // The locally stored device id is sent under the JSON key "id".
        this.recordId = local.getDeviceId();
    }
}
