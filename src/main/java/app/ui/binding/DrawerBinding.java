/*
 * Gives typed access to the drawer layout's views: the account button, user photo, user name and
 * account texts, options list, logo and menu button. Both inflate overloads build fragment_drawer
 * and pass the result to bind. bind finds each child by id and throws a NullPointerException
 * naming the first one not found. The root must be a LinearLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;

public final class DrawerBinding implements ViewBinding {
  /**
   * Root returned by getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout accountButton;

  @NonNull
  public final TextView accountTV;

  @NonNull
  public final CircleUserPhoto circleUserPhoto;

  @NonNull
  public final LinearLayoutCompat drawerOptionsList;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final TextView userNameTV;

  private DrawerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout accountButton, @NonNull TextView accountTV,
      @NonNull CircleUserPhoto circleUserPhoto, @NonNull LinearLayoutCompat drawerOptionsList,
      @NonNull ImageView logo, @NonNull ImageButton menuButton, @NonNull TextView userNameTV) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.accountTV = accountTV;
    this.circleUserPhoto = circleUserPhoto;
    this.drawerOptionsList = drawerOptionsList;
    this.logo = logo;
    this.menuButton = menuButton;
    this.userNameTV = userNameTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent: no container supplies layout params and nothing is
   * attached.
   */
  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false so the inflater never attaches. Attachment happens through addView only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Every null result breaks out of the labelled block, so the
    // throw below reports that id.
    int id;
    missingId: {
      id = R.id.accountButton;
      ConstraintLayout accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.accountTV;
      TextView accountTV = ViewBindings.findChildViewById(rootView, id);
      if (accountTV == null) {
        break missingId;
      }

      id = R.id.circleUserPhoto;
      CircleUserPhoto circleUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (circleUserPhoto == null) {
        break missingId;
      }

      id = R.id.drawer_options_list;
      LinearLayoutCompat drawerOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (drawerOptionsList == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.userNameTV;
      TextView userNameTV = ViewBindings.findChildViewById(rootView, id);
      if (userNameTV == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root is cast to LinearLayout only at
      // this point.
      return new DrawerBinding((LinearLayout) rootView, accountButton, accountTV, circleUserPhoto,
          drawerOptionsList, logo, menuButton, userNameTV);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
