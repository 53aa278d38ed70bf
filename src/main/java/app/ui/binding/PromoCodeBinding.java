/*
 * Binds a promo code block its caller has already inflated: a ConstraintLayout root with a label,
 * an edit field, an image, a text and a validate button. bind finds the five views by id in a
 * fixed order. It returns a binding when all of them exist and otherwise throws with the first
 * missing id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class PromoCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Filled from button_validate_promo_code; the other fields are renamed from their ids in the
   * same way, for example promoCodeEdit from editPromoCode.
   */
  public final AppCompatButton validateButton;

  public final AppCompatTextView codeLabel;

  public final AppCompatEditText promoCodeEdit;

  /**
   * A plain ImageView rather than an AppCompat one, so the layout may declare any ImageView
   * subclass for img_promo_code.
   */
  public final ImageView promoImage;

  public final AppCompatTextView promoText;

  private PromoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton validateButton, @NonNull AppCompatTextView codeLabel,
      @NonNull AppCompatEditText promoCodeEdit, @NonNull ImageView promoImage,
      @NonNull AppCompatTextView promoText) {
    this.rootView = rootView;
    this.validateButton = validateButton;
    this.codeLabel = codeLabel;
    this.promoCodeEdit = promoCodeEdit;
    this.promoImage = promoImage;
    this.promoText = promoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first missing view's id.
    int id;
    // With the button and label present but editPromoCode absent, id holds R.id.editPromoCode at
    // the break, and img_promo_code and text_promo_code are never checked.
    missingId: {
      id = R.id.button_validate_promo_code;
      AppCompatButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.codeLabel;
      AppCompatTextView codeLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.editPromoCode;
      AppCompatEditText promoCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeEdit == null) {
        break missingId;
      }

      id = R.id.img_promo_code;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.text_promo_code;
      AppCompatTextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      return new PromoCodeBinding((ConstraintLayout) rootView, validateButton, codeLabel,
          promoCodeEdit, promoImage, promoText);
    }
    // Reached only through a break, so id is always a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
