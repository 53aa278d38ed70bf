/*
 * Binds the latest-use statistics layout, rooted at a ConstraintLayout, into typed fields. inflate
 * creates the view tree and passes its root to bind. bind looks up every child by ID but treats
 * only rvListLastUse as required, so the share icon, header and all text views are stored as found
 * and may be null. Callers can rely on listLastUse and contentLayout and must null-check the rest.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class StatisticsLatestUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under ivShareLastUse, and null when the inflated layout has no such view.
   */
  @Nullable
  public final AppCompatImageView shareLastUseIcon;

  @Nullable
  public final LinearLayout header;

  /**
   * Not a child view: this is the root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The only child view whose absence makes bind throw.
   */
  @NonNull
  public final RecyclerView listLastUse;

  @Nullable
  public final AppCompatTextView blankText;

  @Nullable
  public final AppCompatTextView promptFirstUseText;

  @Nullable
  public final AppCompatTextView promptLastDateText;

  @Nullable
  public final AppCompatTextView promptPagesPerHourText;

  @Nullable
  public final AppCompatTextView promptTitleText;

  @Nullable
  public final AppCompatTextView promptUsageHoursText;

  @Nullable
  public final AppCompatTextView titleText;

  private StatisticsLatestUseBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatImageView shareLastUseIcon, @Nullable LinearLayout header,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView listLastUse,
      @Nullable AppCompatTextView blankText, @Nullable AppCompatTextView promptFirstUseText,
      @Nullable AppCompatTextView promptLastDateText,
      @Nullable AppCompatTextView promptPagesPerHourText,
      @Nullable AppCompatTextView promptTitleText,
      @Nullable AppCompatTextView promptUsageHoursText, @Nullable AppCompatTextView titleText) {
    this.rootView = rootView;
    this.shareLastUseIcon = shareLastUseIcon;
    this.header = header;
    this.contentLayout = contentLayout;
    this.listLastUse = listLastUse;
    this.blankText = blankText;
    this.promptFirstUseText = promptFirstUseText;
    this.promptLastDateText = promptLastDateText;
    this.promptPagesPerHourText = promptPagesPerHourText;
    this.promptTitleText = promptTitleText;
    this.promptUsageHoursText = promptUsageHoursText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsLatestUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root is returned rather than the parent. When
    // attachToParent is true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_statistics_latest_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsLatestUseBinding bind(@NonNull View rootView) {
    int id;
    // With a single required lookup, the exception path below can only report rvListLastUse. The
    // optional lookups before and after it never break out.
    missingId: {
      id = R.id.ivShareLastUse;
      AppCompatImageView shareLastUseIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lyHeader;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);

      // A root that is not a ConstraintLayout fails here with ClassCastException, before
      // rvListLastUse is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.rvListLastUse;
      RecyclerView listLastUse = ViewBindings.findChildViewById(rootView, id);
      if (listLastUse == null) {
        break missingId;
      }

      // From here on each lookup is optional, and a null result is passed on to the constructor
      // unchanged.
      id = R.id.tvBlank;
      AppCompatTextView blankText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptFirstUse;
      AppCompatTextView promptFirstUseText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptLastDate;
      AppCompatTextView promptLastDateText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptPagesPerHour;
      AppCompatTextView promptPagesPerHourText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptTitle;
      AppCompatTextView promptTitleText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPromptUsageHours;
      AppCompatTextView promptUsageHoursText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);

      return new StatisticsLatestUseBinding((ConstraintLayout) rootView, shareLastUseIcon, header,
          contentLayout, listLastUse, blankText, promptFirstUseText, promptLastDateText, promptPagesPerHourText, promptTitleText,
          promptUsageHoursText, titleText);
    }
    // Converts the ID held in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
