/*
 * Binds the views of fragment_purchase_suggest, whose root is a ConstraintLayout, to typed fields.
 * inflate builds the tree detached, optionally attaches it and calls bind. bind makes eight child
 * lookups in a fixed order, wrapping the app bar and the empty-state view in nested bindings and
 * taking the root itself as container. It returns a filled instance or throws, naming the first
 * missing view. All fields are final and assigned once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class PurchaseSuggestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds the nested binding for the app bar include, not the raw view, so the
   * include's children are reached through it.
   */
  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final AppCompatButton btnNewSuggest;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout containerErrorView;

  @NonNull
  public final EmptyStateBinding2 emptySuggestViewList;

  /**
   * gradient is kept as a plain View, so any view class is accepted under that id.
   */
  @NonNull
  public final View gradient;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerView suggestList;

  private PurchaseSuggestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull LinearLayout bottom,
      @NonNull AppCompatButton btnNewSuggest, @NonNull ConstraintLayout container,
      @NonNull FrameLayout containerErrorView, @NonNull EmptyStateBinding2 emptySuggestViewList,
      @NonNull View gradient, @NonNull NotTouchableLoadingView loadingView,
      @NonNull RecyclerView suggestList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottom = bottom;
    this.btnNewSuggest = btnNewSuggest;
    this.container = container;
    this.containerErrorView = containerErrorView;
    this.emptySuggestViewList = emptySuggestViewList;
    this.gradient = gradient;
    this.loadingView = loadingView;
    this.suggestList = suggestList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root instead of the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_purchase_suggest, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSuggestBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The nested bind works on the found subtree only, so the app bar's own children are
      // resolved relative to it.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btnNewSuggest;
      AppCompatButton btnNewSuggest = ViewBindings.findChildViewById(rootView, id);
      if (btnNewSuggest == null) {
        break missingId;
      }

      // container and rootView end up as the same object. The cast throws ClassCastException if
      // the root is not a ConstraintLayout, and that happens before the remaining ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_error_view;
      FrameLayout containerErrorView = ViewBindings.findChildViewById(rootView, id);
      if (containerErrorView == null) {
        break missingId;
      }

      id = R.id.empty_suggest_view_list;
      View emptySuggestViewList = ViewBindings.findChildViewById(rootView, id);
      if (emptySuggestViewList == null) {
        break missingId;
      }
      // The empty-state include gets its own binding, as the app bar did above.
      EmptyStateBinding2 binding_emptySuggestViewList = EmptyStateBinding2.bind(emptySuggestViewList);

      id = R.id.gradient;
      View gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.suggest_list;
      RecyclerView suggestList = ViewBindings.findChildViewById(rootView, id);
      if (suggestList == null) {
        break missingId;
      }

      // Arguments are positional. The two ConstraintLayout parameters, rootView and container,
      // receive the same object here.
      return new PurchaseSuggestBinding((ConstraintLayout) rootView, binding_appBarLayout, bottom,
          btnNewSuggest, container, containerErrorView, binding_emptySuggestViewList, gradient,
          loadingView, suggestList);
    }
    // id holds the failing lookup's id. If suggest_list alone is missing, the message ends with
    // its resource name, in the form package:id/suggest_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
