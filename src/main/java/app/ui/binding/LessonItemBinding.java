/*
 * Binds the six child views of the item_lesson layout, a lesson row with text, images and a
 * progress bar, to typed fields. inflate builds the row detached, optionally attaches it, and
 * calls bind. bind looks the children up in a fixed order and builds the instance only when all
 * six are found. Unlike bindings that cast their root, it keeps the root as a plain View, so the
 * root's class is never checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import es.velvitro.digcomp.R;

public final class LessonItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView completed;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView title;

  private LessonItemBinding(@NonNull View rootView, @NonNull TextView completed,
      @NonNull ImageView cover, @NonNull ImageView dot, @NonNull ImageView icon,
      @NonNull LinearProgressIndicator progress, @NonNull TextView title) {
    // rootView is stored uncast, so getRoot returns whatever view was passed to bind.
    this.rootView = rootView;
    this.completed = completed;
    this.cover = cover;
    this.dot = dot;
    this.icon = icon;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the row's own root. An item passed to a list with attachToParent
    // false is left for the list to attach.
    View root = inflater.inflate(R.layout.item_lesson, parent, false);
    if (attachToParent) {
      // This call requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.completed;
      TextView completed = ViewBindings.findChildViewById(rootView, id);
      if (completed == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      // The lookup result is cast to the Material LinearProgressIndicator type. A different view
      // class under this id throws ClassCastException rather than being reported as missing.
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This point is reached only after all six lookups have returned non-null views.
      return new LessonItemBinding(rootView, completed, cover, dot, icon, progress, title);
    }
    // id names the first lookup that failed. If cover and title are both missing, the message
    // names only cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
