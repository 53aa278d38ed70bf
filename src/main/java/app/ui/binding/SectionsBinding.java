/*
 * Holds four section images and a message text laid out in a LinearLayout. Only bind is offered,
 * so the caller supplies a view that is already inflated. bind looks up each child by id in order
 * and throws a NullPointerException naming the first one that is absent.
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

public final class SectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, exposed under a second name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView ivSection1;

  @NonNull
  public final AppCompatImageView ivSection2;

  @NonNull
  public final AppCompatImageView ivSection3;

  @NonNull
  public final AppCompatImageView ivSection4;

  @NonNull
  public final AppCompatTextView tvMessage;

  /**
   * Argument order differs from field order: container comes after the four images and before
   * tvMessage.
   */
  private SectionsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivSection1,
      @NonNull AppCompatImageView ivSection2, @NonNull AppCompatImageView ivSection3,
      @NonNull AppCompatImageView ivSection4, @NonNull LinearLayout container,
      @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.ivSection1 = ivSection1;
    this.ivSection2 = ivSection2;
    this.ivSection3 = ivSection3;
    this.ivSection4 = ivSection4;
    this.container = container;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSection1;
      AppCompatImageView ivSection1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSection1 == null) {
        break missingId;
      }

      id = R.id.ivSection2;
      AppCompatImageView ivSection2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSection2 == null) {
        break missingId;
      }

      id = R.id.ivSection3;
      AppCompatImageView ivSection3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSection3 == null) {
        break missingId;
      }

      id = R.id.ivSection4;
      AppCompatImageView ivSection4 = ViewBindings.findChildViewById(rootView, id);
      if (ivSection4 == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id keeps ivSection4's value until tvMessage is
      // looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new SectionsBinding((LinearLayout) rootView, ivSection1, ivSection2, ivSection3,
          ivSection4, container, tvMessage);
    }
    // Names the missing view by its resource name, using the id set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
