/*
 * Only bind creates instances, from a view that is already inflated, such as the two empty blocks
 * FragmentOwnUserListsBinding passes in. It looks for the button, the description and the title in
 * that order and keeps each as a final field. The first one that cannot be found raises a
 * NullPointerException naming its id.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/** Binds the view_empty_action layout (title, description and action button of an empty list). */
public final class ViewEmptyActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnEmptyAction;

  @NonNull
  public final AppCompatTextView tvEmptyDescription;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  private ViewEmptyActionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnEmptyAction, @NonNull AppCompatTextView tvEmptyDescription,
      @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnEmptyAction = btnEmptyAction;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyActionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.btnEmptyAction;
      AppCompatButton btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAction == null) {
        break missingId;
      }

      id = R.id.tvEmptyDescription;
      AppCompatTextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat, or it throws ClassCastException.
      return new ViewEmptyActionBinding((LinearLayoutCompat) rootView, btnEmptyAction,
          tvEmptyDescription, tvEmptyTitle);
    }
    // Runs only after a break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
