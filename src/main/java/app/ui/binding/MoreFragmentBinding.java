/*
 * Binds the fragment_more layout, whose root is a ScrollView, to typed fields for an avatar, an
 * icon, an options list, an optional spacer and a user name. inflate builds the layout and calls
 * bind. bind checks the required ids in a fixed order and returns the holder, or throws naming the
 * first missing one. getRoot returns the ScrollView itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;

public final class MoreFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CircleUserPhoto avatar;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayoutCompat optionsList;

  /**
   * Nullable because bind never requires R.id.space. It stays null when the layout has no such
   * child.
   */
  @Nullable
  public final Space spacer;

  @NonNull
  public final AppCompatTextView userName;

  private MoreFragmentBinding(@NonNull final ScrollView rootView,
      @NonNull final CircleUserPhoto avatar, @NonNull final AppCompatImageView icon,
      @NonNull final LinearLayoutCompat optionsList, @Nullable final Space spacer,
      @NonNull final AppCompatTextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.optionsList = optionsList;
    this.spacer = spacer;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that root is the ScrollView and not parent. It is then added
    // when requested, and a non-null parent is needed in that case.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    missingId: {
      // Order of checks: circle_user_logo, imageView3, more_options_list, then user_name. The
      // first missing one is the one reported.
      id = R.id.circle_user_logo;
      CircleUserPhoto avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more_options_list;
      LinearLayoutCompat optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      // This optional lookup does not touch id. id still holds more_options_list here, but it is
      // reassigned to user_name next, so a missing user_name is still reported correctly.
      Space spacer = ViewBindings.findChildViewById(rootView, R.id.space);

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new MoreFragmentBinding((ScrollView) rootView, avatar, icon, optionsList, spacer,
          userName);
    }
    // Only reached by break, with id naming the failed required lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
