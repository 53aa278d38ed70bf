/*
 * Collects the events list screen's views under a root LinearLayout: a nested app bar binding, a
 * browse button, an empty-state scroll view with a nested image binding, the list, a circular
 * progress indicator and a message text. The one-argument inflate forwards to the three-argument
 * one with no parent, which loads the layout and passes its root to bind. bind resolves children
 * in a fixed order and either returns the binding or throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CircleProgressBar;

public final class EventsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final Button browseButton;

  @NonNull
  public final ScrollView emptyList;

  /**
   * Wraps the view under the image id in a RootBinding. Unlike most fields here it is a binding
   * rather than a view, so the views it holds are reached through it.
   */
  @NonNull
  public final RootBinding emptyImage;

  @NonNull
  public final RecyclerView list;

  /**
   * Filled from the constructor's progressBar argument, which bind reads from the loadingView id.
   */
  @NonNull
  public final CircleProgressBar loadingView;

  @NonNull
  public final TextView message;

  private EventsListBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull Button browseButton, @NonNull ScrollView emptyList, @NonNull RootBinding emptyImage,
      @NonNull RecyclerView list, @NonNull CircleProgressBar progressBar,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.browseButton = browseButton;
    this.emptyList = emptyList;
    this.emptyImage = emptyImage;
    this.list = list;
    this.loadingView = progressBar;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params, and it is never attached
    // because attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_events_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Nested bindings are built as soon as their root view is found. Any exception thrown from
      // AppBarBinding.bind therefore propagates before the later lookups run.
      AppBarBinding appBar = AppBarBinding.bind(appBarLayout);

      id = R.id.browse_learning_experiences;
      Button browseButton = ViewBindings.findChildViewById(rootView, id);
      if (browseButton == null) {
        break missingId;
      }

      id = R.id.empty_list_view;
      ScrollView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.image;
      View image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      RootBinding emptyImage = RootBinding.bind(image);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loadingView;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup succeeded. So a wrong root
      // type shows up as ClassCastException only once all children exist.
      return new EventsListBinding((LinearLayout) rootView, appBar, browseButton, emptyList,
          emptyImage, list, progressBar, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
