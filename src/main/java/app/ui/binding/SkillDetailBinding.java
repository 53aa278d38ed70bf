/*
 * Binds a skill detail layout under a ConstraintLayout root. Its children are two RecyclerViews
 * for levels and records, a title, a further-knowledge text, a NestedScrollableHost and a
 * DividedProgressBar. There is no inflate here: bind is applied to an existing view, resolves each
 * child in order and throws a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.custom.views.DividedProgressBar;
import velvitro.reader_kotlin.ui.custom.views.NestedScrollableHost;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SkillDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id levels. records is a separate RecyclerView, so the two lists keep separate
   * adapters and state.
   */
  @NonNull
  public final RecyclerView levels;

  @NonNull
  public final TextView moreKnowledge;

  /**
   * Filled from the id nestedScrollableHost. It is found by id like the other children, not
   * assumed to be the root.
   */
  @NonNull
  public final NestedScrollableHost nestedScrollableHost;

  @NonNull
  public final RecyclerView records;

  @NonNull
  public final TextView skillDetailTitle;

  @NonNull
  public final DividedProgressBar skillProgress;

  private SkillDetailBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView levels,
      @NonNull TextView moreKnowledge, @NonNull NestedScrollableHost nestedScrollableHost,
      @NonNull RecyclerView records, @NonNull TextView skillDetailTitle,
      @NonNull DividedProgressBar skillProgress) {
    this.rootView = rootView;
    this.levels = levels;
    this.moreKnowledge = moreKnowledge;
    this.nestedScrollableHost = nestedScrollableHost;
    this.records = records;
    this.skillDetailTitle = skillDetailTitle;
    this.skillProgress = skillProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be the root of this layout. Lookups search beneath it, and the final
   * cast requires it to be a ConstraintLayout.
   */
  @NonNull
  public static SkillDetailBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.levels;
      RecyclerView levels = ViewBindings.findChildViewById(rootView, id);
      if (levels == null) {
        break missingId;
      }

      id = R.id.more_knowledge;
      TextView moreKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (moreKnowledge == null) {
        break missingId;
      }

      id = R.id.nestedScrollableHost;
      NestedScrollableHost nestedScrollableHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollableHost == null) {
        break missingId;
      }

      id = R.id.records;
      RecyclerView records = ViewBindings.findChildViewById(rootView, id);
      if (records == null) {
        break missingId;
      }

      id = R.id.skill_detail_title;
      TextView skillDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (skillDetailTitle == null) {
        break missingId;
      }

      id = R.id.skill_progress;
      DividedProgressBar skillProgress = ViewBindings.findChildViewById(rootView, id);
      if (skillProgress == null) {
        break missingId;
      }

      // All six children were found. The root cast throws ClassCastException if the view is of
      // another type.
      return new SkillDetailBinding((ConstraintLayout) rootView, levels, moreKnowledge,
          nestedScrollableHost, records, skillDetailTitle, skillProgress);
    }
    // If levels and records are both missing, the message names levels because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
