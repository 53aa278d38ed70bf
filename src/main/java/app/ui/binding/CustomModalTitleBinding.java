/*
 * Gives typed access to the five required views of the custom modal title layout: a close image, a
 * header, an inner layout, and title and subtitle texts. Both inflate overloads produce the layout
 * and delegate to bind. bind looks up each child by id beneath a LinearLayout root and returns a
 * binding only when all five are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class CustomModalTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Although it is named rootLayout, this is a child found by id beneath the root, not the
   * LinearLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView textTitle;

  private CustomModalTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull ConstraintLayout header,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.header = header;
    this.rootLayout = rootLayout;
    this.subtitle = subtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomModalTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomModalTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never inflated attached, because inflate with attach set to true would return
    // the parent rather than the new root that bind needs. Attaching is done by addView instead.
    View root = inflater.inflate(R.layout.custom_modal_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomModalTitleBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // If the layout lacks btnClose, id still equals R.id.btnClose at the break and the exception
    // names that view. All later lookups are skipped.
    missingId: {
      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and this cast runs only once all five children were
      // found.
      return new CustomModalTitleBinding((LinearLayout) rootView, btnClose, header, rootLayout,
          subtitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
