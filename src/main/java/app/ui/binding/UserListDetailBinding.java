/*
 * Holds the views of the user list detail screen: an app bar, texts for the list name, type,
 * description, element count and follower count, an add-elements button, a record list, a loading
 * view and an empty-state view. inflate builds fragment_user_list_detail and passes it to bind.
 * bind resolves each child by id and wraps the app bar and empty-state includes in their own
 * bindings. The first id not found stops bind with a NullPointerException naming it. Field names
 * differ from layout ids; for example, btAddElements fills addElementsButton.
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

public final class UserListDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addElementsButton;

  /**
   * Nested binding for the appBarLayout include; bind creates it before any other lookup.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerRecordsView rvListRecords;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView elementsText;

  @NonNull
  public final AppCompatTextView followersText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView typeText;

  /**
   * Nested binding built from the viewEmpty view by EmptyStateBinding3.bind.
   */
  @NonNull
  public final EmptyStateBinding3 emptyView;

  /**
   * Parameters use the layout-side names and are stored under the field names, so the mapping is
   * by position: tvListName goes to nameText, tvListType to typeText and viewEmpty to emptyView.
   */
  private UserListDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addElements, @NonNull AppBarBinding appBarLayout,
      @NonNull ConstraintLayout mainLayout,
      @NonNull NotTouchableLoadingView loadingView, @NonNull RecyclerRecordsView rvListRecords,
      @NonNull AppCompatTextView tvListDescription, @NonNull AppCompatTextView tvListElements,
      @NonNull AppCompatTextView tvListFollowers, @NonNull AppCompatTextView tvListName,
      @NonNull AppCompatTextView tvListType, @NonNull EmptyStateBinding3 viewEmpty) {
    this.rootView = rootView;
    this.addElementsButton = addElements;
    this.appBar = appBarLayout;
    this.mainLayout = mainLayout;
    this.loadingView = loadingView;
    this.rvListRecords = rvListRecords;
    this.descriptionText = tvListDescription;
    this.elementsText = tvListElements;
    this.followersText = tvListFollowers;
    this.nameText = tvListName;
    this.typeText = tvListType;
    this.emptyView = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_user_list_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // Kept as a plain View and handed to AppBarBinding.bind only after the null check.
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // If AppBarBinding.bind throws for a view missing inside the app bar, this method stops
      // before checking its own remaining ids.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.btAddElements;
      AppCompatButton addElements = ViewBindings.findChildViewById(rootView, id);
      if (addElements == null) {
        break missingId;
      }

      // The clMain id fills mainLayout.
      id = R.id.clMain;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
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

      id = R.id.tvListDescription;
      AppCompatTextView tvListDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvListDescription == null) {
        break missingId;
      }

      id = R.id.tvListElements;
      AppCompatTextView tvListElements = ViewBindings.findChildViewById(rootView, id);
      if (tvListElements == null) {
        break missingId;
      }

      id = R.id.tvListFollowers;
      AppCompatTextView tvListFollowers = ViewBindings.findChildViewById(rootView, id);
      if (tvListFollowers == null) {
        break missingId;
      }

      id = R.id.tvListName;
      AppCompatTextView tvListName = ViewBindings.findChildViewById(rootView, id);
      if (tvListName == null) {
        break missingId;
      }

      id = R.id.tvListType;
      AppCompatTextView tvListType = ViewBindings.findChildViewById(rootView, id);
      if (tvListType == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Built last, so its failures surface only after every direct child was found.
      EmptyStateBinding3 binding_viewEmpty = EmptyStateBinding3.bind(viewEmpty);

      // The root is cast to ConstraintLayout only here, after all lookups have succeeded.
      return new UserListDetailBinding((ConstraintLayout) rootView, addElements, binding_appBarLayout, mainLayout,
          loadingView, rvListRecords, tvListDescription, tvListElements, tvListFollowers, tvListName, tvListType, binding_viewEmpty);
    }
    // getResourceName gives a name of the form package:id/entry, for example ending in
    // id/viewEmpty, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
