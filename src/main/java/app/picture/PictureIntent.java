package app.picture;

import android.content.Intent;

import activity.HostActivity;

import velvitro.reader.picture.view.PictureAppCompatActivity;

public class PictureIntent {
  private final HostActivity activity;

  final Intent intent;

  public PictureIntent(
    final HostActivity activity,
    final String mode
  ) {
    this.activity = activity;
    // Explicit intent bound to the picture activity; the mode string travels as the intent action.
    this.intent   = new Intent(activity, PictureAppCompatActivity.class);

    this.intent.setAction(mode);
  }

  public Intent getIntent() {
    return intent;
  }
}
