/*
 * Binds the custom_bottom_sheet_dialog layout: a close image, a close text button, a grip view, a
 * RecyclerView list, a spacer and a title. inflate builds the layout and passes its root to bind.
 * bind exposes that root a second time as contentLayout and resolves the six children in a fixed
 * order. The first missing child stops binding with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind passes the root for both
   * arguments.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final AppCompatTextView closeButton;

  @NonNull
  public final View gripView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters keep the layout id names (close, grip, rvList, space, title), while the fields they
   * fill have different names. Both must be matched when a view is added.
   */
  private BottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView close,
      @NonNull AppCompatTextView closeButton, @NonNull View grip, @NonNull RecyclerView rvList,
      @NonNull View space, @NonNull TextView title) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.closeImage = close;
    this.closeButton = closeButton;
    this.gripView = grip;
    this.listView = rvList;
    this.spaceView = space;
    this.titleText = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root. Passing the parent still
    // gives that root layout params.
    View root = inflater.inflate(R.layout.custom_bottom_sheet_dialog, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root before any lookup, so a root of another type fails with
      // ClassCastException before any child is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.grip;
      View grip = ViewBindings.findChildViewById(rootView, id);
      if (grip == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BottomSheetDialogBinding((ConstraintLayout) rootView, contentLayout, close,
          closeButton, grip, rvList, space, title);
    }
    // Reached only through a break. At that point id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
