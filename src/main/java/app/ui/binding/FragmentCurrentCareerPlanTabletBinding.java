/*
 * Binds the fragment_current_career_plan_tablet layout, whose root is a NestedScrollView, to typed
 * fields for its labels, markers, guideline, icon, list and title. Callers either use the
 * one-argument inflate, which creates a detached tree, or the three-argument form with a parent;
 * both end in bind. bind looks up all ten children by id, throws a NullPointerException naming the
 * first that is absent, and casts the root only once every child has been found. No child here is
 * optional, so every field is non-null after a successful bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class FragmentCurrentCareerPlanTabletBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final TextView currentPositionLabel;

  /**
   * Typed as plain View, so the layout may use any view class for this marker without changing the
   * binding.
   */
  @NonNull
  public final View currentPositionMarker;

  @NonNull
  public final TextView futurePosition;

  @NonNull
  public final TextView futurePositionLabel;

  @NonNull
  public final View futurePositionMarker;

  /**
   * Looked up under id guideline3, not guideline.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private FragmentCurrentCareerPlanTabletBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView currentPosition, @NonNull TextView currentPositionLabel,
      @NonNull View currentPositionMarker, @NonNull TextView futurePosition,
      @NonNull TextView futurePositionLabel, @NonNull View futurePositionMarker,
      @NonNull Guideline guideline, @NonNull ImageView icon, @NonNull RecyclerView recyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.currentPosition = currentPosition;
    this.currentPositionLabel = currentPositionLabel;
    this.currentPositionMarker = currentPositionMarker;
    this.futurePosition = futurePosition;
    this.futurePositionLabel = futurePositionLabel;
    this.futurePositionMarker = futurePositionMarker;
    this.guideline = guideline;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentCareerPlanTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentCareerPlanTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards so bind always receives the NestedScrollView root;
    // with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_current_career_plan_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentCareerPlanTabletBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup; a break out of this block leaves it naming the first
    // required view not found.
    missingId: {
      // Note the mixed id styles: current_position and future_position use underscores while their
      // labels and markers use camel case.
      id = R.id.current_position;
      TextView currentPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentPosition == null) {
        break missingId;
      }

      id = R.id.currentPositionLabel;
      TextView currentPositionLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionLabel == null) {
        break missingId;
      }

      id = R.id.currentPositionMarker;
      View currentPositionMarker = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionMarker == null) {
        break missingId;
      }

      id = R.id.future_position;
      TextView futurePosition = ViewBindings.findChildViewById(rootView, id);
      if (futurePosition == null) {
        break missingId;
      }

      id = R.id.futurePositionLabel;
      TextView futurePositionLabel = ViewBindings.findChildViewById(rootView, id);
      if (futurePositionLabel == null) {
        break missingId;
      }

      id = R.id.futurePositionMarker;
      View futurePositionMarker = ViewBindings.findChildViewById(rootView, id);
      if (futurePositionMarker == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView throws ClassCastException here, after all ten
      // children were found.
      return new FragmentCurrentCareerPlanTabletBinding((NestedScrollView) rootView,
          currentPosition, currentPositionLabel, currentPositionMarker, futurePosition,
          futurePositionLabel, futurePositionMarker, guideline, icon, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
