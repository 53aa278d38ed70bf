/*
 * Wraps a layout whose root is itself a RecyclerView and exposes that one view both as the root
 * and as chaptersList, so no child lookup is needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digcomp.R;

public final class ChaptersListBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView chaptersList;

  private ChaptersListBinding(RecyclerView rootView, RecyclerView chaptersList) {
    this.rootView = rootView;
    this.chaptersList = chaptersList;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static ChaptersListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so layout params come from parent; parent needs to be
    // non-null only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chapters_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChaptersListBinding bind(View rootView) {
    // Checked explicitly because no ID lookup runs here that could report a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView chaptersList = (RecyclerView) rootView;

    return new ChaptersListBinding((RecyclerView) rootView, chaptersList);
  }
}
