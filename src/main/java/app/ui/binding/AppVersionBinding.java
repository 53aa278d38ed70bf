/*
 * Wraps an already inflated layout whose root is a LinearLayout and exposes its image view and its
 * two text views as final fields. The static bind method looks up each child by id and fails on
 * the first one it cannot find. It calls the private constructor only after all lookups succeed,
 * so every instance holds three non-null child references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class AppVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final AppCompatTextView versionCode;

  private AppVersionBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView version, @NonNull AppCompatTextView versionCode) {
    this.root = root;
    this.imageView = imageView;
    this.version = version;
    this.versionCode = versionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppVersionBinding bind(@NonNull View rootView) {
    // Each required view sets id first, so a missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup skip the constructor and fall through to the throw
    // below. A successful run leaves through the return inside the block.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.versionCode;
      AppCompatTextView versionCode = ViewBindings.findChildViewById(rootView, id);
      if (versionCode == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all three lookups have already succeeded.
      return new AppVersionBinding((LinearLayout) rootView, imageView, version, versionCode);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
