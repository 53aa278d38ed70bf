package velvitro.reader.main.view.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.di.ServiceLocator;

/**
 * Opens a URL outside the app, in the browser (or the app) the system picks for it. The
 * application context starts it, so the intent runs in a new task.
 */
public class OpenExternalBrowserIntent {

    private final Intent intent;

    public OpenExternalBrowserIntent(String url) {
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void openInBrowser() {
        ServiceLocator.get(Context.class).startActivity(intent);
    }

    public void launch() {
        openInBrowser();
    }
}
