/*
 * Binds the views of the information point layout, whose root is a NestedScrollView holding a
 * title, a close image and five numbered texts, of which numbers two to five each have a matching
 * icon. Both inflate overloads end in the three-argument one, which inflates detached, optionally
 * attaches to the parent and passes the new root to bind. bind resolves eleven required children
 * in a fixed order and fails fast on the first missing one, so a binding object exists only with
 * every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class InformationPointBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Same instance as rootView; bind assigns both from the one root view.
   */
  @NonNull
  public final NestedScrollView rootScroll;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final AppCompatImageView icon3;

  @NonNull
  public final AppCompatImageView icon4;

  @NonNull
  public final AppCompatImageView icon5;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView text3;

  @NonNull
  public final AppCompatTextView text4;

  @NonNull
  public final AppCompatTextView text5;

  private InformationPointBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView rootScroll, @NonNull AppCompatImageView icon2,
      @NonNull AppCompatImageView icon3, @NonNull AppCompatImageView icon4,
      @NonNull AppCompatImageView icon5, @NonNull AppCompatImageView closeImage,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView text2, @NonNull AppCompatTextView text3,
      @NonNull AppCompatTextView text4, @NonNull AppCompatTextView text5) {
    this.rootView = rootView;
    this.rootScroll = rootScroll;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.closeImage = closeImage;
    this.text1 = text1;
    this.titleText = titleText;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationPointBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters are applied to the inflated root and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gamification_information_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationPointBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a NestedScrollView fails with
      // ClassCastException rather than with the missing-view message.
      final NestedScrollView rootScroll = (NestedScrollView) rootView;

      // The order of the checks below decides the reported id. If iconInfoPara3 and txtInfoPara5
      // are both absent, the block breaks with id set to iconInfoPara3, and the later lookups
      // never run.
      id = R.id.iconInfoPara2;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.iconInfoPara3;
      AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.iconInfoPara4;
      AppCompatImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.iconInfoPara5;
      AppCompatImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.imageClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.infoPara1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.titleInfo;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txtInfoPara2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.txtInfoPara3;
      AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.txtInfoPara4;
      AppCompatTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.txtInfoPara5;
      AppCompatTextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object as rootScroll, so the rootView
      // and rootScroll fields end up identical.
      return new InformationPointBinding((NestedScrollView) rootView, rootScroll, icon2, icon3,
          icon4, icon5, closeImage, text1, titleText, text2, text3, text4, text5);
    }
    // Reached only through a break, when id holds the first required id whose lookup returned
    // null; getResourceName turns it into the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
