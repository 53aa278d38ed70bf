/*
 * Binds the score detail screen layout: a header with month, title and close icon, a totals area
 * with amount, concept, subtotal, total and value texts, a points RecyclerView, separator views
 * and a loading overlay. The one-argument inflate delegates to the three-argument form with no
 * parent. That form inflates R.layout.activity_score_detail and passes the top view to bind. bind
 * looks up thirteen children by id in a fixed order and throws on the first one missing, so a
 * returned binding never holds a null field.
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
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityScoreDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * This is the same object as root: bind fills it by casting the top view, because
   * findChildViewById searches only descendants and never returns the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout totalLayout;

  @NonNull
  public final AppCompatTextView monthDate;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerView pointsList;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView conceptText;

  @NonNull
  public final AppCompatTextView subtotalText;

  @NonNull
  public final AppCompatTextView totalText;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * separatorView is filled from the view with id viewSeparateRv, and topView from viewTop, so
   * search the layout by those ids, not by the field names.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final View topView;

  private ActivityScoreDetailBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout totalLayout,
      @NonNull AppCompatTextView monthDate, @NonNull AppCompatImageView closeImage,
      @NonNull NotTouchableLoadingView loadingView, @NonNull RecyclerView pointsList,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView amountText,
      @NonNull AppCompatTextView conceptText, @NonNull AppCompatTextView subtotalText,
      @NonNull AppCompatTextView totalText, @NonNull AppCompatTextView valueText,
      @NonNull View separatorView, @NonNull View topView) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.totalLayout = totalLayout;
    this.monthDate = monthDate;
    this.closeImage = closeImage;
    this.loadingView = loadingView;
    this.pointsList = pointsList;
    this.titleText = titleText;
    this.amountText = amountText;
    this.conceptText = conceptText;
    this.subtotalText = subtotalText;
    this.totalText = totalText;
    this.valueText = valueText;
    this.separatorView = separatorView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflated view gets no layout params from a container and is left
   * unattached. The caller has to place getRoot() into the hierarchy itself.
   */
  @NonNull
  public static ActivityScoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own top view, which bind needs. The
    // parent, when given, only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.activity_score_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreDetailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      // The cast happens before any lookup, so a top view of the wrong class throws
      // ClassCastException before any missing id can be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.contentTotal;
      // findChildViewById takes its return type from the variable. If the view with this id has
      // another class, the assignment throws ClassCastException instead of reaching the
      // missing-view path.
      ConstraintLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.dateCurrentMonth;
      AppCompatTextView monthDate = ViewBindings.findChildViewById(rootView, id);
      if (monthDate == null) {
        break missingId;
      }

      id = R.id.imageClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvPoints;
      RecyclerView pointsList = ViewBindings.findChildViewById(rootView, id);
      if (pointsList == null) {
        break missingId;
      }

      id = R.id.titleInfo;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txtAmount;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.txtConcept;
      AppCompatTextView conceptText = ViewBindings.findChildViewById(rootView, id);
      if (conceptText == null) {
        break missingId;
      }

      id = R.id.txtSubtotal;
      AppCompatTextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      AppCompatTextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.txtValue;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.viewSeparateRv;
      View viewSeparateRv = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparateRv == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order: viewSeparateRv lands in
      // separatorView and viewTop in topView.
      return new ActivityScoreDetailBinding((ConstraintLayout) rootView, contentLayout, totalLayout,
          monthDate, closeImage, loadingView, pointsList, titleText, amountText, conceptText,
          subtotalText, totalText, valueText, viewSeparateRv, viewTop);
    }
    // For example, if every view up to txtSubtotal is found but txtTotal is absent, id still holds
    // R.id.txtTotal. The message then ends with its full resource name in package:id/entry form.
    // txtValue, viewSeparateRv and viewTop are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
