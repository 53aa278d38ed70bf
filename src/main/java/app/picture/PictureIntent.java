/*
 * Builds an explicit intent aimed at the picture activity, with the caller's mode string as its
 * action, and hands it out through getIntent.
 */
package app.picture;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.picture.view.PictureAppCompatActivity;

public class PictureIntent {
  private final AppCompatActivity activity;

  final Intent intent;

  public PictureIntent(
    final AppCompatActivity activity,
    final String mode
  ) {
    this.activity = activity;
    this.intent   = new Intent(activity, PictureAppCompatActivity.class);

    this.intent.setAction(mode);
  }

  public Intent getIntent() {
    return intent;
  }
}
