/*
 * Binds the views of one followed-author item: a card root holding a background image, a selection
 * circle, a name text and an inner constraint layout. inflate creates item_followed_author and
 * hands it to bind. bind resolves each child by id and fails with a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.SelectableCircle;

public final class FollowedAuthorItemBinding implements ViewBinding {
  /**
   * Same object as cardView; both come from the root passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final SelectableCircle ivSelected;

  /**
   * Found under the clMain id, not under an id matching the field name.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final AppCompatTextView tvName;

  private FollowedAuthorItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView ivBackground, @NonNull SelectableCircle ivSelected,
      @NonNull ConstraintLayout mainLayout, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivBackground = ivBackground;
    this.ivSelected = ivSelected;
    this.mainLayout = mainLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowedAuthorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_followed_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowedAuthorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clMain;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The root itself is the card, so no lookup or null check is needed. A root that is not a
      // CardView throws a ClassCastException here instead.
      CardView cardView = (CardView) rootView;

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      SelectableCircle ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new FollowedAuthorItemBinding((CardView) rootView, cardView, ivBackground, ivSelected,
          mainLayout, tvName);
    }
    // id still holds the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
