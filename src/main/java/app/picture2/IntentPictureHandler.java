/*
 * Connects picture intents and uploads to a ReaderCallbacks view. handleIntent turns the camera
 * and gallery actions into view calls, and processFile hands a file to a PicturePatronUploader
 * with this handler as callback, whose onPictureReady then calls view.onRetry.
 */
package app.picture2;

import android.content.Intent;

import app.callbacks.ReaderCallbacks;
import app.picture.upload.PictureCallback;
import app.picture.upload.PicturePatronUploader;

import java.io.File;

public class IntentPictureHandler implements PictureCallback {

    private final ReaderCallbacks        view;
    private final PicturePatronUploader  processor;

    public IntentPictureHandler(ReaderCallbacks view) {
        this.processor = new PicturePatronUploader();
        this.view      = view;
    }

    @Override
    public void onPictureReady() {
        view.onRetry();
    }

    public void handleIntent(Intent intent) {
        if (intent!=null&&intent.getAction()!=null) {
            // Actions compare case-insensitively; a null intent, a null action or any other action
            // does nothing.
            if (intent.getAction().equalsIgnoreCase("action.picture.view.from.camera")) {
                view.onLoaded();
            } else
            if (intent.getAction().equalsIgnoreCase("action.picture.view.from.gallery")) {
                view.onDismiss();
            }
        }
    }

    public void processFile(File file) {
        processor.uploadPicture(file,this);
    }
}
