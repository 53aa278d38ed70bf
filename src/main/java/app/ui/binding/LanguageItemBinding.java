/*
 * Wraps the item_language layout, whose root is itself the radio button. bind therefore does no
 * child lookups: it only null-checks the root and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digcomp.R;

public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatRadioButton rootView;

  /**
   * Same object that getRoot returns, because bind casts the root into both fields.
   */
  @NonNull
  public final AppCompatRadioButton radioButton;

  private LanguageItemBinding(@NonNull AppCompatRadioButton rootView,
      @NonNull AppCompatRadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public AppCompatRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what keeps a binding from being
    // built with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatRadioButton throws ClassCastException here.
    AppCompatRadioButton radioButton = (AppCompatRadioButton) rootView;

    return new LanguageItemBinding((AppCompatRadioButton) rootView, radioButton);
  }
}
