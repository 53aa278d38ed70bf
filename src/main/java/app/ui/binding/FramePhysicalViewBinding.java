/*
 * Gives typed access to the frame_physical_view layout: an icon, a line, a RecyclerView list, and
 * status and title texts inside a ConstraintLayout root. Either inflate overload ends in bind.
 * bind checks five child ids in order and throws a NullPointerException naming the first one not
 * found. The container field is the root itself, not a looked-up child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class FramePhysicalViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final View line;

  /**
   * Same object as the root view, not a separate child, so changes made through container also
   * affect what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView physicalList;

  @NonNull
  public final AppCompatTextView physicalStatus;

  @NonNull
  public final AppCompatTextView physicalTitle;

  private FramePhysicalViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull View line, @NonNull ConstraintLayout container,
      @NonNull RecyclerView physicalList, @NonNull AppCompatTextView physicalStatus,
      @NonNull AppCompatTextView physicalTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.line = line;
    this.container = container;
    this.physicalList = physicalList;
    this.physicalStatus = physicalStatus;
    this.physicalTitle = physicalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. Because there is no parent, the
   * root's layout attributes are not turned into layout params until the view is added somewhere.
   */
  @NonNull
  public static FramePhysicalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FramePhysicalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_physical_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramePhysicalViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout for container without any lookup, so this step cannot
      // break out. A root of another type throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Each following lookup overwrites id before searching. If txtPhysicalTitle is missing after
      // the others succeed, id is left as R.id.txtPhysicalTitle for the message.
      id = R.id.rvPhysical;
      RecyclerView physicalList = ViewBindings.findChildViewById(rootView, id);
      if (physicalList == null) {
        break missingId;
      }

      id = R.id.txtPhysicalStatus;
      AppCompatTextView physicalStatus = ViewBindings.findChildViewById(rootView, id);
      if (physicalStatus == null) {
        break missingId;
      }

      id = R.id.txtPhysicalTitle;
      AppCompatTextView physicalTitle = ViewBindings.findChildViewById(rootView, id);
      if (physicalTitle == null) {
        break missingId;
      }

      return new FramePhysicalViewBinding((ConstraintLayout) rootView, icon, line, container,
          physicalList, physicalStatus, physicalTitle);
    }
    // getResourceName expands the integer id into its package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
