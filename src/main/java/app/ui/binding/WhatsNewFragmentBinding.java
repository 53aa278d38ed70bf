/*
 * Binds the fragment_whats_new layout: an accept button, a title, a RecyclerView, a
 * NestedScrollView and an image exposed as logo. inflate builds the layout unattached, optionally
 * adds it to the parent, and hands the root to bind. bind resolves accept_button first, then
 * reuses the root as contentLayout and looks up the remaining four children. Any missing child
 * stops binding with a NullPointerException carrying its resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

public final class WhatsNewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonView acceptButton;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from the oblevex_recycler_view id; the field name differs from the id.
   */
  @NonNull
  public final RecyclerView oblevexList;

  @NonNull
  public final NestedScrollView oblevexScroll;

  @NonNull
  public final AppCompatTextView oblevexTitle;

  /**
   * Filled from the view with id photo.
   */
  @NonNull
  public final AppCompatImageView logo;

  private WhatsNewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonView acceptButton, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView oblevexRecyclerView, @NonNull NestedScrollView oblevexScroll,
      @NonNull AppCompatTextView oblevexTitle, @NonNull AppCompatImageView photo) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.contentLayout = contentLayout;
    this.oblevexList = oblevexRecyclerView;
    this.oblevexScroll = oblevexScroll;
    this.oblevexTitle = oblevexTitle;
    this.logo = photo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_whats_new, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accept_button;
      ButtonView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      // The cast comes after the accept_button lookup. A missing accept_button therefore throws
      // NullPointerException before a wrongly typed root would throw ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.oblevex_recycler_view;
      RecyclerView oblevexRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (oblevexRecyclerView == null) {
        break missingId;
      }

      id = R.id.oblevex_scroll;
      NestedScrollView oblevexScroll = ViewBindings.findChildViewById(rootView, id);
      if (oblevexScroll == null) {
        break missingId;
      }

      id = R.id.oblevex_title;
      AppCompatTextView oblevexTitle = ViewBindings.findChildViewById(rootView, id);
      if (oblevexTitle == null) {
        break missingId;
      }

      id = R.id.photo;
      AppCompatImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      return new WhatsNewFragmentBinding((ConstraintLayout) rootView, acceptButton, contentLayout,
          oblevexRecyclerView, oblevexScroll, oblevexTitle, photo);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
