/*
 * Gives typed access to the activity_introduction_layout views: close button, header, image, link
 * button, progress bar and description text. They sit inside a ConstraintLayout root that is also
 * exposed as container. inflate builds the tree and calls bind. bind checks the six child ids in
 * order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class IntroductionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * The same object as rootView, because bind casts the root instead of looking this view up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatButton linkButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView txtDescription;

  private IntroductionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView header, @NonNull AppCompatImageView image,
      @NonNull AppCompatButton linkButton, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView txtDescription) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.header = header;
    this.image = image;
    this.linkButton = linkButton;
    this.progressBar = progressBar;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroductionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no parent-derived layout
    // params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroductionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_introduction_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroductionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // This cast sits between two lookups but sets no id. A root that is not a ConstraintLayout
      // therefore throws ClassCastException rather than the missing-id message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.link_button;
      AppCompatButton linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      // The progressbar id is stored in the progressBar field, and txtDescription below goes into
      // the local description. Searching by id name needs this mapping.
      id = R.id.progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The arguments follow the constructor order, with container passed right after closeButton
      // and the description local filling txtDescription.
      return new IntroductionLayoutBinding((ConstraintLayout) rootView, closeButton, container,
          header, image, linkButton, progressBar, description);
    }
    // Reached only after a break, with id set to the lookup that returned null. For example, id is
    // R.id.link_button when only the link button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
