/*
 * Binds an empty-state device list item under a ConstraintLayout root: a deactivate button, a
 * device image, a status label and status text, and a title. inflate builds the layout and calls
 * bind. bind checks the children in a fixed order and throws naming the first missing one. The
 * layout field is the root view itself, so layout and getRoot() return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton deactivateButton;

  /**
   * This is the same object as rootView. It comes from casting the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView deviceImage;

  @NonNull
  public final AppCompatTextView statusLabel;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView deviceTitle;

  private DeviceEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton deactivateButton, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView deviceImage, @NonNull AppCompatTextView statusLabel,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView deviceTitle) {
    this.rootView = rootView;
    this.deactivateButton = deactivateButton;
    this.layout = layout;
    this.deviceImage = deviceImage;
    this.statusLabel = statusLabel;
    this.statusText = statusText;
    this.deviceTitle = deviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.device_list_empty_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceEmptyItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.btnDeactivate;
      AppCompatButton deactivateButton = ViewBindings.findChildViewById(rootView, id);
      if (deactivateButton == null) {
        break missingId;
      }

      // This cast runs after the deactivate-button check. A layout missing btnDeactivate reports
      // that id. A layout that has the button but whose root is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.imageDevice;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.labelStatus;
      AppCompatTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.textStatus;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.titleDevice;
      AppCompatTextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument. Both casts yield the reference
      // already stored in layout.
      return new DeviceEmptyItemBinding((ConstraintLayout) rootView, deactivateButton, layout,
          deviceImage, statusLabel, statusText, deviceTitle);
    }
    // This is reached only through a break, with id still set to the failed lookup. If only the
    // title is absent, the message names titleDevice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
