/*
 * Binds a carousel block of an already inflated layout: a show-all image button, a
 * RecyclerRecordsView carousel, an item-count label and a title, with the root ConstraintLayout
 * also kept as container. Only bind exists, so the caller supplies the view. Each child is looked
 * up in turn, and the first missing id is reported by name through a NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TextViewWithValue;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public final class RssCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonShowAll;

  @NonNull
  public final RecyclerRecordsView carouselRss;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextViewWithValue labelNumItems;

  @NonNull
  public final AppCompatTextView titleRss;

  private RssCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton buttonShowAll, @NonNull RecyclerRecordsView carouselRss,
      @NonNull ConstraintLayout container, @NonNull TextViewWithValue labelNumItems,
      @NonNull AppCompatTextView titleRss) {
    this.rootView = rootView;
    this.buttonShowAll = buttonShowAll;
    this.carouselRss = carouselRss;
    this.container = container;
    this.labelNumItems = labelNumItems;
    this.titleRss = titleRss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RssCarouselBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.button_show_all;
      AppCompatImageButton buttonShowAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowAll == null) {
        break missingId;
      }

      id = R.id.carousel_rss;
      RecyclerRecordsView carouselRss = ViewBindings.findChildViewById(rootView, id);
      if (carouselRss == null) {
        break missingId;
      }

      // Taken from the root, not by id, after the first two lookups. If either of those lookups
      // fails, the root's type is never checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.label_num_items;
      TextViewWithValue labelNumItems = ViewBindings.findChildViewById(rootView, id);
      if (labelNumItems == null) {
        break missingId;
      }

      id = R.id.title_rss;
      AppCompatTextView titleRss = ViewBindings.findChildViewById(rootView, id);
      if (titleRss == null) {
        break missingId;
      }

      // rootView is cast again here although container already holds the same cast object, so both
      // fields refer to one view.
      return new RssCarouselBinding((ConstraintLayout) rootView, buttonShowAll, carouselRss,
          container, labelNumItems, titleRss);
    }
    // id holds the id assigned just before the break, which in every branch is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
