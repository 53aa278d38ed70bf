/*
 * Writes a bitmap to a JPEG file named from the current time in the external pictures folder when
 * the object is constructed, then shares that file through a system chooser with the given name as
 * the subject.
 */
package app.share;

import android.graphics.Bitmap;

import androidx.core.app.ShareCompat;

import app.util.AppDirs;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageShare {

    private final AppCompatActivity activity;
    private File imageFile;
    private final String fileName;

    public ImageShare(AppCompatActivity activity, String fileName, Bitmap bitmap) {

        this.activity = activity;
        this.fileName = fileName;

        FileOutputStream outputFileStream;

        try {
            // The file name comes from the clock, not from fileName, which is used only as the
            // share subject.
            imageFile = new File(AppDirs.getExternalPicturesDir(), System.currentTimeMillis() + ".jpeg");
            imageFile.createNewFile();

            outputFileStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFileStream);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not writing succeeded, so callers must not use it
            // afterwards.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public void shareImage() {
        try {
            ShareCompat.IntentBuilder
                    .from(activity)
                    .setType("image/jpeg")
                    .setSubject(fileName)
                    .setStream(AppDirs.getFileUri(imageFile))
                    .startChooser();
        } catch (IllegalStateException e) {
            // sharing is skipped when the chooser cannot be started
        }
    }
}
