/*
 * Holds typed references to the badges screen's list, loading overlay and nested disconnection
 * panel, all found once under a root ConstraintLayout. Callers either inflate the badges layout
 * through inflate, which then calls bind, or pass an existing view to bind directly. Both paths
 * return the same kind of instance, or throw a NullPointerException that names the first id not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class BadgesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView badgesList;

  @NonNull
  public final DisconnectionBinding disconnectionView;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  private BadgesBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView badgesList,
      @NonNull DisconnectionBinding disconnectionView,
      @NonNull NotTouchableLoadingView loadingView) {
    this.rootView = rootView;
    this.badgesList = badgesList;
    this.disconnectionView = disconnectionView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false still lets parent supply layout params for the root. Attaching is done
    // separately below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Lookups run in the order loading view, list, then disconnection panel. So when several ids
    // are absent, the loading view's id is the one reported.
    missingId: {
      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycle_badges;
      RecyclerView badgesList = ViewBindings.findChildViewById(rootView, id);
      if (badgesList == null) {
        break missingId;
      }

      id = R.id.view_disconnection;
      View viewDisconnection = ViewBindings.findChildViewById(rootView, id);
      if (viewDisconnection == null) {
        break missingId;
      }
      // The disconnection panel is wrapped in its own binding only after its root view is found. A
      // missing panel is therefore reported here under view_disconnection.
      DisconnectionBinding disconnectionView = DisconnectionBinding.bind(viewDisconnection);

      return new BadgesBinding((ConstraintLayout) rootView, badgesList, disconnectionView,
          loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
