/*
 * Exposes the views of the fragment_content_onboarding layout as final fields: inflate builds the
 * tree, and bind resolves the included app bar first and then each required child by id. The
 * lookups run in a fixed order and stop at the first one missing. The app bar is found by the
 * appBarLayout id and handed to AppBarBinding.bind, so a missing toolbar inside it surfaces as
 * that call's error, naming toolbar rather than appBarLayout. Only when every lookup succeeds is
 * the root cast to ConstraintLayout and the binding built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.warkiz.tickseekbar.TickSeekBar;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

/**
 * Binding for R.layout.fragment_content_onboarding; it needs twenty-one views under its root plus an
 * included app bar, all non-null.
 */
public final class ContentOnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the included app bar view, so its own root and its appBar field are both that
   * included AppBarLayout.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ButtonView laterButton;

  @NonNull
  public final ButtonView saveButton;

  @NonNull
  public final ButtonView startButton;

  /**
   * The five ConstraintLayout fields from here hold the children with ids clHeader, clIntro,
   * clMain, clNavigationBottom and clQuestionsContainer, in that order; none of them is the root.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout introLayout;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout navigationBottomLayout;

  @NonNull
  public final ConstraintLayout questionsContainer;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Holds the ProgressBar with id loadingView.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Holds the LinearLayout with id lyPageCounter; the current and total page texts are separate
   * fields, looked up from the root rather than inside it.
   */
  @NonNull
  public final LinearLayout pageCounterLayout;

  /**
   * Holds the TickSeekBar with id tsProgress.
   */
  @NonNull
  public final TickSeekBar progressSeekBar;

  /**
   * The text fields from here map, in order, the ids tvCenter, tvContinue, tvCurrentPage,
   * tvMessage, tvNotShowEver, tvReturn, tvTotalPages and tvUser.
   */
  @NonNull
  public final AppCompatTextView centerText;

  @NonNull
  public final AppCompatTextView continueText;

  @NonNull
  public final AppCompatTextView currentPageText;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView notShowAgainText;

  @NonNull
  public final AppCompatTextView returnText;

  @NonNull
  public final AppCompatTextView totalPagesText;

  @NonNull
  public final AppCompatTextView userText;

  /**
   * Holds the ViewPager2 with id vpQuestions.
   */
  @NonNull
  public final ViewPager2 questionsPager;

  private ContentOnboardingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull ButtonView laterButton,
      @NonNull ButtonView saveButton, @NonNull ButtonView startButton,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout introLayout,
      @NonNull ConstraintLayout mainLayout, @NonNull ConstraintLayout navigationBottomLayout,
      @NonNull ConstraintLayout questionsContainer, @NonNull AppCompatImageView closeButton,
      @NonNull ProgressBar loadingIndicator, @NonNull LinearLayout pageCounterLayout,
      @NonNull TickSeekBar progressSeekBar, @NonNull AppCompatTextView centerText,
      @NonNull AppCompatTextView continueText, @NonNull AppCompatTextView currentPageText,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView notShowAgainText,
      @NonNull AppCompatTextView returnText, @NonNull AppCompatTextView totalPagesText,
      @NonNull AppCompatTextView userText, @NonNull ViewPager2 questionsPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.laterButton = laterButton;
    this.saveButton = saveButton;
    this.startButton = startButton;
    this.headerLayout = headerLayout;
    this.introLayout = introLayout;
    this.mainLayout = mainLayout;
    this.navigationBottomLayout = navigationBottomLayout;
    this.questionsContainer = questionsContainer;
    this.closeButton = closeButton;
    this.loadingIndicator = loadingIndicator;
    this.pageCounterLayout = pageCounterLayout;
    this.progressSeekBar = progressSeekBar;
    this.centerText = centerText;
    this.continueText = continueText;
    this.currentPageText = currentPageText;
    this.messageText = messageText;
    this.notShowAgainText = notShowAgainText;
    this.returnText = returnText;
    this.totalPagesText = totalPagesText;
    this.userText = userText;
    this.questionsPager = questionsPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentOnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root rather than parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_content_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the tree that was just inflated, so a layout lacking any required id fails here,
    // before the caller gets a binding.
    return bind(root);
  }

  @NonNull
  public static ContentOnboardingFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every lookup starts from rootView, so views nested inside clMain or other containers are
    // still found; if an id appears twice, the first match in child order wins.
    missingId: {
      // The include is looked up as a plain View because AppBarBinding.bind does its own cast to
      // AppBarLayout.
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Anything thrown by this nested bind leaves this method directly, bypassing the missingId
      // handler.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBarLayout);

      // Three ButtonView lookups follow: btLater, btSave and btStart. Each result is cast to
      // ButtonView on assignment, so a view of another type throws ClassCastException instead of
      // the missing-view error.
      id = R.id.btLater;
      ButtonView laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.btSave;
      ButtonView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.btStart;
      ButtonView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.clIntro;
      ConstraintLayout introLayout = ViewBindings.findChildViewById(rootView, id);
      if (introLayout == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.clNavigationBottom;
      ConstraintLayout navigationBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationBottomLayout == null) {
        break missingId;
      }

      id = R.id.clQuestionsContainer;
      ConstraintLayout questionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionsContainer == null) {
        break missingId;
      }

      // The close control is an AppCompatImageView with id close_button, not a ButtonView.
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // lyPageCounter is a LinearLayout; the current and total page texts are separate lookups
      // below.
      id = R.id.lyPageCounter;
      LinearLayout pageCounterLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageCounterLayout == null) {
        break missingId;
      }

      id = R.id.tsProgress;
      TickSeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.tvCenter;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      AppCompatTextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.tvCurrentPage;
      AppCompatTextView currentPageText = ViewBindings.findChildViewById(rootView, id);
      if (currentPageText == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The id tvNotShowEver feeds the field notShowAgainText, so searching for the field name
      // will not find the id.
      id = R.id.tvNotShowEver;
      AppCompatTextView notShowAgainText = ViewBindings.findChildViewById(rootView, id);
      if (notShowAgainText == null) {
        break missingId;
      }

      id = R.id.tvReturn;
      AppCompatTextView returnText = ViewBindings.findChildViewById(rootView, id);
      if (returnText == null) {
        break missingId;
      }

      id = R.id.tvTotalPages;
      AppCompatTextView totalPagesText = ViewBindings.findChildViewById(rootView, id);
      if (totalPagesText == null) {
        break missingId;
      }

      id = R.id.tvUser;
      AppCompatTextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, every local passed below is non-null, which the @NonNull
      // fields rely on.
      id = R.id.vpQuestions;
      ViewPager2 questionsPager = ViewBindings.findChildViewById(rootView, id);
      if (questionsPager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups.
      return new ContentOnboardingFragmentBinding((ConstraintLayout) rootView, binding_appBar,
          laterButton, saveButton, startButton, headerLayout, introLayout, mainLayout,
          navigationBottomLayout, questionsContainer, closeButton, loadingIndicator,
          pageCounterLayout, progressSeekBar, centerText, continueText, currentPageText,
          messageText, notShowAgainText, returnText, totalPagesText, userText, questionsPager);
    }
    // Reached only by a break, with id left at the lookup that returned null; getResourceName
    // yields the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
