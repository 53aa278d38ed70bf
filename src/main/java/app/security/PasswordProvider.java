package app.security;

import android.content.Context;

/**
 * Hands out the keys kept in the app's key store (read through {@link KeyManager}): the password of
 * the protected book files and the support chat's keys. One instance per process, built with the
 * application context on start; later callers may pass null.
 */
public class PasswordProvider {

    private static PasswordProvider instance;

    private final KeyManager keyManager;

    private PasswordProvider(Context context) {
        keyManager = new KeyManager(context);
    }

    public static synchronized PasswordProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PasswordProvider(context.getApplicationContext());
        }
        return instance;
    }

    public static PasswordProvider get(Context context) {
        return getInstance(context);
    }

    public String getPassword() {
        return new String(keyManager.getAppKey());
    }

    public char[] getZendeskAccountKey() {
        return keyManager.getZendeskAccountKey();
    }

    public char[] getZendeskAppId() {
        return keyManager.getZendeskAppId();
    }

    public char[] getZendeskOauthClient() {
        return keyManager.getZendeskOauthClient();
    }
}
