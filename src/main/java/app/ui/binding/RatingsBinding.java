/*
 * Wraps the ratings screen layout (activity_ratings): a comment field, terms checkbox, rating bar,
 * save button, loading view and headings. `inflate` creates the tree and `bind` resolves the
 * children in order. Every child is required except the scroll view, which may be absent and is
 * then left null. `mainContainer` is not looked up at all; it is the root itself, so both it and
 * `getRoot` return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView assessmentTitle;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatCheckBox cbTerms;

  @NonNull
  public final AppCompatTextView cbText;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final AppCompatImageView imageClose;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final AppCompatTextView opinionTitle;

  @NonNull
  public final AppCompatRatingBar rating;

  /**
   * Null when the inflated layout has no view with the scroll id; callers must check before use.
   */
  @Nullable
  public final ScrollView scroll;

  @NonNull
  public final AppCompatTextView titleInfo;

  @NonNull
  public final View viewTop;

  private RatingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView assessmentTitle, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatCheckBox cbTerms, @NonNull AppCompatTextView cbText,
      @NonNull AppCompatEditText etComment, @NonNull AppCompatImageView imageClose,
      @NonNull NotTouchableLoadingView loadingView, @NonNull ConstraintLayout mainContainer,
      @NonNull AppCompatTextView opinionTitle, @NonNull AppCompatRatingBar rating,
      @Nullable ScrollView scroll, @NonNull AppCompatTextView titleInfo, @NonNull View viewTop) {
    this.rootView = rootView;
    this.assessmentTitle = assessmentTitle;
    this.btnSave = btnSave;
    this.cbTerms = cbTerms;
    this.cbText = cbText;
    this.etComment = etComment;
    this.imageClose = imageClose;
    this.loadingView = loadingView;
    this.mainContainer = mainContainer;
    this.opinionTitle = opinionTitle;
    this.rating = rating;
    this.scroll = scroll;
    this.titleInfo = titleInfo;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below when requested.
    View root = inflater.inflate(R.layout.activity_ratings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingsBinding bind(@NonNull View rootView) {
    int id;
    // A required lookup that fails breaks out with `id` naming it. The optional scroll lookup
    // never writes `id`, so its absence cannot be reported.
    missingId: {
      id = R.id.assessment_title;
      AppCompatTextView assessmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (assessmentTitle == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cb_terms;
      AppCompatCheckBox cbTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.cb_text;
      AppCompatTextView cbText = ViewBindings.findChildViewById(rootView, id);
      if (cbText == null) {
        break missingId;
      }

      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.imageClose;
      AppCompatImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root serves as the main container with no lookup. The lookup helper searches only the
      // root's children, so it could not return the root itself.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.opinion_title;
      AppCompatTextView opinionTitle = ViewBindings.findChildViewById(rootView, id);
      if (opinionTitle == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      // Optional view: a null result is kept rather than treated as an error, and `id` keeps its
      // previous value.
      ScrollView scroll = ViewBindings.findChildViewById(rootView, R.id.scroll);

      id = R.id.titleInfo;
      AppCompatTextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached once every required view is non-null; scroll may still be null. The root is cast
      // twice, once here and once for mainContainer, and both yield the same object.
      return new RatingsBinding((ConstraintLayout) rootView, assessmentTitle, btnSave, cbTerms,
          cbText, etComment, imageClose, loadingView, mainContainer, opinionTitle, rating, scroll,
          titleInfo, viewTop);
    }
    // Reports the full "package:type/entry" name of the first required id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
