/*
 * Binds one statistics list item for a resource, whose root is a plain View rather than a
 * particular layout type. Seven children are required and nine are optional: four icons, a type
 * layout and four prompt texts may be absent, and their fields then stay null. inflate creates the
 * view detached and attaches it on request before bind; bind fills the optional fields without
 * checks and stops at the first missing required id. Callers must null-check the @Nullable fields
 * before use.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TimeTextView;

public final class ResourceStatisticsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The root view itself; no cast is made, so any View type is accepted as the root.
   */
  @NonNull
  public final View container;

  @Nullable
  public final AppCompatImageView firstUseIcon;

  @Nullable
  public final AppCompatImageView lastDateIcon;

  @Nullable
  public final AppCompatImageView pagesPerHourIcon;

  @Nullable
  public final AppCompatImageView usageHoursIcon;

  @NonNull
  public final AppCompatImageView resourceIcon;

  @Nullable
  public final LinearLayout typeLayout;

  @NonNull
  public final AppCompatTextView firstUseText;

  @NonNull
  public final AppCompatTextView lastDateText;

  /**
   * Filled from the tvPagesPerHour lookup; the constructor receives it as pagesPerHourText and
   * stores it under this name.
   */
  @NonNull
  public final AppCompatTextView tvPagesPerHour;

  @Nullable
  public final AppCompatTextView promptFirstUseText;

  @Nullable
  public final AppCompatTextView promptLastDateText;

  @Nullable
  public final AppCompatTextView promptPagesPerHourText;

  @Nullable
  public final AppCompatTextView promptUsageHoursText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView typeText;

  /**
   * Declared as a TimeTextView, so the view with id tvUsageHours must be of that type.
   */
  @NonNull
  public final TimeTextView usageHoursText;

  private ResourceStatisticsBinding(@NonNull View rootView, @NonNull View container,
      @Nullable AppCompatImageView firstUseIcon, @Nullable AppCompatImageView lastDateIcon,
      @Nullable AppCompatImageView pagesPerHourIcon, @Nullable AppCompatImageView usageHoursIcon,
      @NonNull AppCompatImageView resourceIcon, @Nullable LinearLayout typeLayout,
      @NonNull AppCompatTextView firstUseText, @NonNull AppCompatTextView lastDateText,
      @NonNull AppCompatTextView pagesPerHourText, @Nullable AppCompatTextView promptFirstUseText,
      @Nullable AppCompatTextView promptLastDateText,
      @Nullable AppCompatTextView promptPagesPerHourText,
      @Nullable AppCompatTextView promptUsageHoursText, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView typeText, @NonNull TimeTextView usageHoursText) {
    this.rootView = rootView;
    this.container = container;
    this.firstUseIcon = firstUseIcon;
    this.lastDateIcon = lastDateIcon;
    this.pagesPerHourIcon = pagesPerHourIcon;
    this.usageHoursIcon = usageHoursIcon;
    this.resourceIcon = resourceIcon;
    this.typeLayout = typeLayout;
    this.firstUseText = firstUseText;
    this.lastDateText = lastDateText;
    this.tvPagesPerHour = pagesPerHourText;
    this.promptFirstUseText = promptFirstUseText;
    this.promptLastDateText = promptLastDateText;
    this.promptPagesPerHourText = promptPagesPerHourText;
    this.promptUsageHoursText = promptUsageHoursText;
    this.titleText = titleText;
    this.typeText = typeText;
    this.usageHoursText = usageHoursText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object as container.
    return rootView;
  }

  @NonNull
  public static ResourceStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the item's own root, not parent, for binding; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_resource_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceStatisticsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view;
    // views looked up without a check are optional and may be null.
    int id;
    missingId: {
      // No cast is applied to the root, so bind never throws ClassCastException for the root
      // itself.
      final View container = rootView;

      // Optional lookups do not touch id, so a missing optional view never reaches the exception
      // path and leaves id unchanged.
      AppCompatImageView firstUseIcon = ViewBindings.findChildViewById(rootView, R.id.icFirstUse);

      AppCompatImageView lastDateIcon = ViewBindings.findChildViewById(rootView, R.id.icLastDate);

      AppCompatImageView pagesPerHourIcon = ViewBindings.findChildViewById(rootView, R.id.icPagesPerHour);

      AppCompatImageView usageHoursIcon = ViewBindings.findChildViewById(rootView, R.id.icUsageHours);

      // iconResource is the first required check: if it and tvTitle are both missing, the
      // exception names iconResource. The optional lookups placed between required ones do not
      // change this order.
      id = R.id.iconResource;
      AppCompatImageView resourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (resourceIcon == null) {
        break missingId;
      }

      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, R.id.lyType);

      id = R.id.tvFirstUse;
      AppCompatTextView firstUseText = ViewBindings.findChildViewById(rootView, id);
      if (firstUseText == null) {
        break missingId;
      }

      id = R.id.tvLastDate;
      AppCompatTextView lastDateText = ViewBindings.findChildViewById(rootView, id);
      if (lastDateText == null) {
        break missingId;
      }

      id = R.id.tvPagesPerHour;
      AppCompatTextView pagesPerHourText = ViewBindings.findChildViewById(rootView, id);
      if (pagesPerHourText == null) {
        break missingId;
      }

      AppCompatTextView promptFirstUseText = ViewBindings.findChildViewById(rootView, R.id.tvPromptFirstUse);

      AppCompatTextView promptLastDateText = ViewBindings.findChildViewById(rootView, R.id.tvPromptLastDate);

      AppCompatTextView promptPagesPerHourText = ViewBindings.findChildViewById(rootView, R.id.tvPromptPagesPerHour);

      AppCompatTextView promptUsageHoursText = ViewBindings.findChildViewById(rootView, R.id.tvPromptUsageHours);

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.tvUsageHours;
      // findChildViewById is generic, so its result is cast to TimeTextView at this assignment; a
      // view with this id of another type throws ClassCastException here instead of giving null.
      TimeTextView usageHoursText = ViewBindings.findChildViewById(rootView, id);
      if (usageHoursText == null) {
        break missingId;
      }

      // The required arguments are non-null at this point because each was checked above; the nine
      // optional arguments may still be null.
      return new ResourceStatisticsBinding(rootView, container, firstUseIcon, lastDateIcon,
          pagesPerHourIcon, usageHoursIcon, resourceIcon, typeLayout, firstUseText, lastDateText,
          pagesPerHourText, promptFirstUseText, promptLastDateText, promptPagesPerHourText,
          promptUsageHoursText, titleText, typeText, usageHoursText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
