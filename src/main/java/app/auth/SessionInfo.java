/*
 * Gson payload that registers a session for this device and user, built entirely in its
 * constructor from locally stored user data, the stored Firebase app token, Android build
 * properties and the default Firebase app's project id.
 */
package app.auth;

import android.os.Build;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

import app.repository.LocalFileDataSource;

import util.AppUtils;

import app.di.ServiceLocator;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {
    @SerializedName("session")
    private String session;
    @SerializedName("registrationId")
    private String registrationId;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("libraryId")
    private String libraryId;
    @SerializedName("service")
    private String service;
    @SerializedName("firebaseProjectId")
    private String firebaseProjectId;

    public SessionInfo() {
        LocalFileDataSource local = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        // A new random UUID is generated for each constructed object, so every payload carries its
        // own session id.
        this.session = UUID.randomUUID().toString();
        this.registrationId = local.getFirebaseAppToken();
        this.deviceName = Build.MODEL;
        this.deviceId = AppUtils.getAndroidId();
        this.userId = local.getUserId();
        this.userName = local.getUserName();
        // The client library must be non-null here, since its id is read without a check.
        this.libraryId = local.getClientLibrary().getClientId();
        this.service = "Android";
        // FirebaseApp.getInstance throws if the default Firebase app has not been initialised, so
        // this constructor must run after Firebase setup.
        this.firebaseProjectId = FirebaseApp.getInstance().getOptions().getProjectId();
    }
}
