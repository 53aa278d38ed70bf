/*
 * Image-capture intent that asks the camera app to write into the self-photo file. If building
 * that file's URI throws IllegalStateException, the intent goes without the output extra. start
 * launches it with request code 1, which PictureAppCompatActivity reads as a camera result.
 */
package velvitro.reader.picture.view.intents;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.util.AppDirs;

public class TakePictureIntent extends Intent {

    private final AppCompatActivity host;

    public TakePictureIntent(AppCompatActivity host) {
        super(MediaStore.ACTION_IMAGE_CAPTURE);
        this.host = host;

        try {
            final File photoFile = AppDirs.getSelfPhotoFile();
            putExtra(MediaStore.EXTRA_OUTPUT, AppDirs.getFileUri(photoFile));
        } catch (IllegalStateException e) {
        }
    }

    public void start() {
        host.startActivityForResult(this, 1);
    }
}
