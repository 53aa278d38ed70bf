package app.auth;

import android.os.Build;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

import app.repository.LocalFileDataSource;

import util.AppUtils;

import app.di.ServiceLocator;

import serialization.ApiField;

/**
 * Every constructor call makes a fresh random session id, so each instance stands for a new
 * session.
 */
public class SessionInfo {
    @ApiField("session")
    private String session;
    @ApiField("registrationId")
    private String registrationId;
    @ApiField("deviceName")
    private String deviceName;
    @ApiField("deviceId")
    private String deviceId;
    @ApiField("userId")
    private String userId;
    @ApiField("userName")
    private String userName;
    @ApiField("libraryId")
    private String libraryId;
    @ApiField("service")
    private String service;
    @ApiField("firebaseProjectId")
    private String firebaseProjectId;

    public SessionInfo() {
        LocalFileDataSource local = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        this.session = UUID.randomUUID().toString();
        this.registrationId = local.getRegistrationId();
        this.deviceName = Build.MODEL;
        this.deviceId = AppUtils.getAndroidId();
        this.userId = local.getUserId();
        this.userName = local.getUserName();
        this.libraryId = local.getClient().getClientId();
        this.service = "Android";
        // Needs a default FirebaseApp to be set up already, otherwise getInstance throws.
        this.firebaseProjectId = FirebaseApp.getInstance().getOptions().getProjectId();
    }
}
