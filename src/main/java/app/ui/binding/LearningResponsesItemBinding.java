/*
 * Holds the question title and response text views of the learning_responses_item layout, rooted
 * at a LinearLayoutCompat. inflate creates the item and calls bind, which needs both child ids. If
 * one is not found, bind throws a NullPointerException naming it instead of returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LearningResponsesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textResponse;

  @NonNull
  public final AppCompatTextView titleQuestion;

  private LearningResponsesItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textResponse, @NonNull AppCompatTextView titleQuestion) {
    this.rootView = rootView;
    this.textResponse = textResponse;
    this.titleQuestion = titleQuestion;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LearningResponsesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step the parent only shapes layout params. Attaching happens next with addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.learning_responses_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearningResponsesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // textResponse is checked before titleQuestion, so if both are absent the error names
      // textResponse.
      id = R.id.textResponse;
      AppCompatTextView textResponse = ViewBindings.findChildViewById(rootView, id);
      if (textResponse == null) {
        break missingId;
      }

      id = R.id.titleQuestion;
      AppCompatTextView titleQuestion = ViewBindings.findChildViewById(rootView, id);
      if (titleQuestion == null) {
        break missingId;
      }

      return new LearningResponsesItemBinding((LinearLayoutCompat) rootView, textResponse,
          titleQuestion);
    }
    // Runs only after a break. getResourceName gives the package:type/name form of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
