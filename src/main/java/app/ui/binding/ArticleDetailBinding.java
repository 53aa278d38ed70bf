/*
 * Wraps an already-inflated article detail layout, resolving its three text views and the nested
 * toolbar layout once so callers can reach them through final fields. The static bind method is
 * the only way to construct it. It checks each required child in a fixed order, casts the root to
 * ConstraintLayout, and fails with a NullPointerException naming the first view it could not find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ArticleDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textDate;

  @NonNull
  public final AppCompatTextView textDescription;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Holds a nested binding built from the toolbar_layout child rather than the raw view, so that
   * layout's own views are reached through it.
   */
  @NonNull
  public final AppBarToolbarBinding toolbarLayout;

  private ArticleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textDate, @NonNull AppCompatTextView textDescription,
      @NonNull AppCompatTextView textTitle, @NonNull AppBarToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it still holds the id that failed, which the
    // error message then reports.
    int id;
    missingId: {
      id = R.id.textDate;
      AppCompatTextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textDescription;
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested binding is built only after the toolbar view has been confirmed present.
      AppBarToolbarBinding binding_toolbarLayout = AppBarToolbarBinding.bind(toolbarLayout);

      // The cast throws ClassCastException when the root is not a ConstraintLayout. It runs only
      // after all four children are found.
      return new ArticleDetailBinding((ConstraintLayout) rootView, textDate, textDescription,
          textTitle, binding_toolbarLayout);
    }
    // Example: if textDate and textDescription resolve but textTitle does not, id still equals
    // R.id.textTitle and the message ends with its full resource name, such as
    // "<package>:id/textTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
