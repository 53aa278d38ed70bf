/*
 * View binding for the search filter list item layout, whose root is a MotionLayout. inflate
 * inflates the layout unattached, adds it to the parent only on request, and passes the root to
 * bind. bind finds five required children by id in order and takes the root itself as the
 * motionLayout field, so getRoot and motionLayout return the same object. A missing child makes
 * bind throw a NullPointerException naming that view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchFilterListItemBinding implements ViewBinding {
  @NonNull
  private final MotionLayout root;

  @NonNull
  public final AppCompatImageView arrowsDirection;

  @NonNull
  public final AppCompatTextView filterLabel;

  @NonNull
  public final RecyclerView filterListValues;

  @NonNull
  public final View lineTitleBottom;

  /**
   * Refers to the same object as root, because bind assigns the cast root view here instead of
   * looking up a child.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final AppCompatTextView titleList;

  /**
   * Private; bind calls it only after every lookup has succeeded, so no field is ever null.
   */
  private SearchFilterListItemBinding(@NonNull MotionLayout rootView,
      @NonNull AppCompatImageView arrowsDirection, @NonNull AppCompatTextView filterLabel,
      @NonNull RecyclerView filterListValues, @NonNull View lineTitleBottom,
      @NonNull MotionLayout motionLayout, @NonNull AppCompatTextView titleList) {
    this.root = rootView;
    this.arrowsDirection = arrowsDirection;
    this.filterLabel = filterLabel;
    this.filterListValues = filterListValues;
    this.lineTitleBottom = lineTitleBottom;
    this.motionLayout = motionLayout;
    this.titleList = titleList;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchFilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the item's root rather than the parent;
    // attaching is done below.
    View root = inflater.inflate(R.layout.search_filter_list_item_layout, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterListItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it naming the view that was not
      // found.
      id = R.id.arrows_direction;
      AppCompatImageView arrowsDirection = ViewBindings.findChildViewById(rootView, id);
      if (arrowsDirection == null) {
        break missingId;
      }

      id = R.id.filter_label;
      AppCompatTextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.filter_list_values;
      RecyclerView filterListValues = ViewBindings.findChildViewById(rootView, id);
      if (filterListValues == null) {
        break missingId;
      }

      id = R.id.line_title_bottom;
      View lineTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineTitleBottom == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, and a root that is not a MotionLayout throws
      // ClassCastException rather than reaching the missing-view path.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = R.id.title_list;
      AppCompatTextView titleList = ViewBindings.findChildViewById(rootView, id);
      if (titleList == null) {
        break missingId;
      }

      return new SearchFilterListItemBinding((MotionLayout) rootView, arrowsDirection, filterLabel,
          filterListValues, lineTitleBottom, motionLayout, titleList);
    }
    // Turns the numeric id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
