/*
 * Binds the book information screen, whose root is a MotionLayout. Its children are an info
 * container, two guidelines, author, publisher, summary and title texts, an arrow image and a
 * thumbnail. Both inflate overloads reach bind, which casts the root first and then resolves each
 * child in order, throwing on the first missing id. The layout field and getRoot() return the same
 * MotionLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ThumbnailImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InformationBookBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  /**
   * This is the same instance as rootView, taken by casting the root.
   */
  @NonNull
  public final MotionLayout layout;

  @NonNull
  public final RelativeLayout infoContainer;

  @NonNull
  public final Guideline thumbnailGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final AppCompatTextView author;

  @NonNull
  public final AppCompatImageView containerArrow;

  @NonNull
  public final AppCompatTextView publisher;

  /**
   * Filled from the id info_resume.
   */
  @NonNull
  public final AppCompatTextView resume;

  @NonNull
  public final ThumbnailImageView thumbnail;

  @NonNull
  public final AppCompatTextView title;

  private InformationBookBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout layout,
      @NonNull RelativeLayout infoContainer, @NonNull Guideline thumbnailGuideline,
      @NonNull Guideline topGuideline, @NonNull AppCompatTextView author,
      @NonNull AppCompatImageView containerArrow, @NonNull AppCompatTextView publisher,
      @NonNull AppCompatTextView resume, @NonNull ThumbnailImageView thumbnail,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.infoContainer = infoContainer;
    this.thumbnailGuideline = thumbnailGuideline;
    this.topGuideline = topGuideline;
    this.author = author;
    this.containerArrow = containerArrow;
    this.publisher = publisher;
    this.resume = resume;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the three-argument form never
    // reaches addView with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout parameters. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_information_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationBookBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a MotionLayout throws ClassCastException
      // before any child is checked.
      MotionLayout layout = (MotionLayout) rootView;

      id = R.id.container_info_book;
      RelativeLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.guideline_thumbnail;
      Guideline thumbnailGuideline = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailGuideline == null) {
        break missingId;
      }

      // Ids in this layout mix naming styles, such as guidelineTop and guideline_thumbnail. Each
      // lookup must use the exact id from the layout.
      id = R.id.guidelineTop;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.info_author;
      AppCompatTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.info_container_arrow;
      AppCompatImageView containerArrow = ViewBindings.findChildViewById(rootView, id);
      if (containerArrow == null) {
        break missingId;
      }

      id = R.id.info_publisher;
      AppCompatTextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.info_resume;
      AppCompatTextView resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      id = R.id.info_thumbnail;
      ThumbnailImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.info_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All eight lookups succeeded. The root is passed twice, once as rootView and once as
      // layout, and both are the same object.
      return new InformationBookBinding((MotionLayout) rootView, layout, infoContainer,
          thumbnailGuideline, topGuideline, author, containerArrow, publisher, resume, thumbnail,
          title);
    }
    // id holds the last assigned lookup. If info_thumbnail and info_title are both missing, the
    // message names info_thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
