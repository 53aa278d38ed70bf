/*
 * Gives typed access to the views of the popup_add_annotations layout: inflate creates the tree
 * and bind checks the six required children in order. bind returns a binding or throws a
 * NullPointerException that names the first missing id. The binding holds the root twice, once as
 * rootView behind getRoot and once as the public container field. Callers reach the two buttons,
 * the edit text, the close icon and both text views through its final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

public final class AddAnnotationsPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonView acceptEditNote;

  @NonNull
  public final ButtonView cancelEditNote;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView textBody;

  @NonNull
  public final AppCompatTextView titleText;

  private AddAnnotationsPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonView acceptEditNote, @NonNull ButtonView cancelEditNote,
      @NonNull ConstraintLayout container, @NonNull AppCompatEditText editText,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatTextView textBody,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.acceptEditNote = acceptEditNote;
    this.cancelEditNote = cancelEditNote;
    this.container = container;
    this.editText = editText;
    this.closeIcon = closeIcon;
    this.textBody = textBody;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAnnotationsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAnnotationsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself; it is attached by hand
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_add_annotations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAnnotationsPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.accept_edit_note;
      ButtonView acceptEditNote = ViewBindings.findChildViewById(rootView, id);
      if (acceptEditNote == null) {
        break missingId;
      }

      id = R.id.cancel_edit_note;
      ButtonView cancelEditNote = ViewBindings.findChildViewById(rootView, id);
      if (cancelEditNote == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than with the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Ids and field names differ: ivClose goes to closeIcon, tvText to textBody and tvTitle to
      // titleText.
      id = R.id.ivClose;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AddAnnotationsPopupBinding((ConstraintLayout) rootView, acceptEditNote,
          cancelEditNote, container, editText, closeIcon, textBody, titleText);
    }
    // Only reached through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
