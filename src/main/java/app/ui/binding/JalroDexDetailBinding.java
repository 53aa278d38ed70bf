/*
 * Gives typed access to the views of the fragment_followed_authors_detail layout. inflate creates
 * the tree and passes it to bind. bind walks eight ids in a fixed order, and two of the children
 * found are wrapped at once in their own bindings: AppBarBinding and EmptyStateBinding4. The first
 * missing id stops the walk and is reported by its resource name. The constructor then copies the
 * local views, named after their layout ids, into public fields that carry different names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public final class JalroDexDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding produced by AppBarBinding.bind from the child under R.id.appBarLayout.
   */
  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final AppCompatButton addElementsButton;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerRecordsView recordsList;

  @NonNull
  public final AppCompatTextView elementsLabel;

  @NonNull
  public final AppCompatTextView tvListName;

  /**
   * Binding of an included layout, built by EmptyStateBinding4.bind from the child found under
   * R.id.viewEmpty.
   */
  @NonNull
  public final EmptyStateBinding4 emptyView;

  /**
   * Parameters follow the layout ids while the fields use other names, for example rvListRecords
   * is stored as recordsList. Several parameters share a type, so tvListElements and tvListName
   * could be swapped in the call from bind and still compile.
   */
  private JalroDexDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull AppCompatButton btAddElements,
      @NonNull ConstraintLayout clMain, @NonNull NotTouchableLoadingView loadingView,
      @NonNull RecyclerRecordsView rvListRecords, @NonNull AppCompatTextView tvListElements,
      @NonNull AppCompatTextView tvListName, @NonNull EmptyStateBinding4 viewEmpty) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.addElementsButton = btAddElements;
    this.clMain = clMain;
    this.loadingView = loadingView;
    this.recordsList = rvListRecords;
    this.elementsLabel = tvListElements;
    this.tvListName = tvListName;
    this.emptyView = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JalroDexDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called without attaching, so it returns the new root, not the parent.
    // A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_followed_authors_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalroDexDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Binding the app bar here, before btAddElements is checked, means an exception from
      // AppBarBinding.bind surfaces before any later missing-view error.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.btAddElements;
      AppCompatButton btAddElements = ViewBindings.findChildViewById(rootView, id);
      if (btAddElements == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvListRecords;
      RecyclerRecordsView rvListRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvListRecords == null) {
        break missingId;
      }

      id = R.id.tvListElements;
      AppCompatTextView tvListElements = ViewBindings.findChildViewById(rootView, id);
      if (tvListElements == null) {
        break missingId;
      }

      id = R.id.tvListName;
      AppCompatTextView tvListName = ViewBindings.findChildViewById(rootView, id);
      if (tvListName == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Same pattern as the app bar: this is the last lookup, so the nested bind runs only when
      // every other child exists.
      EmptyStateBinding4 binding_viewEmpty = EmptyStateBinding4.bind(viewEmpty);

      // Arguments must follow the constructor order. The cast of the root happens only here, after
      // all lookups.
      return new JalroDexDetailBinding((ConstraintLayout) rootView, binding_appBarLayout,
          btAddElements, clMain, loadingView, rvListRecords, tvListElements, tvListName,
          binding_viewEmpty);
    }
    // Reports the id left in place by the failed lookup. For example, a tree without viewEmpty
    // gives a message ending in ":id/viewEmpty".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
