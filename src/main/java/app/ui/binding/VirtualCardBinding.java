/*
 * Gives typed access to the views of the fragment_virtual_card layout. inflate creates the tree
 * and passes it to bind. bind requires seven children, among them a Guideline and a
 * LinealDotAnimation view. It stops at the first missing id with an exception that names it. Only
 * after all seven are found is the root cast to ConstraintLayout and returned through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.virtualcard.view.LinealDotAnimation;

public final class VirtualCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under bar_code_image_container, so that id must name an AppCompatImageView. Any other
   * type throws ClassCastException during bind.
   */
  @NonNull
  public final AppCompatImageView barCodeImage;

  /**
   * Guideline is a ConstraintLayout helper view, but it is still looked up and required like the
   * visible children.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView userIdLabel;

  @NonNull
  public final LinealDotAnimation dotAnimation;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView conditionText;

  private VirtualCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView barCodeImage, @NonNull Guideline guideline,
      @NonNull AppCompatTextView userIdLabel, @NonNull LinealDotAnimation dotAnimation,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView textView,
      @NonNull AppCompatTextView conditionText) {
    this.rootView = rootView;
    this.barCodeImage = barCodeImage;
    this.guideline = guideline;
    this.userIdLabel = userIdLabel;
    this.dotAnimation = dotAnimation;
    this.logo = logo;
    this.textView = textView;
    this.conditionText = conditionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called without attaching, so it returns the new root. A true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_virtual_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualCardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.bar_code_image_container;
      AppCompatImageView barCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barCodeImage == null) {
        break missingId;
      }

      id = R.id.guideline_0;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lb_user_id;
      AppCompatTextView userIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (userIdLabel == null) {
        break missingId;
      }

      id = R.id.lineal_dot_animation;
      // The child under lineal_dot_animation must be a LinealDotAnimation. A view of another type
      // fails at this assignment, not with the missing-view message.
      LinealDotAnimation dotAnimation = ViewBindings.findChildViewById(rootView, id);
      if (dotAnimation == null) {
        break missingId;
      }

      id = R.id.logoLibrary;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textview_0;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txCondition;
      AppCompatTextView conditionText = ViewBindings.findChildViewById(rootView, id);
      if (conditionText == null) {
        break missingId;
      }

      // userIdLabel, textView and conditionText are all AppCompatTextView, so this call must
      // follow the constructor order by position. The root cast happens only here.
      return new VirtualCardBinding((ConstraintLayout) rootView, barCodeImage, guideline,
          userIdLabel, dotAnimation, logo, textView, conditionText);
    }
    // For example, a tree without txCondition gives a message ending in ":id/txCondition".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
