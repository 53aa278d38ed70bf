/*
 * Binds the three required children of a bottom-sheet header layout to typed fields on a
 * ConstraintLayout root: a close image, a handle view and a title. Callers either call inflate,
 * which builds the layout and passes its root to bind, or call bind on a view they already hold.
 * bind looks up each child in a fixed order and throws on the first one that is absent, so a
 * finished binding never holds a null field.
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

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final View handlerIndicator;

  @NonNull
  public final AppCompatTextView titleHeader;

  private BottomSheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImage, @NonNull View handlerIndicator,
      @NonNull AppCompatTextView titleHeader) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.handlerIndicator = handlerIndicator;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and the root is added by hand below. If
    // attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.header_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // id is set just before each lookup, so after a break it holds the id that failed. If both
    // closeImage and title_header are absent, the message names closeImage because it is checked
    // first.
    missingId: {
      id = R.id.closeImage;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.handler_indicator;
      View handlerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (handlerIndicator == null) {
        break missingId;
      }

      id = R.id.title_header;
      AppCompatTextView titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      // This line runs only when all three lookups succeeded. The cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new BottomSheetHeaderBinding((ConstraintLayout) rootView, closeImage,
          handlerIndicator, titleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
