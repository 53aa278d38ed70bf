/*
 * Binds fragment_statistics_total, a NestedScrollView holding a bar chart with its titles, a row
 * of option labels in a horizontal scroll view, a RecyclerView and several totals and prompt text
 * views. inflate creates the tree and optionally attaches it, then bind resolves each child by id
 * below the root. Nineteen views are required and make bind throw when absent; ten are accepted as
 * missing and stored as null. The scrollView field is the root itself. Callers can use @NonNull
 * fields directly but must null-check the @Nullable ones, which bind never verifies.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TimeTextView;

public final class StatisticsTotalBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final ConstraintLayout clChart;

  /**
   * Optional: null when no view with this id exists under the root. lyHeader, ivShareTotal and
   * tvTitle are optional in the same way.
   */
  @Nullable
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * Typed as plain View, so any view class under this id is accepted. Only View methods are
   * available without a cast.
   */
  @NonNull
  public final View clTotals;

  /**
   * A BarChart from the MPAndroidChart library. bind only checks that it exists; it does not
   * configure the chart.
   */
  @NonNull
  public final BarChart dataChart;

  /**
   * Optional. The lookup result is stored as is, and may be null.
   */
  @Nullable
  public final Guideline guidelineHorizontal;

  @Nullable
  public final AppCompatImageView ivShareTotal;

  @Nullable
  public final LinearLayout lyHeader;

  @NonNull
  public final LinearLayout lyOptions;

  /**
   * The same object as root, filled by casting rootView in bind.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView rvListTotal;

  /**
   * Required. The lookup uses the platform HorizontalScrollView type, so a view of another class
   * under this id fails the assignment in bind.
   */
  @NonNull
  public final HorizontalScrollView svHorizontal;

  @Nullable
  public final AppCompatTextView tvBlank;

  @NonNull
  public final AppCompatTextView tvChartInfo;

  @NonNull
  public final AppCompatTextView tvChartSubtitle;

  @NonNull
  public final AppCompatTextView tvChartTitle;

  /**
   * All five option labels are required; bind throws if any one of them is missing.
   */
  @NonNull
  public final AppCompatTextView tvOptionAll;

  @NonNull
  public final AppCompatTextView tvOptionAudio;

  @NonNull
  public final AppCompatTextView tvOptionEBook;

  @NonNull
  public final AppCompatTextView tvOptionSCorm;

  @NonNull
  public final AppCompatTextView tvOptionVideo;

  /**
   * Of the five prompt text views, three are optional (this one, tvPromptPagesPerHour and
   * tvPromptTitle); tvPromptTotal and tvPromptUsageHours are required.
   */
  @Nullable
  public final AppCompatTextView tvPromptCompletedTitle;

  @Nullable
  public final AppCompatTextView tvPromptPagesPerHour;

  @Nullable
  public final AppCompatTextView tvPromptTitle;

  @NonNull
  public final AppCompatTextView tvPromptTotal;

  @NonNull
  public final AppCompatTextView tvPromptUsageHours;

  @Nullable
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTotal;

  /**
   * Required. The lookup's result is assigned to TimeTextView, so a view of another class under
   * this id throws ClassCastException in bind.
   */
  @NonNull
  public final TimeTextView tvTotalHours;

  @Nullable
  public final AppCompatTextView tvTotalPageHours;

  /**
   * Called only from bind, after every required lookup has passed. It stores the references
   * without any checks of its own.
   */
  private StatisticsTotalBinding(@NonNull NestedScrollView root, @NonNull ConstraintLayout clChart,
      @Nullable ConstraintLayout clHeader, @NonNull ConstraintLayout clMain, @NonNull View clTotals,
      @NonNull BarChart dataChart, @Nullable Guideline guidelineHorizontal,
      @Nullable AppCompatImageView ivShareTotal, @Nullable LinearLayout lyHeader,
      @NonNull LinearLayout lyOptions, @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView rvListTotal, @NonNull HorizontalScrollView svHorizontal,
      @Nullable AppCompatTextView tvBlank, @NonNull AppCompatTextView tvChartInfo,
      @NonNull AppCompatTextView tvChartSubtitle, @NonNull AppCompatTextView tvChartTitle,
      @NonNull AppCompatTextView tvOptionAll, @NonNull AppCompatTextView tvOptionAudio,
      @NonNull AppCompatTextView tvOptionEBook, @NonNull AppCompatTextView tvOptionSCorm,
      @NonNull AppCompatTextView tvOptionVideo, @Nullable AppCompatTextView tvPromptCompletedTitle,
      @Nullable AppCompatTextView tvPromptPagesPerHour, @Nullable AppCompatTextView tvPromptTitle,
      @NonNull AppCompatTextView tvPromptTotal, @NonNull AppCompatTextView tvPromptUsageHours,
      @Nullable AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTotal,
      @NonNull TimeTextView tvTotalHours, @Nullable AppCompatTextView tvTotalPageHours) {
    this.root = root;
    this.clChart = clChart;
    this.clHeader = clHeader;
    this.clMain = clMain;
    this.clTotals = clTotals;
    this.dataChart = dataChart;
    this.guidelineHorizontal = guidelineHorizontal;
    this.ivShareTotal = ivShareTotal;
    this.lyHeader = lyHeader;
    this.lyOptions = lyOptions;
    this.scrollView = scrollView;
    this.rvListTotal = rvListTotal;
    this.svHorizontal = svHorizontal;
    this.tvBlank = tvBlank;
    this.tvChartInfo = tvChartInfo;
    this.tvChartSubtitle = tvChartSubtitle;
    this.tvChartTitle = tvChartTitle;
    this.tvOptionAll = tvOptionAll;
    this.tvOptionAudio = tvOptionAudio;
    this.tvOptionEBook = tvOptionEBook;
    this.tvOptionSCorm = tvOptionSCorm;
    this.tvOptionVideo = tvOptionVideo;
    this.tvPromptCompletedTitle = tvPromptCompletedTitle;
    this.tvPromptPagesPerHour = tvPromptPagesPerHour;
    this.tvPromptTitle = tvPromptTitle;
    this.tvPromptTotal = tvPromptTotal;
    this.tvPromptUsageHours = tvPromptUsageHours;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvTotalHours = tvTotalHours;
    this.tvTotalPageHours = tvTotalPageHours;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static StatisticsTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's own root. A true attachToParent
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_statistics_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsTotalBinding bind(@NonNull View rootView) {
    // Each required view sets id first, so a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.clChart;
      ConstraintLayout clChart = ViewBindings.findChildViewById(rootView, id);
      if (clChart == null) {
        break missingId;
      }

      id = R.id.clHeader;
      // Optional lookups like this one have no break. Their id is overwritten by the next
      // assignment, so the error message can only ever name a required view.
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.clTotals;
      View clTotals = ViewBindings.findChildViewById(rootView, id);
      if (clTotals == null) {
        break missingId;
      }

      id = R.id.dataChart;
      BarChart dataChart = ViewBindings.findChildViewById(rootView, id);
      if (dataChart == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivShareTotal;
      AppCompatImageView ivShareTotal = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lyHeader;
      LinearLayout lyHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lyOptions;
      LinearLayout lyOptions = ViewBindings.findChildViewById(rootView, id);
      if (lyOptions == null) {
        break missingId;
      }

      // Cast in the middle of the lookups. A root that is not a NestedScrollView throws
      // ClassCastException only after clChart through lyOptions have been found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.rvListTotal;
      RecyclerView rvListTotal = ViewBindings.findChildViewById(rootView, id);
      if (rvListTotal == null) {
        break missingId;
      }

      id = R.id.svHorizontal;
      HorizontalScrollView svHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (svHorizontal == null) {
        break missingId;
      }

      id = R.id.tvBlank;
      // Optional: a missing tvBlank leaves the field null without stopping bind.
      AppCompatTextView tvBlank = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvChartInfo;
      AppCompatTextView tvChartInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChartInfo == null) {
        break missingId;
      }

      id = R.id.tvChartSubtitle;
      AppCompatTextView tvChartSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartSubtitle == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      AppCompatTextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      id = R.id.tvOptionAll;
      AppCompatTextView tvOptionAll = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionAll == null) {
        break missingId;
      }

      id = R.id.tvOptionAudio;
      AppCompatTextView tvOptionAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionAudio == null) {
        break missingId;
      }

      id = R.id.tvOptionEBook;
      AppCompatTextView tvOptionEBook = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionEBook == null) {
        break missingId;
      }

      id = R.id.tvOptionSCorm;
      AppCompatTextView tvOptionSCorm = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionSCorm == null) {
        break missingId;
      }

      id = R.id.tvOptionVideo;
      AppCompatTextView tvOptionVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionVideo == null) {
        break missingId;
      }

      id = R.id.tvPromptCompletedTitle;
      // The three optional prompt lookups are grouped here, and none of them can end bind early.
      AppCompatTextView tvPromptCompletedTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptPagesPerHour;
      AppCompatTextView tvPromptPagesPerHour = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptTitle;
      AppCompatTextView tvPromptTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptTotal;
      AppCompatTextView tvPromptTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptTotal == null) {
        break missingId;
      }

      id = R.id.tvPromptUsageHours;
      AppCompatTextView tvPromptUsageHours = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptUsageHours == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvTotal;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalHours;
      TimeTextView tvTotalHours = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHours == null) {
        break missingId;
      }

      id = R.id.tvTotalPageHours;
      // The last lookup is optional, so once tvTotalHours passes, bind always returns a binding.
      AppCompatTextView tvTotalPageHours = ViewBindings.findChildViewById(rootView, id);

      // The argument order must match the constructor's parameter order exactly. Most parameters
      // are AppCompatTextView, so swapping two would compile and silently bind the wrong views to
      // fields.
      return new StatisticsTotalBinding((NestedScrollView) rootView, clChart, clHeader, clMain,
          clTotals, dataChart, guidelineHorizontal, ivShareTotal, lyHeader, lyOptions, scrollView,
          rvListTotal, svHorizontal, tvBlank, tvChartInfo, tvChartSubtitle, tvChartTitle,
          tvOptionAll, tvOptionAudio, tvOptionEBook, tvOptionSCorm, tvOptionVideo,
          tvPromptCompletedTitle, tvPromptPagesPerHour, tvPromptTitle, tvPromptTotal,
          tvPromptUsageHours, tvTitle, tvTotal, tvTotalHours, tvTotalPageHours);
    }
    // id holds the first required id whose lookup returned null. For example, if clChart and
    // clMain exist but clTotals does not, the third check breaks and the message names clTotals.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
