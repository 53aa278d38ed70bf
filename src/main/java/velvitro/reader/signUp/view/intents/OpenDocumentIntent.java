/*
 * Builds an ACTION_OPEN_DOCUMENT intent for any openable file of any MIME type. open starts it
 * from the host activity with request code 12, so that activity receives the picked file in its
 * result callback.
 */
package velvitro.reader.signUp.view.intents;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class OpenDocumentIntent extends Intent {

    final private AppCompatActivity activity;

    public OpenDocumentIntent(AppCompatActivity hostActivity) {
        super(ACTION_OPEN_DOCUMENT);
        addCategory(Intent.CATEGORY_OPENABLE);
        setType("*/*");

        this.activity = hostActivity;
    }

    public void open() {
        activity.startActivityForResult(this, 12);
    }
}
