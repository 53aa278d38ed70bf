/*
 * Holds typed references to the views of the own-user-lists fragment layout, so callers look each
 * view up only once. Either inflate overload builds the view tree and passes its root to bind.
 * bind finds each required child in a fixed order and hands the two included empty-state blocks to
 * ViewEmptyActionBinding.bind. It then builds the instance, whose fields are final and set only in
 * the private constructor. The first id that cannot be found ends the lookup with a
 * NullPointerException naming that id, so no partly filled binding is ever returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

/** Binds the fragment_own_user_lists layout (favorites block and the user's own lists). */
public final class FragmentOwnUserListsBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns it already typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnAddList;

  @NonNull
  public final ViewEmptyActionBinding emptyViewFavorites;

  @NonNull
  public final ViewEmptyActionBinding emptyViewLists;

  @NonNull
  public final LinearLayoutCompat layoutFavorites;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerRecordsView rvFavorites;

  @NonNull
  public final RecyclerView rvUserLists;

  @NonNull
  public final AppCompatTextView tvFavoritesCount;

  private FragmentOwnUserListsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnAddList, @NonNull ViewEmptyActionBinding emptyViewFavorites,
      @NonNull ViewEmptyActionBinding emptyViewLists, @NonNull LinearLayoutCompat layoutFavorites,
      @NonNull NotTouchableLoadingView loadingView, @NonNull RecyclerRecordsView rvFavorites,
      @NonNull RecyclerView rvUserLists, @NonNull AppCompatTextView tvFavoritesCount) {
    this.rootView = rootView;
    this.btnAddList = btnAddList;
    this.emptyViewFavorites = emptyViewFavorites;
    this.emptyViewLists = emptyViewLists;
    this.layoutFavorites = layoutFavorites;
    this.loadingView = loadingView;
    this.rvFavorites = rvFavorites;
    this.rvUserLists = rvUserLists;
    this.tvFavoritesCount = tvFavoritesCount;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOwnUserListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the root's layout params are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOwnUserListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches, but it still gets the parent so the root's layout params
    // are built for it; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_own_user_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOwnUserListsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming exactly the view
    // that was missing, and the code after the block reports it.
    missingId: {
      id = R.id.btnAddList;
      AppCompatButton btnAddList = ViewBindings.findChildViewById(rootView, id);
      if (btnAddList == null) {
        break missingId;
      }

      id = R.id.emptyViewFavorites;
      View emptyViewFavorites = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewFavorites == null) {
        break missingId;
      }
      // The include's root goes to the nested binding, which throws the same way if its button,
      // description or title is absent.
      ViewEmptyActionBinding binding_emptyViewFavorites = ViewEmptyActionBinding.bind(emptyViewFavorites);

      id = R.id.emptyViewLists;
      View emptyViewLists = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLists == null) {
        break missingId;
      }
      ViewEmptyActionBinding binding_emptyViewLists = ViewEmptyActionBinding.bind(emptyViewLists);

      id = R.id.layoutFavorites;
      LinearLayoutCompat layoutFavorites = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavorites == null) {
        break missingId;
      }

      // The layout id here is loading_view, while the field is named loadingView.
      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvFavorites;
      RecyclerRecordsView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.rvUserLists;
      RecyclerView rvUserLists = ViewBindings.findChildViewById(rootView, id);
      if (rvUserLists == null) {
        break missingId;
      }

      id = R.id.tvFavoritesCount;
      AppCompatTextView tvFavoritesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoritesCount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new FragmentOwnUserListsBinding((NestedScrollView) rootView, btnAddList,
          binding_emptyViewFavorites, binding_emptyViewLists, layoutFavorites, loadingView,
          rvFavorites, rvUserLists, tvFavoritesCount);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
