/*
 * Binds the search result screen, whose top view is a DrawerLayout. It holds an included app bar,
 * a facets RecyclerView, two filter containers, a loading overlay, a main ConstraintLayout and the
 * results RecyclerView. inflate builds R.layout.fragment_search_result and passes the top view to
 * bind. bind first finds the app bar and wraps it with AppBarBinding, then casts the top view and
 * finds the remaining children, throwing on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchResultBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  /**
   * This is a nested binding built by AppBarBinding.bind from the view with id appBarLayout.
   */
  @NonNull
  public final AppBarBinding appBar;

  /**
   * This is the same object as root, obtained by casting the top view.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final RecyclerView facetsList;

  @NonNull
  public final FrameLayout filterContainer;

  /**
   * This field is filled from the id filterContainerphone, whose spelling differs from the field
   * name.
   */
  @NonNull
  public final FrameLayout filterContainerPhone;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final RecyclerView searchResultsList;

  private SearchResultBinding(@NonNull DrawerLayout root, @NonNull AppBarBinding appBar,
      @NonNull DrawerLayout drawer, @NonNull RecyclerView facetsList,
      @NonNull FrameLayout filterContainer, @NonNull FrameLayout filterContainerPhone,
      @NonNull NotTouchableLoadingView loadingView, @NonNull ConstraintLayout mainConstraint,
      @NonNull RecyclerView searchResultsList) {
    this.root = root;
    this.appBar = appBar;
    this.drawer = drawer;
    this.facetsList = facetsList;
    this.filterContainer = filterContainer;
    this.filterContainerPhone = filterContainerPhone;
    this.loadingView = loadingView;
    this.mainConstraint = mainConstraint;
    this.searchResultsList = searchResultsList;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the DrawerLayout itself. addView then
    // attaches it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The app bar is fetched as a plain View because its children are reached through the nested
      // AppBarBinding.
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Exceptions from AppBarBinding.bind are not caught here and propagate to the caller as they
      // are.
      AppBarBinding appBar = AppBarBinding.bind(appBarLayout);

      // The cast comes after the app bar lookup, so a missing appBarLayout is reported even when
      // the top view is not a DrawerLayout.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.facets_list;
      RecyclerView facetsList = ViewBindings.findChildViewById(rootView, id);
      if (facetsList == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      FrameLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filterContainerphone;
      FrameLayout filterContainerphone = ViewBindings.findChildViewById(rootView, id);
      if (filterContainerphone == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainConstraint;
      ConstraintLayout mainConstraint = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraint == null) {
        break missingId;
      }

      id = R.id.search_results_list;
      RecyclerView searchResultsList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsList == null) {
        break missingId;
      }

      // root and drawer receive the same DrawerLayout, and filterContainerphone fills
      // filterContainerPhone.
      return new SearchResultBinding((DrawerLayout) rootView, appBar, drawer, facetsList,
          filterContainer, filterContainerphone, loadingView, mainConstraint, searchResultsList);
    }
    // For example, if appBarLayout, facets_list and filterContainer are found but
    // filterContainerphone is absent, the message names filterContainerphone. loading_view,
    // mainConstraint and search_results_list are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
