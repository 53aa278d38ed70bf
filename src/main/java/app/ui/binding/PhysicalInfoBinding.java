/*
 * Wraps the physical-info layout (fragment_info_physical), giving typed access to a hold button, a
 * close control and an info list. `inflate` creates the tree and delegates to `bind`. `bind`
 * requires all three children and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhysicalInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonView btnHold;

  @NonNull
  public final AppCompatTextView closeButton;

  @NonNull
  public final RecyclerView listInfo;

  private PhysicalInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonView btnHold,
      @NonNull AppCompatTextView closeButton, @NonNull RecyclerView listInfo) {
    this.rootView = rootView;
    this.btnHold = btnHold;
    this.closeButton = closeButton;
    this.listInfo = listInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhysicalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the parent's layout
    // params while leaving attachment to the caller's flag.
    View root = inflater.inflate(R.layout.fragment_info_physical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run btnHold, closeButton, listInfo. If the first two are both absent, the exception
      // names btnHold.
      id = R.id.btnHold;
      ButtonView btnHold = ViewBindings.findChildViewById(rootView, id);
      if (btnHold == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.listInfo;
      RecyclerView listInfo = ViewBindings.findChildViewById(rootView, id);
      if (listInfo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new PhysicalInfoBinding((ConstraintLayout) rootView, btnHold, closeButton, listInfo);
    }
    // This builds the error text from the id left over by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
