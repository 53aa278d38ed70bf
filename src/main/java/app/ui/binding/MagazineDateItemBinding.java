/*
 * Binds a magazine list item with two text views under a ConstraintLayout root: the issue date and
 * the month. inflate builds the item and calls bind. bind checks txtIssueDate and then txtMonth,
 * and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MagazineDateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView issueDate;

  @NonNull
  public final AppCompatTextView month;

  private MagazineDateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView issueDate, @NonNull AppCompatTextView month) {
    this.rootView = rootView;
    this.issueDate = issueDate;
    this.month = month;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached and added to the parent only when attachToParent is true. In
    // that case a null parent makes addView throw.
    View root = inflater.inflate(R.layout.magazine_date_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagazineDateItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.txtIssueDate;
      AppCompatTextView issueDate = ViewBindings.findChildViewById(rootView, id);
      if (issueDate == null) {
        break missingId;
      }

      id = R.id.txtMonth;
      AppCompatTextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      // Both texts were found. The root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new MagazineDateItemBinding((ConstraintLayout) rootView, issueDate, month);
    }
    // If only txtMonth is absent, id still holds txtMonth and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
