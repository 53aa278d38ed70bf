/*
 * Gives typed access to the modal notification dialog layout: logo, title, subtitle, rating
 * layout, and accept, reject and remind-later buttons inside a scrolling root. inflate creates the
 * tree and passes its root to bind. bind requires all eight children and throws with the name of
 * the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ModalNotificationBinding implements ViewBinding {
  /**
   * The outer scrolling view. rootLayout below is a separate ConstraintLayout found by id inside
   * it, not this view.
   */
  private final ScrollView rootView;

  public final Button acceptButton;

  public final ImageView logo;

  public final LinearLayout ratingLayout;

  public final Button rejectButton;

  public final Button remindLaterButton;

  /**
   * Found through the rootLayout id among the root's descendants and distinct from getRoot(). If
   * that id were moved onto the ScrollView itself, the lookup would skip it and bind would throw.
   */
  public final ConstraintLayout rootLayout;

  public final TextView subtitle;

  public final TextView title;

  private ModalNotificationBinding(final ScrollView rootView,
      final Button acceptButton, final ImageView logo,
      final LinearLayout ratingLayout, final Button rejectButton,
      final Button remindLaterButton, final ConstraintLayout rootLayout,
      final TextView subtitle, final TextView title) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.logo = logo;
    this.ratingLayout = ratingLayout;
    this.rejectButton = rejectButton;
    this.remindLaterButton = remindLaterButton;
    this.rootLayout = rootLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses parent for layout parameters without attaching, then adds the root only when asked.
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  public static ModalNotificationBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_dialog_modal_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModalNotificationBinding bind(final View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Checks follow the order shown, starting with the accept button. A layout missing both the
    // accept and reject buttons reports accept_button.
    missingId: {
      id = R.id.accept_button;
      final Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.logo;
      final ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      final LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.reject_button;
      final Button rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.remind_me_later_button;
      final Button remindLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterButton == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      final ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      final TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs a ScrollView root; any other root type throws ClassCastException here.
      return new ModalNotificationBinding((ScrollView) rootView, acceptButton, logo, ratingLayout, rejectButton, remindLaterButton, rootLayout, subtitle, title);
    }
    // Reached only through a break, with id holding the value of the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
