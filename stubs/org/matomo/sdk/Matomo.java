// Stand-in for the Matomo Android SDK's Matomo (the SDK's per-application instance): the Matomo
// tracker is not served by any registry here, and Matomo is an outside service.
package org.matomo.sdk;

import android.content.Context;

public final class Matomo {

    private static Matomo instance;

    private final Context context;

    private Matomo(Context context) {
        this.context = context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
