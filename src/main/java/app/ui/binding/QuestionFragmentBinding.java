/*
 * Binds the fragment_question layout, which holds a question text, its description, a RecyclerView
 * of responses and a back arrow. inflate builds the layout without attaching it, adds it to the
 * parent only on request, and returns the result of bind. bind checks each of the four children
 * for null in turn and throws a NullPointerException with the resource name of the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class QuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowBack;

  /**
   * Only the RecyclerView itself is bound. No adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView rvResponses;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvQuestion;

  private QuestionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowBack, @NonNull RecyclerView rvResponses,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvQuestion) {
    this.rootView = rootView;
    this.arrowBack = arrowBack;
    this.rvResponses = rvResponses;
    this.tvDescription = tvDescription;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root rather than the parent. The parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrowBack;
      AppCompatImageView arrowBack = ViewBindings.findChildViewById(rootView, id);
      if (arrowBack == null) {
        break missingId;
      }

      id = R.id.rvResponses;
      RecyclerView rvResponses = ViewBindings.findChildViewById(rootView, id);
      if (rvResponses == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The cast runs after all four lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new QuestionFragmentBinding((ConstraintLayout) rootView, arrowBack, rvResponses,
          tvDescription, tvQuestion);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
