/*
 * Binds the four views of a career-plan level item, whose root is a FrameLayout, into typed
 * fields. inflate creates the view tree and passes its root to bind, which resolves lessons, lock,
 * name and open by ID in that order and fails on the first one missing. Every field is therefore
 * non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import es.velvitro.digcomp.R;

public final class CareerPlanLevelItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView lessons;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final ImageView open;

  private CareerPlanLevelItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView lessons, @NonNull ImageView lock, @NonNull MaterialTextView name,
      @NonNull ImageView open) {
    this.rootView = rootView;
    this.lessons = lessons;
    this.lock = lock;
    this.name = name;
    this.open = open;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareerPlanLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_career_plan_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CareerPlanLevelItemBinding bind(@NonNull View rootView) {
    int id;
    // All four views are required, so any null lookup breaks out to the exception that names the
    // ID stored in id.
    missingId: {
      id = R.id.lessons;
      MaterialTextView lessons = ViewBindings.findChildViewById(rootView, id);
      if (lessons == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.open;
      ImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new CareerPlanLevelItemBinding((FrameLayout) rootView, lessons, lock, name, open);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
