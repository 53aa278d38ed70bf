/*
 * Binds the layout_popup_font_family layout: a LinearLayout root holding a single required
 * ListView. inflate creates the layout, attaches it only on request, and passes it to bind. bind
 * fails with the list's resource name if the list is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class FontFamilyPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView listFontFamily;

  private FontFamilyPopupBinding(@NonNull LinearLayout root, @NonNull ListView listFontFamily) {
    this.root = root;
    this.listFontFamily = listFontFamily;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FontFamilyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontFamilyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root, not the parent, goes to bind. A true flag
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_popup_font_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontFamilyPopupBinding bind(@NonNull View rootView) {
    // Each required view sets id first, so a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.list_font_family;
      ListView listFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (listFontFamily == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new FontFamilyPopupBinding((LinearLayout) rootView, listFontFamily);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
