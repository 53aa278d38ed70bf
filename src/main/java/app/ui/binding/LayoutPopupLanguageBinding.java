/*
 * Binds the layout_popup_language layout, whose only child of interest is the language list. Both
 * inflate overloads end in bind, which casts the root to ConstraintLayout, finds the list by id
 * and throws a NullPointerException naming list_language if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LayoutPopupLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind casts the root here rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView listLanguage;

  private LayoutPopupLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView listLanguage) {
    this.rootView = rootView;
    this.container = container;
    this.listLanguage = listLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupLanguageBinding bind(@NonNull View rootView) {
    // The cast comes first, so a wrong root type throws ClassCastException before the list lookup.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = R.id.list_language;
    RecyclerView listLanguage = ViewBindings.findChildViewById(rootView, id);
    if (listLanguage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutPopupLanguageBinding((ConstraintLayout) rootView, container, listLanguage);
  }
}
