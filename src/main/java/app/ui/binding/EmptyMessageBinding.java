/*
 * Wraps a view that is already inflated and has a LinearLayout root, exposing its one
 * text_empty_message child as a typed field. There is no inflate method, so callers must pass in a
 * root they already hold.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class EmptyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textEmptyMessage;

  private EmptyMessageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textEmptyMessage) {
    this.rootView = rootView;
    this.textEmptyMessage = textEmptyMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.text_empty_message;
      AppCompatTextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyMessage == null) {
        break missingId;
      }

      // The text view was found at this point. The root cast throws ClassCastException if the view
      // passed in is not a LinearLayout.
      return new EmptyMessageBinding((LinearLayout) rootView, textEmptyMessage);
    }
    // id can only be R.id.text_empty_message here, since that is the only lookup made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
