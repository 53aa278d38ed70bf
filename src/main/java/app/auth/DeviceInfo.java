package app.auth;

import android.os.Build;

import app.repository.LocalFileDataSource;

import util.AppUtils;

import app.di.ServiceLocator;

import serialization.ApiField;

public class DeviceInfo {

    @ApiField("active")
    private final boolean active;
    @ApiField("clientCode")
    private String clientCode;
    @ApiField("deviceId")
    private final String deviceId;
    @ApiField("deviceModel")
    private final String deviceModel;
    @ApiField("deviceName")
    private final String deviceName;
    @ApiField("id")
    private String recordId;
    @ApiField("publicKey")
    private String publicKey;
    @ApiField("signature")
    private String signature;
    @ApiField("userId")
    private String userId;


    /**
     * Filled from local storage and the device; forceActive is sent as the active flag as given.
     */
    public DeviceInfo(boolean forceActive) {
        LocalFileDataSource local = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        this.userId = local.getUserId();
        this.clientCode = local.getClient().getClientId();
        this.deviceName = Build.MODEL;
        this.deviceId = AppUtils.getAndroidId();
        this.active = forceActive;
        // The model name gets the manufacturer in front of it, while deviceName keeps the bare
        // model.
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        this.recordId = local.getDeviceRecordId();
    }
}
