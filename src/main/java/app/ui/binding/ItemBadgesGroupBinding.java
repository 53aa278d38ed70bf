/*
 * Binds a ConstraintLayout item holding a guideline, a RecyclerView and a text view. inflate
 * inflates item_badges_group unattached, optionally adds it to parent, and passes it to bind. bind
 * requires all three children by ID and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ItemBadgesGroupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a View and is found by ID like the others. It is required, so a layout without
   * it fails to bind.
   */
  public final Guideline guidelineStart;

  public final RecyclerView recycleItemBadges;

  public final AppCompatTextView textItemBadges;

  private ItemBadgesGroupBinding(ConstraintLayout rootView, Guideline guidelineStart,
      RecyclerView recycleItemBadges, AppCompatTextView textItemBadges) {
    this.rootView = rootView;
    this.guidelineStart = guidelineStart;
    this.recycleItemBadges = recycleItemBadges;
    this.textItemBadges = textItemBadges;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemBadgesGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false gives the root layout params from parent without
    // adding it there.
    View root = inflater.inflate(R.layout.item_badges_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing ID; for example, without guideline_start, recycle_item_badges is
   * never looked up.
   */
  public static ItemBadgesGroupBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.recycle_item_badges;
      RecyclerView recycleItemBadges = ViewBindings.findChildViewById(rootView, id);
      if (recycleItemBadges == null) {
        break missingId;
      }

      id = R.id.text_item_badges;
      AppCompatTextView textItemBadges = ViewBindings.findChildViewById(rootView, id);
      if (textItemBadges == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, after all three lookups
      // have succeeded.
      return new ItemBadgesGroupBinding((ConstraintLayout) rootView, guidelineStart,
          recycleItemBadges, textItemBadges);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
