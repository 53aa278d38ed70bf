/*
 * Wraps the item_career_plan_history layout: inflate creates the tree and bind resolves six
 * required children into final fields. These are the icon, the title, the certificate button and
 * three finish-date views, taken in that order. A missing child stops bind at the first gap and
 * throws a NullPointerException naming it. When all are found, the root is cast to
 * ConstraintLayout and becomes getRoot's result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

public final class CareerPlanHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView careerPlanIcon;

  @NonNull
  public final TextView careerPlanTitle;

  @NonNull
  public final ButtonView downloadCertificateButton;

  @NonNull
  public final TextView finishDate;

  @NonNull
  public final ImageView finishDateIcon;

  @NonNull
  public final TextView finishDateTitle;

  private CareerPlanHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView careerPlanIcon, @NonNull TextView careerPlanTitle,
      @NonNull ButtonView downloadCertificateButton, @NonNull TextView finishDate,
      @NonNull ImageView finishDateIcon, @NonNull TextView finishDateTitle) {
    this.rootView = rootView;
    this.careerPlanIcon = careerPlanIcon;
    this.careerPlanTitle = careerPlanTitle;
    this.downloadCertificateButton = downloadCertificateButton;
    this.finishDate = finishDate;
    this.finishDateIcon = finishDateIcon;
    this.finishDateTitle = finishDateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists, so callers always pass the parent, possibly null, and
   * the attach flag.
   */
  @NonNull
  public static CareerPlanHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes become LayoutParams, while attachToRoot
    // false keeps inflate returning the root itself; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_career_plan_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CareerPlanHistoryItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in this order, so when several views are missing the error names the earliest;
    // for example, an absent icon and title report career_plan_icon.
    missingId: {
      id = R.id.career_plan_icon;
      ImageView careerPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (careerPlanIcon == null) {
        break missingId;
      }

      id = R.id.career_plan_title;
      TextView careerPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (careerPlanTitle == null) {
        break missingId;
      }

      id = R.id.download_certificate_button;
      // The found view must be a ButtonView; the generic result is cast on assignment, so another
      // type throws ClassCastException.
      ButtonView downloadCertificateButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadCertificateButton == null) {
        break missingId;
      }

      id = R.id.finish_date;
      TextView finishDate = ViewBindings.findChildViewById(rootView, id);
      if (finishDate == null) {
        break missingId;
      }

      id = R.id.finish_date_icon;
      ImageView finishDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (finishDateIcon == null) {
        break missingId;
      }

      id = R.id.finish_date_title;
      TextView finishDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (finishDateTitle == null) {
        break missingId;
      }

      // A root other than ConstraintLayout throws ClassCastException only here, after all six
      // lookups succeed.
      return new CareerPlanHistoryItemBinding((ConstraintLayout) rootView, careerPlanIcon,
          careerPlanTitle, downloadCertificateButton, finishDate, finishDateIcon, finishDateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
