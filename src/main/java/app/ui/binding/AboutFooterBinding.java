/*
 * Binds an already inflated footer whose root is a LinearLayout, finding a year text, a logo image
 * and two version texts by id and holding them in final fields. Callers pass the root to bind,
 * which checks the ids in a fixed order and either returns a binding or throws naming the first id
 * it could not find.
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

public final class AboutFooterBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView copyrightYear;

  /**
   * Filled from the view with id dlreaderLogo, so the field name and id differ.
   */
  public final AppCompatImageView logo;

  public final AppCompatTextView versionCode;

  public final AppCompatTextView versionName;

  private AboutFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView copyrightYear, @NonNull AppCompatImageView logo,
      @NonNull AppCompatTextView versionCode, @NonNull AppCompatTextView versionName) {
    this.rootView = rootView;
    this.copyrightYear = copyrightYear;
    this.logo = logo;
    this.versionCode = versionCode;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFooterBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first missing view's id.
    int id;
    missingId: {
      id = R.id.copyright_year;
      AppCompatTextView copyrightYear = ViewBindings.findChildViewById(rootView, id);
      if (copyrightYear == null) {
        break missingId;
      }

      id = R.id.dlreaderLogo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.version_code;
      AppCompatTextView versionCode = ViewBindings.findChildViewById(rootView, id);
      if (versionCode == null) {
        break missingId;
      }

      id = R.id.version_name;
      AppCompatTextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all four
      // children were found.
      return new AboutFooterBinding((LinearLayout) rootView, copyrightYear, logo, versionCode,
          versionName);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
