/*
 * Binds the views of an experiences menu, rooted at a ConstraintLayout, into typed fields. Only
 * bind is offered, so the caller inflates or includes the layout itself and passes its root in.
 * bind resolves each ID, stops at the first required view that is missing, and hands the rest to
 * the private constructor. The four navigation entries and the two text views are required, while
 * the icons and the dividers may be absent and stay null. Several fields are named differently
 * from the IDs they hold, so bind is the place to check which view each one refers to.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ExperiencesMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods such as click listeners and visibility
   * without a cast.
   */
  @NonNull
  public final View goToCertificates;

  @NonNull
  public final View createExperience;

  @NonNull
  public final View goToGrades;

  /**
   * Holds the view with ID go_to_learning_experiences.
   */
  @NonNull
  public final View goToBookClub;

  @Nullable
  public final AppCompatImageView certificatesIcon;

  @Nullable
  public final AppCompatImageView createIcon;

  @Nullable
  public final AppCompatImageView gradesIcon;

  @Nullable
  public final AppCompatImageView learningIcon;

  @NonNull
  public final AppCompatTextView createText;

  /**
   * Holds the view with ID text_experience_ole.
   */
  @NonNull
  public final AppCompatTextView goToText;

  /**
   * divider1 to divider4 hold the views with IDs view4 to view7 in order, and each may be null.
   */
  @Nullable
  public final View divider1;

  @Nullable
  public final View divider2;

  @Nullable
  public final View divider3;

  @Nullable
  public final View divider4;

  /**
   * Constructor parameter names follow the IDs, not the field names: learningExperiencesButton
   * becomes goToBookClub and experienceOleText becomes goToText.
   */
  private ExperiencesMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull View certificatesButton, @NonNull View createExperiencesButton,
      @NonNull View gradesButton, @NonNull View learningExperiencesButton,
      @Nullable AppCompatImageView certificatesIcon, @Nullable AppCompatImageView createIcon,
      @Nullable AppCompatImageView gradesIcon, @Nullable AppCompatImageView learningIcon,
      @NonNull AppCompatTextView createExperienceText,
      @NonNull AppCompatTextView experienceOleText, @Nullable View divider1,
      @Nullable View divider2, @Nullable View divider3, @Nullable View divider4) {
    this.rootView = rootView;
    this.goToCertificates = certificatesButton;
    this.createExperience = createExperiencesButton;
    this.goToGrades = gradesButton;
    this.goToBookClub = learningExperiencesButton;
    this.certificatesIcon = certificatesIcon;
    this.createIcon = createIcon;
    this.gradesIcon = gradesIcon;
    this.learningIcon = learningIcon;
    this.createText = createExperienceText;
    this.goToText = experienceOleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExperiencesMenuBinding bind(@NonNull View rootView) {
    int id;
    // A required lookup that returns null breaks out here to the exception, which names the ID
    // last assigned to id. For example, a missing go_to_grades is reported before
    // text_create_experience because it is looked up first.
    missingId: {
      id = R.id.go_to_certificates;
      View certificatesButton = ViewBindings.findChildViewById(rootView, id);
      if (certificatesButton == null) {
        break missingId;
      }

      id = R.id.go_to_create_experiences;
      View createExperiencesButton = ViewBindings.findChildViewById(rootView, id);
      if (createExperiencesButton == null) {
        break missingId;
      }

      id = R.id.go_to_grades;
      View gradesButton = ViewBindings.findChildViewById(rootView, id);
      if (gradesButton == null) {
        break missingId;
      }

      id = R.id.go_to_learning_experiences;
      View learningExperiencesButton = ViewBindings.findChildViewById(rootView, id);
      if (learningExperiencesButton == null) {
        break missingId;
      }

      // Icons are optional, so a null result is stored, not reported.
      id = R.id.icon_certificates;
      AppCompatImageView certificatesIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.icon_create;
      AppCompatImageView createIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.icon_grades;
      AppCompatImageView gradesIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.icon_learning;
      AppCompatImageView learningIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.text_create_experience;
      AppCompatTextView createExperienceText = ViewBindings.findChildViewById(rootView, id);
      if (createExperienceText == null) {
        break missingId;
      }

      id = R.id.text_experience_ole;
      AppCompatTextView experienceOleText = ViewBindings.findChildViewById(rootView, id);
      if (experienceOleText == null) {
        break missingId;
      }

      id = R.id.view4;
      View divider1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view5;
      View divider2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view6;
      View divider3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view7;
      View divider4 = ViewBindings.findChildViewById(rootView, id);

      // The root must be a ConstraintLayout, or this cast fails with ClassCastException.
      return new ExperiencesMenuBinding((ConstraintLayout) rootView, certificatesButton,
          createExperiencesButton, gradesButton, learningExperiencesButton, certificatesIcon,
          createIcon, gradesIcon, learningIcon, createExperienceText, experienceOleText, divider1,
          divider2, divider3, divider4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
