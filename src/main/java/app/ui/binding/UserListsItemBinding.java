/*
 * Binds a user-list item: a ConstraintLayout root holding an info block, a RecyclerRecordsView,
 * four text views and the included visualization_empty layout. inflate creates the item and passes
 * its root to bind. bind requires every child, wraps the visualization_empty view in an
 * EmptyMainBinding, and throws naming the first ID that is missing. Every field is declared
 * non-null, so callers use them without checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public final class UserListsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Bound from ID rvList, and the constructor receives it as recordsList.
   */
  @NonNull
  public final RecyclerRecordsView rvList;

  @NonNull
  public final AppCompatTextView elementsText;

  /**
   * Bound from ID tvListFollowers, and the constructor receives it as followersText.
   */
  @NonNull
  public final AppCompatTextView tvListFollowers;

  @NonNull
  public final AppCompatTextView tvListType;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * A binding object built from the view with ID visualization_empty, not the view itself.
   */
  @NonNull
  public final EmptyMainBinding emptyVisualization;

  private UserListsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout container,
      @NonNull RecyclerRecordsView recordsList, @NonNull AppCompatTextView elementsText,
      @NonNull AppCompatTextView followersText, @NonNull AppCompatTextView listTypeText,
      @NonNull AppCompatTextView nameText, @NonNull EmptyMainBinding emptyVisualization) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.container = container;
    this.rvList = recordsList;
    this.elementsText = elementsText;
    this.tvListFollowers = followersText;
    this.tvListType = listTypeText;
    this.nameText = nameText;
    this.emptyVisualization = emptyVisualization;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_lists_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup that returns null breaks to the exception below with id naming it. The
    // order is clInfo, rvList, tvElements, tvListFollowers, tvListType, tvName,
    // visualization_empty, so the first missing one in that list is reported.
    missingId: {
      id = R.id.clInfo;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The root itself, cast without a lookup. A root of another type fails with
      // ClassCastException after clInfo was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rvList;
      RecyclerRecordsView recordsList = ViewBindings.findChildViewById(rootView, id);
      if (recordsList == null) {
        break missingId;
      }

      id = R.id.tvElements;
      AppCompatTextView elementsText = ViewBindings.findChildViewById(rootView, id);
      if (elementsText == null) {
        break missingId;
      }

      id = R.id.tvListFollowers;
      AppCompatTextView followersText = ViewBindings.findChildViewById(rootView, id);
      if (followersText == null) {
        break missingId;
      }

      id = R.id.tvListType;
      AppCompatTextView listTypeText = ViewBindings.findChildViewById(rootView, id);
      if (listTypeText == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.visualization_empty;
      View visualizationEmpty = ViewBindings.findChildViewById(rootView, id);
      // The view is checked before it is wrapped, so EmptyMainBinding.bind is never given null.
      if (visualizationEmpty == null) {
        break missingId;
      }
      EmptyMainBinding emptyVisualization = EmptyMainBinding.bind(visualizationEmpty);

      // Reached only when all seven lookups succeeded.
      return new UserListsItemBinding((ConstraintLayout) rootView, infoLayout, container,
          recordsList, elementsText, followersText, listTypeText, nameText, emptyVisualization);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
