package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * Binds the lesson list screen; the app bar is an included layout, held as its own AppBarBinding
 * and not as a raw view.
 */
public final class CareerPlanLessonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView lessons;

  @NonNull
  public final RecyclerView lessonsRecyclerView;

  private CareerPlanLessonListBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull TextView info, @NonNull TextView lessons,
      @NonNull RecyclerView lessonsRecyclerView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.info = info;
    this.lessons = lessons;
    this.lessonsRecyclerView = lessonsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareerPlanLessonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that bind always receives the LinearLayout root.
    View root = inflater.inflate(R.layout.fragment_career_plan_lesson_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; it is cast only after every lookup succeeds.
   */
  @NonNull
  public static CareerPlanLessonListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Binds the views inside the included layout. If that layout lacks one of its own ids, the
      // exception comes from AppBarBinding.bind, not from this method.
      AppBarBinding appBarLayoutBinding = AppBarBinding.bind(appBarLayout);

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lessons;
      TextView lessons = ViewBindings.findChildViewById(rootView, id);
      if (lessons == null) {
        break missingId;
      }

      // The field lessonsRecyclerView comes from the id lessonsRV.
      id = R.id.lessonsRV;
      RecyclerView lessonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lessonsRecyclerView == null) {
        break missingId;
      }

      return new CareerPlanLessonListBinding((LinearLayout) rootView, appBarLayoutBinding, info,
          lessons, lessonsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only ids looked up in this method, never an id missing inside the included toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
