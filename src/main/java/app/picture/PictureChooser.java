/*
 * Prepares a content-picking intent limited to PNG and JPEG images and opens it through a system
 * chooser from the given activity. The result returns to that activity with request code 2.
 */
package app.picture;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class PictureChooser {
  private final AppCompatActivity activity;
  private final Intent intent;

  public PictureChooser(final AppCompatActivity activity) {
    this.activity = activity;
    this.intent   = new Intent();

    final String[] mimeTypes = { "image/png", "image/jpg", "image/jpeg" };

    // The type stays wide open, and the MIME-type extra then narrows which images can be picked.
    intent.setType("*/*");
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
    intent.setAction(Intent.ACTION_GET_CONTENT);
  }

  public void open() {
    activity.startActivityForResult(
      Intent.createChooser(intent, "Select Picture"), 2
    );
  }
}
