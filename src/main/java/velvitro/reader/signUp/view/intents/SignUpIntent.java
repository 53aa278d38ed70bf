package velvitro.reader.signUp.view.intents;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfiguration;

import velvitro.reader.signUp.view.SignUpActivity;

public class SignUpIntent extends Intent {

    final private AppCompatActivity activity;

    /**
     * The context has to be an AppCompatActivity, because the cast throws ClassCastException for any
     * other context, such as an application context.
     */
    public SignUpIntent(Context context, String clientLibrary, AppConfiguration message) {
        super(context, SignUpActivity.class);
        activity = (AppCompatActivity) context;

        // SignUpActivity reads these extra keys back, so a key renamed on one side alone would
        // reach it as null.
        putExtra("extra_bundle_client_library", clientLibrary);
        putExtra("extra_bundle_registration_message", message);
    }

    public void start() {
        activity.startActivity(this);
    }
}
