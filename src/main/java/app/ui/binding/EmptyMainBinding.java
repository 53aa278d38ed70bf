/*
 * Binds an already inflated empty-state layout: an add-list control, a card, a linear layout and a
 * message text, all under a root ConstraintLayout. Only bind is offered, so the caller must
 * inflate or include the layout itself and pass its root. Lookups proceed in order and stop at the
 * first absent id, whose resource name goes into the thrown NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class EmptyMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatTextView; bind returns the view under bt_add_list cast to that type, which
   * fails if the layout holds another type there.
   */
  @NonNull
  public final AppCompatTextView btAddList;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView emptyCard;

  @NonNull
  public final LinearLayoutCompat emptyLayout;

  @NonNull
  public final AppCompatTextView emptyMessage;

  private EmptyMainBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btAddList,
      @NonNull ConstraintLayout container, @NonNull CardView emptyCard,
      @NonNull LinearLayoutCompat emptyLayout, @NonNull AppCompatTextView emptyMessage) {
    this.rootView = rootView;
    this.btAddList = btAddList;
    this.container = container;
    this.emptyCard = emptyCard;
    this.emptyLayout = emptyLayout;
    this.emptyMessage = emptyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyMainBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.bt_add_list;
      AppCompatTextView btAddList = ViewBindings.findChildViewById(rootView, id);
      if (btAddList == null) {
        break missingId;
      }

      // The container is the root itself, cast after the first lookup. So a missing bt_add_list is
      // reported before a wrong root type is detected.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cvEmptyMain;
      CardView emptyCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyCard == null) {
        break missingId;
      }

      id = R.id.lyEmptyMain;
      LinearLayoutCompat emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      AppCompatTextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      return new EmptyMainBinding((ConstraintLayout) rootView, btAddList, container, emptyCard,
          emptyLayout, emptyMessage);
    }
    // Reached only through a break, with id holding the id of the lookup that returned null.
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
