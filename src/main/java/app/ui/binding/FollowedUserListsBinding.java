/*
 * Gives typed access to the views of fragment_followed_user_lists, whose root is a
 * NestedScrollView. The one-argument inflate delegates with no parent. The three-argument inflate
 * builds the tree detached and optionally attaches it, and both paths end in bind. bind makes nine
 * child lookups in a fixed order, wraps two included layouts in nested bindings and takes the root
 * by cast. It either returns a filled instance or throws on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public final class FollowedUserListsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EmptyMainBinding authorsEmpty;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final EmptyStateBinding2 emptyListFollowed;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final LinearLayoutCompat lyAuthor;

  /**
   * This field refers to the same object as rootView. It is kept as a public field because getRoot
   * is the only other way to reach the root.
   */
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final RecyclerView rvAuthors;

  @NonNull
  public final PaginationRecyclerView rvList;

  @NonNull
  public final AppCompatTextView tvAuthorsElements;

  @NonNull
  public final AppCompatTextView tvPromptAuthors;

  private FollowedUserListsBinding(@NonNull NestedScrollView rootView,
      @NonNull EmptyMainBinding authorsEmpty, @NonNull ConstraintLayout clMain,
      @NonNull EmptyStateBinding2 emptyListFollowed, @NonNull NotTouchableLoadingView loadingView,
      @NonNull LinearLayoutCompat lyAuthor, @NonNull NestedScrollView root,
      @NonNull RecyclerView rvAuthors, @NonNull PaginationRecyclerView rvList,
      @NonNull AppCompatTextView tvAuthorsElements, @NonNull AppCompatTextView tvPromptAuthors) {
    this.rootView = rootView;
    this.authorsEmpty = authorsEmpty;
    this.clMain = clMain;
    this.emptyListFollowed = emptyListFollowed;
    this.loadingView = loadingView;
    this.lyAuthor = lyAuthor;
    this.root = root;
    this.rvAuthors = rvAuthors;
    this.rvList = rvList;
    this.tvAuthorsElements = tvAuthorsElements;
    this.tvPromptAuthors = tvPromptAuthors;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowedUserListsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is inflated without parent layout parameters and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowedUserListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root, not the parent, as the returned view, so bind always receives
    // the layout root.
    View root = inflater.inflate(R.layout.fragment_followed_user_lists, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowedUserListsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.authors_empty;
      View authorsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (authorsEmpty == null) {
        break missingId;
      }
      // The included layout's root is passed to its own binding, which resolves that layout's
      // children.
      EmptyMainBinding binding_authorsEmpty = EmptyMainBinding.bind(authorsEmpty);

      id = R.id.clMain;
      // The assignment fixes the expected class. A view with this id of another class throws
      // ClassCastException here, not the missing-view exception.
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.empty_list_followed;
      View emptyListFollowed = ViewBindings.findChildViewById(rootView, id);
      if (emptyListFollowed == null) {
        break missingId;
      }
      EmptyStateBinding2 binding_emptyListFollowed = EmptyStateBinding2.bind(emptyListFollowed);

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.lyAuthor;
      LinearLayoutCompat lyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (lyAuthor == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup. A root that is not a NestedScrollView
      // throws ClassCastException before any later id is checked.
      NestedScrollView root = (NestedScrollView) rootView;

      id = R.id.rvAuthors;
      RecyclerView rvAuthors = ViewBindings.findChildViewById(rootView, id);
      if (rvAuthors == null) {
        break missingId;
      }

      id = R.id.rvList;
      PaginationRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvAuthorsElements;
      AppCompatTextView tvAuthorsElements = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorsElements == null) {
        break missingId;
      }

      id = R.id.tvPromptAuthors;
      AppCompatTextView tvPromptAuthors = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptAuthors == null) {
        break missingId;
      }

      // Constructor arguments are matched by position. rootView and root receive the same object,
      // and the two AppCompatTextView arguments could be swapped without a compile error.
      return new FollowedUserListsBinding((NestedScrollView) rootView, binding_authorsEmpty, clMain,
          binding_emptyListFollowed, loadingView, lyAuthor, root, rvAuthors, rvList,
          tvAuthorsElements, tvPromptAuthors);
    }
    // Because lookups run in order, only the first missing view is named. For example, if both
    // rvAuthors and rvList are absent, only rvAuthors appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
