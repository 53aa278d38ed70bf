/*
 * Turns the fragment_about layout into typed view fields: inflate builds the tree and passes its
 * root to bind. bind looks up each required child by id in a fixed order. It either returns a
 * binding holding all of them or throws, naming the first one absent. The aboutData child is
 * wrapped in its own AboutDataBinding during bind, and anything that call throws passes straight
 * out.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.velvitro.digcomp.R;

public final class AboutFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AboutDataBinding aboutData;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  private AboutFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AboutDataBinding aboutData,
      @NonNull AppBarLayout appBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aboutData = aboutData;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the new root, not parent, comes back; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.aboutData;
      View aboutData = ViewBindings.findChildViewById(rootView, id);
      if (aboutData == null) {
        break missingId;
      }
      AboutDataBinding binding_aboutData = AboutDataBinding.bind(aboutData);

      // The app bar is fetched directly as an AppBarLayout, and its toolbar is looked up
      // separately rather than through AppBarBinding.
      id = R.id.appBarLayout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AboutFragmentBinding((ConstraintLayout) rootView, binding_aboutData, appBar,
          toolbar);
    }
    // Reached only by a break; the message carries the full package:id/entry name of the id last
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
