/*
 * Binds fragment_favorites. inflate builds the layout detached and passes its root to bind, which
 * finds six required children and returns them with the root. toolbarLayout and emptyLayout are
 * included layouts handed to AppBarBinding.bind and EmptyViewBinding.bind, so those bindings' own
 * required views must be present too. The first absent id stops all later lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

/**
 * Holds the views of fragment_favorites (the favorites list), with the app bar and the empty
 * message bound through their own binding classes.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding toolbarLayout;

  @NonNull
  public final AppCompatTextView itemsCount;

  @NonNull
  public final RecyclerRecordsView recordsView;

  /**
   * This is a nested binding whose callToActionButton is a different view from emptyButton, which
   * this class looks up under its own id.
   */
  @NonNull
  public final EmptyViewBinding emptyLayout;

  @NonNull
  public final AppCompatButton emptyButton;

  @NonNull
  public final ProgressBar loading;

  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding toolbarLayout, @NonNull AppCompatTextView itemsCount,
      @NonNull RecyclerRecordsView recordsView, @NonNull EmptyViewBinding emptyLayout,
      @NonNull AppCompatButton emptyButton, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.itemsCount = itemsCount;
    this.recordsView = recordsView;
    this.emptyLayout = emptyLayout;
    this.emptyButton = emptyButton;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root. Attaching, when
    // asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // The exception names the first view the layout lacks.
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its null check. If the app bar layout lacks one of its
      // own views, that nested bind throws with the nested id, and itemsCount and the later
      // lookups never run.
      AppBarBinding binding_toolbarLayout = AppBarBinding.bind(toolbarLayout);

      id = R.id.itemsCount;
      AppCompatTextView itemsCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsCount == null) {
        break missingId;
      }

      id = R.id.recordsView;
      RecyclerRecordsView recordsView = ViewBindings.findChildViewById(rootView, id);
      if (recordsView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // As with the toolbar, a failure inside EmptyViewBinding.bind stops this method before
      // emptyButton is looked up.
      EmptyViewBinding binding_emptyLayout = EmptyViewBinding.bind(emptyLayout);

      id = R.id.emptyButton;
      AppCompatButton emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The nested bindings are passed here rather than the raw included views, and the root is
      // cast only after every lookup has succeeded.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView, binding_toolbarLayout,
          itemsCount, recordsView, binding_emptyLayout, emptyButton, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
