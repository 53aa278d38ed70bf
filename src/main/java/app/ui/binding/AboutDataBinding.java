/*
 * Wraps a view tree the caller has already inflated. It finds two required text views under a root
 * that must be a ConstraintLayout and holds them as final fields. There is no inflate method, and
 * bind either returns a complete binding or throws.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * Holds the views of the about screen's data block (layout about_data): the version label and the
 * version code line. It is only bound from the include in the about fragment.
 */
public final class AboutDataBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView version;

  public final AppCompatTextView versionCode;

  private AboutDataBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView version,
      @NonNull AppCompatTextView versionCode) {
    this.rootView = rootView;
    this.version = version;
    this.versionCode = versionCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutDataBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the shared error
    // path, with id still naming the lookup that failed.
    missingId: {
      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.version_code;
      AppCompatTextView versionCode = ViewBindings.findChildViewById(rootView, id);
      if (versionCode == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A missing child is therefore reported
      // before a root of the wrong type can throw a ClassCastException.
      return new AboutDataBinding((ConstraintLayout) rootView, version, versionCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
