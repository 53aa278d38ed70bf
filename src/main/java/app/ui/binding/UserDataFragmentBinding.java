/*
 * Binds the fragment_user_data layout to typed fields, one of which is itself a nested binding for
 * the included app bar. inflate builds the layout and calls bind. bind checks seven required ids
 * in order and wraps the app bar view with AppBarBinding.bind before continuing. It then returns
 * the holder, or throws naming the first missing id. The root ConstraintLayout is reachable only
 * through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.userData.view.widgets.TutorsEmailFrame;

public final class UserDataFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view. It is built from the appBarLayout child, so its views are
   * reached through this object's own fields.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ConstraintLayout bottomContainer;

  /**
   * Typed as a ProgressBar in this layout. bind expects the loading_view child to be one.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView fieldsRecycler;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final AppCompatTextView titleTutors;

  @NonNull
  public final TutorsEmailFrame tutorListField;

  private UserDataFragmentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppBarBinding appBar, @NonNull final ConstraintLayout bottomContainer,
      @NonNull final ProgressBar loadingView, @NonNull final RecyclerView fieldsRecycler,
      @NonNull final NestedScrollView scroll, @NonNull final AppCompatTextView titleTutors,
      @NonNull final TutorsEmailFrame tutorListField) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomContainer = bottomContainer;
    this.loadingView = loadingView;
    this.fieldsRecycler = fieldsRecycler;
    this.scroll = scroll;
    this.titleTutors = titleTutors;
    this.tutorListField = tutorListField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that root stays the layout's top view. It is added to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDataFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    missingId: {
      // Required lookups run in this order: appBarLayout, bottom_container, loading_view, rvField,
      // scroll, titleTutors, then tutorListField. The first null ends the block.
      id = R.id.appBarLayout;
      // Found as a plain View, because it is handed on to a binding and not stored directly.
      View _appBar = ViewBindings.findChildViewById(rootView, id);
      if (_appBar == null) {
        break missingId;
      }
      // Runs only once the app bar view is known to be non-null. Any failure inside
      // AppBarBinding.bind surfaces from there, not from the break below.
      AppBarBinding appBar = AppBarBinding.bind(_appBar);

      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // If the layout has a loading_view child but appBarLayout is missing, the error still names
      // appBarLayout, because that check runs first.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvField;
      RecyclerView fieldsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fieldsRecycler == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.titleTutors;
      AppCompatTextView titleTutors = ViewBindings.findChildViewById(rootView, id);
      if (titleTutors == null) {
        break missingId;
      }

      // The last required check, reached only after the six earlier children were found.
      id = R.id.tutorListField;
      TutorsEmailFrame tutorListField = ViewBindings.findChildViewById(rootView, id);
      if (tutorListField == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new UserDataFragmentBinding((ConstraintLayout) rootView, appBar, bottomContainer,
          loadingView, fieldsRecycler, scroll, titleTutors, tutorListField);
    }
    // id holds the failed required id, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
