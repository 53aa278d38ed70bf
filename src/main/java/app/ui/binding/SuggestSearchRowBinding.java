/*
 * Binds one suggestion row of a search list: an icon thumbnail, an already-on-Otk label, a record
 * count, author and publisher texts, a request-loan button, a thumbnail and a title, with the root
 * ConstraintLayout also exposed as container. inflate loads the layout_suggest_search_row layout
 * and passes its root to bind. bind resolves the eight children by id in a fixed order and either
 * returns the binding or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.cyraVel.view.widgets.AddCyraVelButton;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public final class SuggestSearchRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Found under suggest_icon_thumbnail. It is separate from thumbnail, which comes from
   * suggest_search_thumbnail and has the ThumbnailImageView type.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView alreadyOnOtk;

  @NonNull
  public final AppCompatTextView recordCount;

  /**
   * author and publisher are plain TextView fields, so any TextView subtype under their ids is
   * accepted.
   */
  @NonNull
  public final TextView author;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final AddCyraVelButton requestLoanButton;

  @NonNull
  public final ThumbnailImageView thumbnail;

  @NonNull
  public final AppCompatTextView title;

  private SuggestSearchRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon,
      @NonNull AppCompatTextView alreadyOnOtk, @NonNull AppCompatTextView recordCount,
      @NonNull TextView author, @NonNull TextView publisher,
      @NonNull AddCyraVelButton requestLoanButton, @NonNull ThumbnailImageView thumbnail,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.alreadyOnOtk = alreadyOnOtk;
    this.recordCount = recordCount;
    this.author = author;
    this.publisher = publisher;
    this.requestLoanButton = requestLoanButton;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent only informing its layout params. With
    // attachToParent true the caller must supply a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_suggest_search_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestSearchRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // The container cast comes before the first lookup, so a root of the wrong type fails at
      // once with ClassCastException, before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.suggest_icon_thumbnail;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.suggest_record_already_on_otk;
      AppCompatTextView alreadyOnOtk = ViewBindings.findChildViewById(rootView, id);
      if (alreadyOnOtk == null) {
        break missingId;
      }

      id = R.id.suggest_record_count;
      AppCompatTextView recordCount = ViewBindings.findChildViewById(rootView, id);
      if (recordCount == null) {
        break missingId;
      }

      id = R.id.suggest_search_author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // The id here is suggest_search_label_publisher, while the field keeps the shorter name
      // publisher.
      id = R.id.suggest_search_label_publisher;
      TextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.suggest_search_request_loan;
      // The cast to AddCyraVelButton fails if the layout declares another type under this
      // id.
      AddCyraVelButton requestLoanButton = ViewBindings.findChildViewById(rootView, id);
      if (requestLoanButton == null) {
        break missingId;
      }

      id = R.id.suggest_search_thumbnail;
      ThumbnailImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.suggest_search_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SuggestSearchRowBinding((ConstraintLayout) rootView, container, icon,
          alreadyOnOtk, recordCount, author, publisher, requestLoanButton, thumbnail, title);
    }
    // Example: if suggest_record_count were absent, id would still hold that id here. The message
    // would carry its resource name, and no later lookup would have been attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
