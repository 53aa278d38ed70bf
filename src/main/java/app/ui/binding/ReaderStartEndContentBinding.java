/*
 * Gives typed access to the twenty-one views of a content layout: title and author texts, and
 * start and end labels in a plain and a Bottom variant. It also exposes a main action button, an
 * options image, a status icon group and layout helpers. There is no inflate, so callers bind an
 * existing ConstraintLayout root. bind looks up every child by id and returns an instance only
 * when none is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

public final class ReaderStartEndContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView author;

  /**
   * The start and end containers each come in a plain and a Bottom variant, four ConstraintLayouts
   * in all. They are matched by four title labels and four content labels with the same suffixes.
   */
  @NonNull
  public final ConstraintLayout endContentLayout;

  @NonNull
  public final ConstraintLayout endContentLayoutBottom;

  @NonNull
  public final AppCompatTextView labelEndContent;

  @NonNull
  public final AppCompatTextView labelEndContentBottom;

  @NonNull
  public final AppCompatTextView labelEndTitle;

  @NonNull
  public final AppCompatTextView labelEndTitleBottom;

  /**
   * This single label has no Bottom counterpart, unlike the start and end labels.
   */
  @NonNull
  public final AppCompatTextView labelNotAvailable;

  @NonNull
  public final AppCompatTextView labelStartContent;

  @NonNull
  public final AppCompatTextView labelStartContentBottom;

  @NonNull
  public final AppCompatTextView labelStartTitle;

  @NonNull
  public final AppCompatTextView labelStartTitleBottom;

  @NonNull
  public final ButtonView mainActionButton;

  /**
   * A Guideline is a ConstraintLayout helper that is never drawn and only serves to position
   * constrained views.
   */
  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final AppCompatImageView optionsButton;

  @NonNull
  public final ConstraintLayout startContentLayout;

  @NonNull
  public final ConstraintLayout startContentLayoutBottom;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so toggling it
   * shows or hides those views together. Which views it references is set in the layout.
   */
  @NonNull
  public final Group statusGroup;

  /**
   * The icon is held separately from statusGroup because the Group references views but gives no
   * access to them.
   */
  @NonNull
  public final AppCompatImageView statusIcon;

  /**
   * This is a Space from androidx.legacy, an empty view that takes up room but draws nothing.
   */
  @NonNull
  public final Space statusSpacer;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The constructor is private, so instances come only from bind, which passes the views in the
   * same alphabetical order as its lookups.
   */
  private ReaderStartEndContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView author, @NonNull ConstraintLayout endContentLayout,
      @NonNull ConstraintLayout endContentLayoutBottom,
      @NonNull AppCompatTextView labelEndContent,
      @NonNull AppCompatTextView labelEndContentBottom,
      @NonNull AppCompatTextView labelEndTitle,
      @NonNull AppCompatTextView labelEndTitleBottom,
      @NonNull AppCompatTextView labelNotAvailable,
      @NonNull AppCompatTextView labelStartContent,
      @NonNull AppCompatTextView labelStartContentBottom,
      @NonNull AppCompatTextView labelStartTitle,
      @NonNull AppCompatTextView labelStartTitleBottom, @NonNull ButtonView mainActionButton,
      @NonNull Guideline middleGuide, @NonNull AppCompatImageView optionsButton,
      @NonNull ConstraintLayout startContentLayout,
      @NonNull ConstraintLayout startContentLayoutBottom, @NonNull Group statusGroup,
      @NonNull AppCompatImageView statusIcon, @NonNull Space statusSpacer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.author = author;
    this.endContentLayout = endContentLayout;
    this.endContentLayoutBottom = endContentLayoutBottom;
    this.labelEndContent = labelEndContent;
    this.labelEndContentBottom = labelEndContentBottom;
    this.labelEndTitle = labelEndTitle;
    this.labelEndTitleBottom = labelEndTitleBottom;
    this.labelNotAvailable = labelNotAvailable;
    this.labelStartContent = labelStartContent;
    this.labelStartContentBottom = labelStartContentBottom;
    this.labelStartTitle = labelStartTitle;
    this.labelStartTitleBottom = labelStartTitleBottom;
    this.mainActionButton = mainActionButton;
    this.middleGuide = middleGuide;
    this.optionsButton = optionsButton;
    this.startContentLayout = startContentLayout;
    this.startContentLayoutBottom = startContentLayoutBottom;
    this.statusGroup = statusGroup;
    this.statusIcon = statusIcon;
    this.statusSpacer = statusSpacer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same root that bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ReaderStartEndContentBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // The twenty-one lookups follow the alphabetical order of their id names, from author to
    // title, and each one ends the block on null. The exception then names the first absent view
    // in that order. For example, a layout lacking both status_icon and title reports status_icon.
    missingId: {
      id = R.id.author;
      AppCompatTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.end_content_layout;
      ConstraintLayout endContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (endContentLayout == null) {
        break missingId;
      }

      id = R.id.end_content_layout_bottom;
      ConstraintLayout endContentLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (endContentLayoutBottom == null) {
        break missingId;
      }

      id = R.id.label_end_content;
      AppCompatTextView labelEndContent = ViewBindings.findChildViewById(rootView, id);
      if (labelEndContent == null) {
        break missingId;
      }

      id = R.id.label_end_content_bottom;
      AppCompatTextView labelEndContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (labelEndContentBottom == null) {
        break missingId;
      }

      id = R.id.label_end_title;
      AppCompatTextView labelEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelEndTitle == null) {
        break missingId;
      }

      id = R.id.label_end_title_bottom;
      AppCompatTextView labelEndTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (labelEndTitleBottom == null) {
        break missingId;
      }

      id = R.id.label_not_available;
      AppCompatTextView labelNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (labelNotAvailable == null) {
        break missingId;
      }

      id = R.id.label_start_content;
      AppCompatTextView labelStartContent = ViewBindings.findChildViewById(rootView, id);
      if (labelStartContent == null) {
        break missingId;
      }

      id = R.id.label_start_content_bottom;
      AppCompatTextView labelStartContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (labelStartContentBottom == null) {
        break missingId;
      }

      id = R.id.label_start_title;
      AppCompatTextView labelStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelStartTitle == null) {
        break missingId;
      }

      id = R.id.label_start_title_bottom;
      AppCompatTextView labelStartTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (labelStartTitleBottom == null) {
        break missingId;
      }

      id = R.id.main_action_button;
      // findChildViewById is generic and casts to the declared type. A view with this id that is
      // not a ButtonView therefore fails with ClassCastException instead of the missing-view
      // error.
      ButtonView mainActionButton = ViewBindings.findChildViewById(rootView, id);
      if (mainActionButton == null) {
        break missingId;
      }

      id = R.id.middle_guide;
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
      if (middleGuide == null) {
        break missingId;
      }

      id = R.id.options_button;
      AppCompatImageView optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.start_content_layout;
      ConstraintLayout startContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (startContentLayout == null) {
        break missingId;
      }

      id = R.id.start_content_layout_bottom;
      ConstraintLayout startContentLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (startContentLayoutBottom == null) {
        break missingId;
      }

      id = R.id.status_group;
      // A Group has an id like any view, so it is found the same way as the visible children.
      Group statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = R.id.status_icon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_spacer;
      // The Space is looked up like any other view. If it is absent, the message names
      // status_spacer even though the view draws nothing.
      Space statusSpacer = ViewBindings.findChildViewById(rootView, id);
      if (statusSpacer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is evaluated only here, after every child lookup has
      // passed.
      return new ReaderStartEndContentBinding((ConstraintLayout) rootView, author, endContentLayout,
          endContentLayoutBottom, labelEndContent, labelEndContentBottom, labelEndTitle,
          labelEndTitleBottom, labelNotAvailable, labelStartContent, labelStartContentBottom,
          labelStartTitle, labelStartTitleBottom, mainActionButton, middleGuide, optionsButton,
          startContentLayout, startContentLayoutBottom, statusGroup, statusIcon, statusSpacer,
          title);
    }
    // getResourceName turns the id recorded at the break into a readable name, for example one
    // ending in ":id/middle_guide".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
