/*
 * Binds the fragment_child_rss_layout tree: both inflate overloads create it and end in bind,
 * which finds six required children in a fixed order and stops at the first missing one, throwing
 * with that id's resource name. The empty-state child is not stored as a view. Instead it is
 * wrapped in an EmptyStateBinding4 built from it, so its own children are reachable through
 * emptyView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public final class ChildRssBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final View separator;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerRecordsView recordsList;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final EmptyStateBinding4 emptyView;

  private ChildRssBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView closeImage,
      @NonNull View separator, @NonNull NotTouchableLoadingView loadingView,
      @NonNull RecyclerRecordsView recordsList, @NonNull AppCompatTextView title,
      @NonNull EmptyStateBinding4 emptyView) {
    this.root = root;
    this.closeImage = closeImage;
    this.separator = separator;
    this.loadingView = loadingView;
    this.recordsList = recordsList;
    this.title = title;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChildRssBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached tree: with a null parent the inflater has no parent to derive
    // layout params from, and nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildRssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added by addView here rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.fragment_child_rss_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildRssBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run imageClose, lineSeparate, loading_view, rvListRss, tvTitle, viewEmpty, and id is
    // assigned just before each one, so after a break it names the lookup that failed. Example: if
    // rvListRss is absent, id equals R.id.rvListRss and the message names that id.
    missingId: {
      id = R.id.imageClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.lineSeparate;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvListRss;
      RecyclerRecordsView recordsList = ViewBindings.findChildViewById(rootView, id);
      if (recordsList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      // Fetched as a View so EmptyStateBinding4 can bind its own children.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs only once viewEmpty is found, so EmptyStateBinding4.bind always receives a non-null
      // view.
      EmptyStateBinding4 binding_emptyView = EmptyStateBinding4.bind(emptyView);

      // The ConstraintLayout cast is the last step, so a root of another class surfaces as
      // ClassCastException only when all six children exist.
      return new ChildRssBinding((ConstraintLayout) rootView, closeImage, separator, loadingView,
          recordsList, title, binding_emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
