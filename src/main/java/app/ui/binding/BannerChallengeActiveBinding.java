/*
 * Binds the banner_challenge_active layout. inflate builds the view tree and hands its root to
 * bind, which looks up eight required children and wraps them with the root in one immutable
 * object. bind can also be called directly on a view inflated elsewhere. A missing child ends in a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * View binding for <code>banner_challenge_active</code> layout.
 */
public final class BannerChallengeActiveBinding implements ViewBinding {

  /**
   * This field is private and reached only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootLayout;
  @NonNull public final ImageView backgroundImage;
  @NonNull public final TextView titleText;
  @NonNull public final ImageView infoButton;
  @NonNull public final TextView typeLabel;
  @NonNull public final TextView progressText;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView daysLabel;
  @NonNull public final TextView daysText;

  private BannerChallengeActiveBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView backgroundImage, @NonNull TextView titleText,
      @NonNull ImageView infoButton, @NonNull TextView typeLabel, @NonNull TextView progressText,
      @NonNull ProgressBar progressBar, @NonNull TextView daysLabel, @NonNull TextView daysText) {
    this.rootLayout = rootLayout;
    this.backgroundImage = backgroundImage;
    this.titleText = titleText;
    this.infoButton = infoButton;
    this.typeLabel = typeLabel;
    this.progressText = progressText;
    this.progressBar = progressBar;
    this.daysLabel = daysLabel;
    this.daysText = daysText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BannerChallengeActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while the parent still supplies
    // layout params. The returned view is then the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.banner_challenge_active, parent, false);
    if (attachToParent) {
      // This line runs only when attachToParent is true, and parent must then be non-null or
      // addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerChallengeActiveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first missing view.
    // For example, if typeLabel is absent, id is R.id.typeLabel and the later lookups never run.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) break missingId;
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) break missingId;
      id = R.id.typeLabel;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) break missingId;
      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) break missingId;
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) break missingId;
      id = R.id.daysLabel;
      TextView daysLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysLabel == null) break missingId;
      id = R.id.daysText;
      TextView daysText = ViewBindings.findChildViewById(rootView, id);
      if (daysText == null) break missingId;
      // The arguments follow constructor order, and several share the type TextView, so a swap
      // would compile but put views in the wrong fields.
      return new BannerChallengeActiveBinding((ConstraintLayout) rootView, backgroundImage,
          titleText, infoButton, typeLabel, progressText, progressBar, daysLabel, daysText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
