/*
 * Binds the views of the annotations_list_item layout to typed fields so callers reach them
 * without their own lookups. inflate builds the view tree without attaching it, optionally adds it
 * to parent, then hands it to bind. bind looks up each required child by ID in a fixed order and
 * either returns a fully populated instance or throws on the first ID it cannot find. An instance
 * only holds view references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.SelectableCircle;

public final class AnnotationsListItemBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object in container.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView arrowsDirection;

  public final ButtonView cancelEdit;

  /**
   * Not found by ID: bind fills it with the root view itself, so container and getRoot() are the
   * same object.
   */
  public final ConstraintLayout container;

  public final CardView cvNote;

  public final AppCompatImageView editNote;

  public final AppCompatEditText editNoteText;

  public final AppCompatImageView ivIconMark;

  public final AppCompatImageView ivMenu;

  public final SelectableCircle ivSelectableCircle;

  public final AppCompatImageView removeNote;

  public final ButtonView saveNote;

  public final AppCompatTextView tvChapter;

  public final AppCompatTextView tvNote;

  public final AppCompatTextView tvPage;

  public final AppCompatTextView tvSelectedText;

  public final AppCompatTextView txNoteText;

  public final View viewDivider;

  /**
   * Only bind calls this, and only after each looked-up view has passed its null check.
   */
  private AnnotationsListItemBinding(ConstraintLayout rootView, AppCompatImageView arrowsDirection,
      ButtonView cancelEdit, ConstraintLayout container, CardView cvNote,
      AppCompatImageView editNote, AppCompatEditText editNoteText, AppCompatImageView ivIconMark,
      AppCompatImageView ivMenu, SelectableCircle ivSelectableCircle,
      AppCompatImageView removeNote, ButtonView saveNote, AppCompatTextView tvChapter,
      AppCompatTextView tvNote, AppCompatTextView tvPage, AppCompatTextView tvSelectedText,
      AppCompatTextView txNoteText, View viewDivider) {
    this.rootView = rootView;
    this.arrowsDirection = arrowsDirection;
    this.cancelEdit = cancelEdit;
    this.container = container;
    this.cvNote = cvNote;
    this.editNote = editNote;
    this.editNoteText = editNoteText;
    this.ivIconMark = ivIconMark;
    this.ivMenu = ivMenu;
    this.ivSelectableCircle = ivSelectableCircle;
    this.removeNote = removeNote;
    this.saveNote = saveNote;
    this.tvChapter = tvChapter;
    this.tvNote = tvNote;
    this.tvPage = tvPage;
    this.tvSelectedText = tvSelectedText;
    this.txNoteText = txNoteText;
    this.viewDivider = viewDivider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AnnotationsListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive layout params from parent
    // without adding the view, and the return value stays the item's own root rather than parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.annotations_list_item, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first miss. For example, if both cvNote and
   * tvPage were absent, only cvNote would be reported, because its lookup comes first.
   */
  public static AnnotationsListItemBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Every break jumps past the return to the error path; reaching the return means all the
    // lookups succeeded.
    missingId: {
      id = R.id.arrows_direction;
      // findChildViewById returns null when no view has the ID. A view of another class with this
      // ID fails with ClassCastException at this assignment instead of returning null.
      AppCompatImageView arrowsDirection = ViewBindings.findChildViewById(rootView, id);
      if (arrowsDirection == null) {
        break missingId;
      }

      id = R.id.cancel_edit;
      ButtonView cancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (cancelEdit == null) {
        break missingId;
      }

      // The root doubles as container. The cast throws ClassCastException right away if the
      // inflated root is not a ConstraintLayout, before cvNote is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cvNote;
      CardView cvNote = ViewBindings.findChildViewById(rootView, id);
      if (cvNote == null) {
        break missingId;
      }

      id = R.id.edit_note;
      AppCompatImageView editNote = ViewBindings.findChildViewById(rootView, id);
      if (editNote == null) {
        break missingId;
      }

      id = R.id.editNoteText;
      AppCompatEditText editNoteText = ViewBindings.findChildViewById(rootView, id);
      if (editNoteText == null) {
        break missingId;
      }

      id = R.id.ivIconMark;
      AppCompatImageView ivIconMark = ViewBindings.findChildViewById(rootView, id);
      if (ivIconMark == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivSelectableCircle;
      SelectableCircle ivSelectableCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectableCircle == null) {
        break missingId;
      }

      id = R.id.remove_note;
      AppCompatImageView removeNote = ViewBindings.findChildViewById(rootView, id);
      if (removeNote == null) {
        break missingId;
      }

      id = R.id.save_note;
      ButtonView saveNote = ViewBindings.findChildViewById(rootView, id);
      if (saveNote == null) {
        break missingId;
      }

      id = R.id.tvChapter;
      AppCompatTextView tvChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvChapter == null) {
        break missingId;
      }

      id = R.id.tvNote;
      AppCompatTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvPage;
      AppCompatTextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tvSelectedText;
      AppCompatTextView tvSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedText == null) {
        break missingId;
      }

      id = R.id.txNoteText;
      AppCompatTextView txNoteText = ViewBindings.findChildViewById(rootView, id);
      if (txNoteText == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new AnnotationsListItemBinding((ConstraintLayout) rootView, arrowsDirection,
          cancelEdit, container, cvNote, editNote, editNoteText, ivIconMark, ivMenu,
          ivSelectableCircle, removeNote, saveNote, tvChapter, tvNote, tvPage, tvSelectedText,
          txNoteText, viewDivider);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is left partly bound, since the constructor is never reached on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
