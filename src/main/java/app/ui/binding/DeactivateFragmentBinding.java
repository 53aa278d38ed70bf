/*
 * Binds the fragment_deactivate layout, a device list with a title, separators and a loading
 * overlay, to typed fields. The one-argument inflate delegates to the three-argument form, which
 * inflates and calls bind. bind requires four children, looks up a fifth bottom separator that may
 * be absent, and throws naming the first missing required id. The root is not stored as a separate
 * container field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class DeactivateFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerView recycleDevices;

  @NonNull
  public final AppCompatTextView titleDevice;

  @NonNull
  public final View viewSeparateDevice;

  /**
   * May be null. bind looks it up without requiring it, so a layout lacking
   * viewSeparateDeviceBottom still binds, and callers must check for null before using it.
   */
  @Nullable
  public final View viewSeparateDeviceBottom;

  private DeactivateFragmentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final NotTouchableLoadingView loadingView,
      @NonNull final RecyclerView recycleDevices, @NonNull final AppCompatTextView titleDevice,
      @NonNull final View viewSeparateDevice, @Nullable final View viewSeparateDeviceBottom) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recycleDevices = recycleDevices;
    this.titleDevice = titleDevice;
    this.viewSeparateDevice = viewSeparateDevice;
    this.viewSeparateDeviceBottom = viewSeparateDeviceBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For use without a parent. With a null parent the inflater cannot build layout params for the
   * root, so its layout attributes are not applied, and nothing is attached.
   */
  @NonNull
  public static DeactivateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeactivateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that root stays the layout's top view. The manual addView runs
    // only for attachToParent true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_deactivate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeactivateFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    missingId: {
      // Required children are checked in this order: loading_view, recycleDevices, titleDevice,
      // then viewSeparateDevice. The first null one ends the block.
      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycleDevices;
      RecyclerView recycleDevices = ViewBindings.findChildViewById(rootView, id);
      if (recycleDevices == null) {
        break missingId;
      }

      id = R.id.titleDevice;
      AppCompatTextView titleDevice = ViewBindings.findChildViewById(rootView, id);
      if (titleDevice == null) {
        break missingId;
      }

      id = R.id.viewSeparateDevice;
      View viewSeparateDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparateDevice == null) {
        break missingId;
      }

      // Looked up without assigning id and with no null check. Its absence neither throws nor
      // changes which id an error would report.
      View viewSeparateDeviceBottom = ViewBindings.findChildViewById(rootView,
          R.id.viewSeparateDeviceBottom);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all the
      // lookups have succeeded.
      return new DeactivateFragmentBinding((ConstraintLayout) rootView, loadingView, recycleDevices,
          titleDevice, viewSeparateDevice, viewSeparateDeviceBottom);
    }
    // id holds the required id whose lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
