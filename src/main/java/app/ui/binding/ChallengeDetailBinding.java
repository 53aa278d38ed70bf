/*
 * Wraps the challenge detail layout, exposing twelve required child views plus the root under
 * fixed names. Only `bind` is offered here, so the caller must supply a view tree it has already
 * inflated. `bind` looks up each child in a fixed order and stops at the first one absent. It then
 * throws with that view's resource name. On success the private constructor stores the views, and
 * `getRoot` returns the root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChallengeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView authorChallengeText;

  @NonNull
  public final ButtonView contentButton;

  @NonNull
  public final ConstraintLayout constraintDays;

  @NonNull
  public final AppCompatTextView contentChallengeText;

  @NonNull
  public final RecyclerView dailyList;

  @NonNull
  public final LinearLayoutCompat linearPersonal;

  @NonNull
  public final View separateDaily;

  @NonNull
  public final AppCompatTextView textCompleted;

  @NonNull
  public final AppCompatTextView textDaySelected;

  @NonNull
  public final AppCompatTextView textMinutesSelected;

  @NonNull
  public final AppCompatTextView detailTitle;

  @NonNull
  public final RecyclerRecordsView titleList;

  /**
   * Several parameter names follow the layout ids while the public fields use other names:
   * authorChallenge feeds authorChallengeText, buttonContent feeds contentButton, contentChallenge
   * feeds contentChallengeText and titleDetailChallenge feeds detailTitle. Keep this mapping in
   * mind when searching the layout for a field.
   */
  private ChallengeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView authorChallenge, @NonNull ButtonView buttonContent,
      @NonNull ConstraintLayout constraintDays, @NonNull AppCompatTextView contentChallenge,
      @NonNull RecyclerView dailyList, @NonNull LinearLayoutCompat linearPersonal,
      @NonNull View separateDaily, @NonNull AppCompatTextView textCompleted,
      @NonNull AppCompatTextView textDaySelected, @NonNull AppCompatTextView textMinutesSelected,
      @NonNull AppCompatTextView titleDetailChallenge, @NonNull RecyclerRecordsView titleList) {
    this.rootView = rootView;
    this.authorChallengeText = authorChallenge;
    this.contentButton = buttonContent;
    this.constraintDays = constraintDays;
    this.contentChallengeText = contentChallenge;
    this.dailyList = dailyList;
    this.linearPersonal = linearPersonal;
    this.separateDaily = separateDaily;
    this.textCompleted = textCompleted;
    this.textDaySelected = textDaySelected;
    this.textMinutesSelected = textMinutesSelected;
    this.detailTitle = titleDetailChallenge;
    this.titleList = titleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and only the first missing view is reported. For example, if
    // both dailyList and textCompleted are absent, the exception names dailyList, since its check
    // comes first.
    missingId: {
      id = R.id.authorChallenge;
      AppCompatTextView authorChallenge = ViewBindings.findChildViewById(rootView, id);
      if (authorChallenge == null) {
        break missingId;
      }

      // This id is stored in the public field `contentButton`, not under its own name.
      id = R.id.buttonContent;
      ButtonView buttonContent = ViewBindings.findChildViewById(rootView, id);
      if (buttonContent == null) {
        break missingId;
      }

      id = R.id.constraintDays;
      // This is a nested ConstraintLayout found among the root's descendants. It is distinct from
      // the root, which is never looked up by id.
      ConstraintLayout constraintDays = ViewBindings.findChildViewById(rootView, id);
      if (constraintDays == null) {
        break missingId;
      }

      id = R.id.contentChallenge;
      AppCompatTextView contentChallenge = ViewBindings.findChildViewById(rootView, id);
      if (contentChallenge == null) {
        break missingId;
      }

      id = R.id.dailyList;
      RecyclerView dailyList = ViewBindings.findChildViewById(rootView, id);
      if (dailyList == null) {
        break missingId;
      }

      id = R.id.linearPersonal;
      LinearLayoutCompat linearPersonal = ViewBindings.findChildViewById(rootView, id);
      if (linearPersonal == null) {
        break missingId;
      }

      id = R.id.separateDaily;
      // Typed as plain View, so any view class carrying this id satisfies the check.
      View separateDaily = ViewBindings.findChildViewById(rootView, id);
      if (separateDaily == null) {
        break missingId;
      }

      id = R.id.textCompleted;
      AppCompatTextView textCompleted = ViewBindings.findChildViewById(rootView, id);
      if (textCompleted == null) {
        break missingId;
      }

      id = R.id.textDaySelected;
      AppCompatTextView textDaySelected = ViewBindings.findChildViewById(rootView, id);
      if (textDaySelected == null) {
        break missingId;
      }

      id = R.id.textMinutesSelected;
      AppCompatTextView textMinutesSelected = ViewBindings.findChildViewById(rootView, id);
      if (textMinutesSelected == null) {
        break missingId;
      }

      // This id ends up in the public field `detailTitle`.
      id = R.id.titleDetailChallenge;
      AppCompatTextView titleDetailChallenge = ViewBindings.findChildViewById(rootView, id);
      if (titleDetailChallenge == null) {
        break missingId;
      }

      // The last required view; a failure here means all earlier lookups succeeded.
      id = R.id.titleList;
      RecyclerRecordsView titleList = ViewBindings.findChildViewById(rootView, id);
      if (titleList == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ChallengeDetailBinding((ConstraintLayout) rootView, authorChallenge, buttonContent,
          constraintDays, contentChallenge, dailyList, linearPersonal, separateDaily, textCompleted,
          textDaySelected, textMinutesSelected, titleDetailChallenge, titleList);
    }
    // `id` holds the id whose lookup broke out of the block. The message therefore ends with that
    // resource's full "package:type/entry" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
