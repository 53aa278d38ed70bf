/*
 * Binds the list_item_total_statistics layout to typed fields, either after inflate or from an
 * existing view. bind requires the icon, prompt, total hours and total titles views, reports the
 * first of those that is missing by resource name, and accepts the type row and pages-per-hour
 * text as null. Field names differ from the layout ids and constructor parameters: iconResource
 * becomes resourceIcon, tvPrompt becomes promptText, and so on.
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

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TimeTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TotalStatisticsItemBinding implements ViewBinding {
    /**
     * Typed as a plain View, so bind accepts any root class without a cast; itemView holds the
     * same object.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View itemView;

    @NonNull
    public final AppCompatImageView resourceIcon;

    @Nullable
    public final LinearLayout lyType;

    @Nullable
    public final AppCompatTextView pagesPerHourText;

    @NonNull
    public final AppCompatTextView promptText;

    @NonNull
    public final TimeTextView totalHoursText;

    @NonNull
    public final AppCompatTextView totalTitlesText;

    /**
     * Parameter names follow the layout ids while the fields use other names. The assignments
     * below are the only place the two are matched; tvPagesPerHour, for example, is stored in
     * pagesPerHourText.
     */
    private TotalStatisticsItemBinding(@NonNull View rootView, @NonNull View itemView,
            @NonNull AppCompatImageView iconResource, @Nullable LinearLayout lyType,
            @Nullable AppCompatTextView tvPagesPerHour, @NonNull AppCompatTextView tvPrompt,
            @NonNull TimeTextView tvTotalHours, @NonNull AppCompatTextView tvTotalTitles) {
        this.rootView = rootView;
        this.itemView = itemView;
        this.resourceIcon = iconResource;
        this.lyType = lyType;
        this.pagesPerHourText = tvPagesPerHour;
        this.promptText = tvPrompt;
        this.totalHoursText = tvTotalHours;
        this.totalTitlesText = tvTotalTitles;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TotalStatisticsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true calls addView on parent, so parent must then be non-null; the
        // inflater itself never attaches.
        View root = inflater.inflate(R.layout.list_item_total_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TotalStatisticsItemBinding bind(@NonNull View rootView) {
        View itemView = rootView;

        int id;
        // id tracks only the current required lookup. The optional lookups below pass their ids
        // inline, so a missing tvPrompt is still reported as tvPrompt.
        missingId: {
            id = R.id.iconResource;
            AppCompatImageView iconResource = ViewBindings.findChildViewById(rootView, id);
            if (iconResource == null) {
                break missingId;
            }

            // Optional views, absent in some layout variants
            LinearLayout lyType = ViewBindings.findChildViewById(rootView, R.id.lyType);
            AppCompatTextView tvPagesPerHour = ViewBindings.findChildViewById(rootView, R.id.tvPagesPerHour);

            id = R.id.tvPrompt;
            AppCompatTextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt == null) {
                break missingId;
            }

            id = R.id.tvTotalHours;
            TimeTextView tvTotalHours = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalHours == null) {
                break missingId;
            }

            id = R.id.tvTotalTitles;
            AppCompatTextView tvTotalTitles = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTitles == null) {
                break missingId;
            }

            // The optional fields may be null here, so callers must check lyType and
            // pagesPerHourText before use.
            return new TotalStatisticsItemBinding(rootView, itemView, iconResource, lyType, tvPagesPerHour,
                    tvPrompt, tvTotalHours, tvTotalTitles);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
