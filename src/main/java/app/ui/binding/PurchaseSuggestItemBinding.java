/*
 * Inflates or binds a purchase suggestion list item and holds typed references to its nine
 * required children plus the root. inflate creates the view tree without attaching it, adds it to
 * the parent only when asked, and passes it to bind. bind checks the children in a fixed order,
 * author first and title last, and stops at the first one that is missing. It then throws an
 * exception carrying that id's resource name, and it builds the binding only when all nine are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.cyraVel.view.widgets.CyraVelStatusTextView;

public final class PurchaseSuggestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout object as rootView; bind casts it from the root and does not
   * look it up as a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView suggestAuthor;

  @NonNull
  public final AppCompatTextView suggestLabelRequest;

  @NonNull
  public final AppCompatTextView suggestLabelResponse;

  @NonNull
  public final AppCompatTextView suggestLabelStatus;

  @NonNull
  public final AppCompatImageView suggestRemove;

  @NonNull
  public final AppCompatTextView suggestRequest;

  @NonNull
  public final AppCompatTextView suggestResponse;

  @NonNull
  public final CyraVelStatusTextView suggestStatus;

  @NonNull
  public final AppCompatTextView suggestTitle;

  private PurchaseSuggestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView suggestAuthor,
      @NonNull AppCompatTextView suggestLabelRequest,
      @NonNull AppCompatTextView suggestLabelResponse,
      @NonNull AppCompatTextView suggestLabelStatus, @NonNull AppCompatImageView suggestRemove,
      @NonNull AppCompatTextView suggestRequest, @NonNull AppCompatTextView suggestResponse,
      @NonNull CyraVelStatusTextView suggestStatus,
      @NonNull AppCompatTextView suggestTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.suggestAuthor = suggestAuthor;
    this.suggestLabelRequest = suggestLabelRequest;
    this.suggestLabelResponse = suggestLabelResponse;
    this.suggestLabelStatus = suggestLabelStatus;
    this.suggestRemove = suggestRemove;
    this.suggestRequest = suggestRequest;
    this.suggestResponse = suggestResponse;
    this.suggestStatus = suggestStatus;
    this.suggestTitle = suggestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params for the root, but attaching is left to the
    // check below. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.list_item_purchase_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSuggestItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast needs no lookup and no null check. A root of another type throws a
      // ClassCastException before any child is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.suggest_author;
      // findChildViewById returns the view with this id as the requested type. A view of a
      // different class carrying this id therefore throws a ClassCastException at this assignment,
      // not the missing-view exception.
      AppCompatTextView suggestAuthor = ViewBindings.findChildViewById(rootView, id);
      if (suggestAuthor == null) {
        break missingId;
      }

      id = R.id.suggest_label_request;
      AppCompatTextView suggestLabelRequest = ViewBindings.findChildViewById(rootView, id);
      if (suggestLabelRequest == null) {
        break missingId;
      }

      id = R.id.suggest_label_response;
      AppCompatTextView suggestLabelResponse = ViewBindings.findChildViewById(rootView, id);
      if (suggestLabelResponse == null) {
        break missingId;
      }

      id = R.id.suggest_label_status;
      AppCompatTextView suggestLabelStatus = ViewBindings.findChildViewById(rootView, id);
      if (suggestLabelStatus == null) {
        break missingId;
      }

      // The remove control is the only image view among the children; the others are text views,
      // and one of them uses the custom status type.
      id = R.id.suggest_remove;
      AppCompatImageView suggestRemove = ViewBindings.findChildViewById(rootView, id);
      if (suggestRemove == null) {
        break missingId;
      }

      id = R.id.suggest_request;
      AppCompatTextView suggestRequest = ViewBindings.findChildViewById(rootView, id);
      if (suggestRequest == null) {
        break missingId;
      }

      id = R.id.suggest_response;
      AppCompatTextView suggestResponse = ViewBindings.findChildViewById(rootView, id);
      if (suggestResponse == null) {
        break missingId;
      }

      id = R.id.suggest_status;
      // Must resolve to CyraVelStatusTextView; the layout has to declare that widget type
      // for this id.
      CyraVelStatusTextView suggestStatus = ViewBindings.findChildViewById(rootView, id);
      if (suggestStatus == null) {
        break missingId;
      }

      // Example: if every child except the title exists, eight checks pass, id ends as the title
      // id, and the exception message names it after the fixed prefix.
      id = R.id.suggest_title;
      AppCompatTextView suggestTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestTitle == null) {
        break missingId;
      }

      return new PurchaseSuggestItemBinding((ConstraintLayout) rootView, rootLayout, suggestAuthor,
          suggestLabelRequest, suggestLabelResponse, suggestLabelStatus, suggestRemove,
          suggestRequest, suggestResponse, suggestStatus, suggestTitle);
    }
    // This point is reached only through a break, because every successful path returns first.
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
