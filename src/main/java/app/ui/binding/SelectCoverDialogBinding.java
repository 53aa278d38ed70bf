/*
 * Binds a ConstraintLayout dialog layout with two ButtonViews, a close image, a button row, a
 * RecyclerRecordsView list and two text views. inflate inflates dialog_select_cover unattached,
 * optionally adds it to parent, and calls bind. bind needs every child by ID and throws, naming
 * the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public final class SelectCoverDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ButtonView acceptEditNote;

  public final ButtonView cancelEditNote;

  public final ConstraintLayout container;

  public final AppCompatImageView ivClose;

  /**
   * Filled from the view with ID lyButtons; the field name differs from the ID.
   */
  public final LinearLayoutCompat buttonsLayout;

  /**
   * Filled from the view with ID rvListRecords.
   */
  public final RecyclerRecordsView records;

  public final AppCompatTextView tvPromptSelectCover;

  public final AppCompatTextView tvTitle;

  private SelectCoverDialogBinding(ConstraintLayout rootView, ButtonView acceptEditNote,
      ButtonView cancelEditNote, ConstraintLayout container, AppCompatImageView ivClose,
      LinearLayoutCompat buttonsLayout, RecyclerRecordsView records,
      AppCompatTextView tvPromptSelectCover, AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.acceptEditNote = acceptEditNote;
    this.cancelEditNote = cancelEditNote;
    this.container = container;
    this.ivClose = ivClose;
    this.buttonsLayout = buttonsLayout;
    this.records = records;
    this.tvPromptSelectCover = tvPromptSelectCover;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SelectCoverDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false gives the root layout params without adding it; a
    // non-null parent is needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is accept_edit_note, cancel_edit_note, ivClose, lyButtons, rvListRecords,
   * tvPromptSelectCover, tvTitle. For example, with both ivClose and tvTitle missing, only ivClose
   * is reported.
   */
  public static SelectCoverDialogBinding bind(View rootView) {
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

      // The root doubles as container. The cast throws ClassCastException before ivClose is looked
      // up if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lyButtons;
      LinearLayoutCompat lyButtons = ViewBindings.findChildViewById(rootView, id);
      if (lyButtons == null) {
        break missingId;
      }

      id = R.id.rvListRecords;
      RecyclerRecordsView rvListRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvListRecords == null) {
        break missingId;
      }

      id = R.id.tvPromptSelectCover;
      AppCompatTextView tvPromptSelectCover = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSelectCover == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // acceptEditNote and cancelEditNote share a type, as do tvPromptSelectCover and tvTitle, so
      // the compiler would not catch a swap of either pair in this argument list.
      return new SelectCoverDialogBinding((ConstraintLayout) rootView, acceptEditNote,
          cancelEditNote, container, ivClose, lyButtons, rvListRecords, tvPromptSelectCover,
          tvTitle);
    }
    // id holds whichever lookup broke out; getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
