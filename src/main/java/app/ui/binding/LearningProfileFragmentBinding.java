/*
 * Binds the fragment_learning_profile layout: inflate builds the tree, and bind wraps the included
 * app bar in an AppBarBinding and then finds the listQuestions RecyclerView. bind throws a
 * NullPointerException naming the first id not found. The root must be a ConstraintLayout, which
 * the cast checks only after both lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LearningProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView questionsList;

  private LearningProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull RecyclerView questionsList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.questionsList = questionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearningProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_learning_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearningProfileFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // Found as a plain View; AppBarBinding.bind casts it to AppBarLayout and throws for its own
      // missing toolbar, which bypasses missingId.
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBarLayout);

      id = R.id.listQuestions;
      RecyclerView questionsList = ViewBindings.findChildViewById(rootView, id);
      if (questionsList == null) {
        break missingId;
      }

      return new LearningProfileFragmentBinding((ConstraintLayout) rootView, binding_appBar,
          questionsList);
    }
    // Only a break reaches this, so id is whichever of appBarLayout or listQuestions was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
