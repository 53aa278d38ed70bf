/*
 * Holds typed references to the log-out screen's views: two frame containers, a nested scroll
 * view, a user name text, a CircleUserPhoto and the app bar. inflate always inflates unattached
 * and hands the root to bind. bind looks up each view by id and throws a NullPointerException
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;

/**
 * Binding for the log-out layout; its toolbar is exposed as a nested AppBarBinding.
 */
public final class LogOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  /**
   * This class only locates the two frame layouts and adds no children to them.
   */
  @NonNull
  public final FrameLayout containerUserData;

  @NonNull
  public final FrameLayout containerVirtualCard;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * This view is looked up by R.id.txUserName, so the field name does not match the id.
   */
  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final CircleUserPhoto userPhoto;

  private LogOutBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding appBarLayout,
      @NonNull FrameLayout containerUserData, @NonNull FrameLayout containerVirtualCard,
      @NonNull NestedScrollView nestedScroll, @NonNull AppCompatTextView userName,
      @NonNull CircleUserPhoto userPhoto) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.containerUserData = containerUserData;
    this.containerVirtualCard = containerVirtualCard;
    this.nestedScroll = nestedScroll;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, the root is added afterwards through addView as the parent's
    // last child.
    View root = inflater.inflate(R.layout.activity_log_out_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogOutBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // The lookup order is appBarLayout, container_user_data, container_virtual_card, nestedScroll,
    // txUserName, then user_photo. The first null ends the block and skips the rest.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The app bar is bound right after it is found, so a failure inside it surfaces before any
      // later absent id is reported.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.container_user_data;
      FrameLayout containerUserData = ViewBindings.findChildViewById(rootView, id);
      if (containerUserData == null) {
        break missingId;
      }

      id = R.id.container_virtual_card;
      FrameLayout containerVirtualCard = ViewBindings.findChildViewById(rootView, id);
      if (containerVirtualCard == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.txUserName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      CircleUserPhoto userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException rather than
      // with the missing-view error.
      return new LogOutBinding((ConstraintLayout) rootView, binding_appBarLayout,
          containerUserData, containerVirtualCard, nestedScroll, userName, userPhoto);
    }
    // For example, an absent user_photo gives a message ending in ":id/user_photo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
