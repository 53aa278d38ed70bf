/*
 * Binds fragment_language, where only the language list and the message are required. The app bar,
 * back button and title are looked up but may be absent, so their fields can be null. inflate
 * creates the tree, and bind resolves the children, throwing only when a required id is missing.
 * When the app bar view is present, it is wrapped in an AppBarBinding.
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

public final class LanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Null when the tree has no appBarLayout child.
   */
  @Nullable
  public final AppBarBinding appBar;

  @Nullable
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final AppCompatTextView message;

  @Nullable
  public final AppCompatTextView title;

  private LanguageBinding(@NonNull ConstraintLayout root, @Nullable AppBarBinding appBar,
      @Nullable AppCompatImageView backButton, @NonNull RecyclerView languageList,
      @NonNull AppCompatTextView message, @Nullable AppCompatTextView title) {
    this.root = root;
    this.appBar = appBar;
    this.backButton = backButton;
    this.languageList = languageList;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Optional lookups pass their id directly and leave id unset, so they never lead to the
      // throw below; callers must null-check appBar, backButton and title.
      View appBar = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      AppBarBinding binding_appBar = appBar != null ? AppBarBinding.bind(appBar) : null;

      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);

      id = R.id.recycler_settings_language;
      RecyclerView languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.settings_language_message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      return new LanguageBinding((ConstraintLayout) rootView, binding_appBar, backButton,
          languageList, message, title);
    }
    // id here is always recycler_settings_language or settings_language_message, since only those
    // two lookups can break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
