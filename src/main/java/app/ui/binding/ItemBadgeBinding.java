/*
 * Binds the item_badge row layout to typed final fields covering its divider, icon, position and
 * result text, and its progress bar. inflate creates the root detached, attaches it to the parent
 * on request, and delegates to bind. bind casts the root, resolves each child by id in a fixed
 * order, and either returns a fully populated instance or throws a NullPointerException naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ItemBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final AppCompatImageView iconBadge;

  @NonNull
  public final AppCompatTextView position;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final AppCompatTextView subtitleBadge;

  @NonNull
  public final AppCompatTextView titleBadge;

  @NonNull
  public final AppCompatTextView won;

  /**
   * Private; instances come only from bind, which passes the root twice, as rootView and as
   * contentLayout.
   */
  private ItemBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerLine,
      @NonNull AppCompatImageView iconBadge, @NonNull AppCompatTextView position,
      @NonNull ProgressBar progressbar, @NonNull AppCompatTextView subtitleBadge,
      @NonNull AppCompatTextView titleBadge, @NonNull AppCompatTextView won) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerLine = dividerLine;
    this.iconBadge = iconBadge;
    this.position = position;
    this.progressbar = progressbar;
    this.subtitleBadge = subtitleBadge;
    this.titleBadge = titleBadge;
    this.won = won;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is invoked on it.
    View root = inflater.inflate(R.layout.item_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBadgeBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.icon_badge;
      AppCompatImageView iconBadge = ViewBindings.findChildViewById(rootView, id);
      if (iconBadge == null) {
        break missingId;
      }

      id = R.id.position;
      AppCompatTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // A platform ProgressBar, unlike the AppCompat text and image views bound around it.
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.subtitle_badge;
      AppCompatTextView subtitleBadge = ViewBindings.findChildViewById(rootView, id);
      if (subtitleBadge == null) {
        break missingId;
      }

      id = R.id.title_badge;
      AppCompatTextView titleBadge = ViewBindings.findChildViewById(rootView, id);
      if (titleBadge == null) {
        break missingId;
      }

      id = R.id.won;
      AppCompatTextView won = ViewBindings.findChildViewById(rootView, id);
      if (won == null) {
        break missingId;
      }

      // The root is cast again here; the same object fills both rootView and contentLayout.
      return new ItemBadgeBinding((ConstraintLayout) rootView, contentLayout, dividerLine,
          iconBadge, position, progressbar, subtitleBadge, titleBadge, won);
    }
    // Example: if the won text view is absent, id equals R.id.won and the exception message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
