/*
 * Binds a language selector layout holding an origin and a destination language text, an image and
 * a plain view. It has no inflate method: callers pass an existing root to bind. bind resolves
 * dest_language, imageView2, origin_language and view2 in that order and reports the first missing
 * one by resource name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LanguageSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView destLanguage;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatTextView originLanguage;

  /**
   * Typed as plain View, so bind accepts any view class under this id and checks only that it is
   * present.
   */
  @NonNull
  public final View view2;

  private LanguageSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView destLanguage, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatTextView originLanguage, @NonNull View view2) {
    this.rootView = rootView;
    this.destLanguage = destLanguage;
    this.imageView2 = imageView2;
    this.originLanguage = originLanguage;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dest_language;
      AppCompatTextView destLanguage = ViewBindings.findChildViewById(rootView, id);
      if (destLanguage == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.origin_language;
      AppCompatTextView originLanguage = ViewBindings.findChildViewById(rootView, id);
      if (originLanguage == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root of another type then
      // throws ClassCastException.
      return new LanguageSelectorBinding((ConstraintLayout) rootView, destLanguage, imageView2,
          originLanguage, view2);
    }
    // Example: with dest_language present but imageView2 absent, the block breaks at the second
    // check and the message names id/imageView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
