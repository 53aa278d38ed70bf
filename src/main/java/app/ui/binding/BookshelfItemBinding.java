/*
 * Gives typed access to the views of the bookshelf item layout, so callers read fields instead of
 * searching by id. inflate builds the layout and passes its root to bind. bind looks up each child
 * by id and stops at the first required view it cannot find, throwing with that view's resource
 * name. Otherwise it hands every view to the private constructor, and the fields never change
 * after that. Fields marked nullable are looked up without a check, so they stay null when the
 * inflated layout lacks them. The root must be a ConstraintLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleFillProgress;

/**
 * Each instance belongs to one inflated item view; bind is the only way to create one, because the
 * constructor is private.
 */
public final class BookshelfItemBinding implements ViewBinding {
    /**
     * Same object as rootLayout; kept private and exposed through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleFillProgress circleProgress;

    /**
     * Null whenever the layout has no columnLeft, so callers must check it before use; the same
     * holds for columnRight and containerInfo.
     */
    @Nullable
    public final ConstraintLayout columnLeft;

    @Nullable
    public final ConstraintLayout columnRight;

    @Nullable
    public final LinearLayoutCompat containerInfo;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView currentPage;

    @NonNull
    public final AppCompatTextView downloadErrorLabel;

    @NonNull
    public final AppCompatTextView downloadLabel;

    @NonNull
    public final AppCompatImageView downloadStatus;

    @NonNull
    public final AppCompatTextView expiredDate;

    @NonNull
    public final AppCompatTextView expiredDateValue;

    @NonNull
    public final ImageButton gridOptions;

    /**
     * Like the column fields, groupExpired and groupSize may be null, because bind does not
     * require them.
     */
    @Nullable
    public final ConstraintLayout groupExpired;

    @Nullable
    public final ConstraintLayout groupSize;

    @NonNull
    public final AppCompatImageView ivFormatCheckout;

    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View ivDownloaded;

    @NonNull
    public final AppCompatTextView lastReading;

    @NonNull
    public final AppCompatTextView listAuthorTextView;

    @NonNull
    public final AppCompatTextView listNameTextView;

    @NonNull
    public final AppCompatImageView listViewThumbnail;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ButtonView renewLoad;

    @NonNull
    public final AppCompatTextView tvSize;

    @NonNull
    public final AppCompatTextView tvSizeValue;

    /**
     * Takes all twenty-five views in field order; the non-null ones have already been checked by
     * bind, and the nullable ones may arrive as null.
     */
    private BookshelfItemBinding(@NonNull ConstraintLayout rootView, @NonNull CircleFillProgress circleProgress,
                                 @Nullable ConstraintLayout columnLeft, @Nullable ConstraintLayout columnRight,
                                 @Nullable LinearLayoutCompat containerInfo, @NonNull ConstraintLayout rootLayout,
                                 @NonNull AppCompatTextView currentPage,
                                 @NonNull AppCompatTextView downloadErrorLabel, @NonNull AppCompatTextView downloadLabel,
                                 @NonNull AppCompatImageView downloadStatus, @NonNull AppCompatTextView expiredDate,
                                 @NonNull AppCompatTextView expiredDateValue, @NonNull ImageButton gridOptions,
                                 @Nullable ConstraintLayout groupExpired, @Nullable ConstraintLayout groupSize,
                                 @NonNull AppCompatImageView ivFormatCheckout, @NonNull View ivDownloaded,
                                 @NonNull AppCompatTextView lastReading, @NonNull AppCompatTextView listAuthorTextView,
                                 @NonNull AppCompatTextView listNameTextView, @NonNull AppCompatImageView listViewThumbnail,
                                 @NonNull ProgressBar progressBar, @NonNull ButtonView renewLoad,
                                 @NonNull AppCompatTextView tvSize, @NonNull AppCompatTextView tvSizeValue) {
        this.rootView = rootView;
        this.circleProgress = circleProgress;
        this.columnLeft = columnLeft;
        this.columnRight = columnRight;
        this.containerInfo = containerInfo;
        this.rootLayout = rootLayout;
        this.currentPage = currentPage;
        this.downloadErrorLabel = downloadErrorLabel;
        this.downloadLabel = downloadLabel;
        this.downloadStatus = downloadStatus;
        this.expiredDate = expiredDate;
        this.expiredDateValue = expiredDateValue;
        this.gridOptions = gridOptions;
        this.groupExpired = groupExpired;
        this.groupSize = groupSize;
        this.ivFormatCheckout = ivFormatCheckout;
        this.ivDownloaded = ivDownloaded;
        this.lastReading = lastReading;
        this.listAuthorTextView = listAuthorTextView;
        this.listNameTextView = listNameTextView;
        this.listViewThumbnail = listViewThumbnail;
        this.progressBar = progressBar;
        this.renewLoad = renewLoad;
        this.tvSize = tvSize;
        this.tvSizeValue = tvSizeValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookshelfItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params for the
        // root; attaching happens separately below.
        View root = inflater.inflate(R.layout.item_bookshelf, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does the lookups, so a missing required view in the inflated layout surfaces here
        // as an exception.
        return bind(root);
    }

    @NonNull
    public static BookshelfItemBinding bind(@NonNull View rootView) {
        // Holds the id of the last required view tried; after a break it names the view that was
        // missing.
        int id;
        // Any break leaves this block, skips the return and falls through to the throw below.
        missingId:
        {
            // Checks run in this order, so only the first missing view is reported even if several
            // are absent.
            id = R.id.circle_progress;
            CircleFillProgress circleProgress = ViewBindings.findChildViewById(rootView, id);
            if (circleProgress == null) {
                break missingId;
            }

            // Views below without a null check may be absent from the layout
            ConstraintLayout columnLeft = ViewBindings.findChildViewById(rootView, R.id.columnLeft);

            ConstraintLayout columnRight = ViewBindings.findChildViewById(rootView, R.id.columnRight);

            LinearLayoutCompat containerInfo = ViewBindings.findChildViewById(rootView, R.id.container_info);

            // Not looked up by id: the root itself serves as rootLayout, and the cast fails with
            // ClassCastException if the root is another view type.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.current_page;
            AppCompatTextView currentPage = ViewBindings.findChildViewById(rootView, id);
            if (currentPage == null) {
                break missingId;
            }

            id = R.id.download_error_label;
            AppCompatTextView downloadErrorLabel = ViewBindings.findChildViewById(rootView, id);
            if (downloadErrorLabel == null) {
                break missingId;
            }

            id = R.id.download_label;
            AppCompatTextView downloadLabel = ViewBindings.findChildViewById(rootView, id);
            if (downloadLabel == null) {
                break missingId;
            }

            id = R.id.download_status;
            AppCompatImageView downloadStatus = ViewBindings.findChildViewById(rootView, id);
            if (downloadStatus == null) {
                break missingId;
            }

            id = R.id.expired_date;
            AppCompatTextView expiredDate = ViewBindings.findChildViewById(rootView, id);
            if (expiredDate == null) {
                break missingId;
            }

            id = R.id.expired_date_value;
            AppCompatTextView expiredDateValue = ViewBindings.findChildViewById(rootView, id);
            if (expiredDateValue == null) {
                break missingId;
            }

            id = R.id.grid_options;
            ImageButton gridOptions = ViewBindings.findChildViewById(rootView, id);
            if (gridOptions == null) {
                break missingId;
            }

            ConstraintLayout groupExpired = ViewBindings.findChildViewById(rootView, R.id.groupExpired);

            ConstraintLayout groupSize = ViewBindings.findChildViewById(rootView, R.id.groupSize);

            // The id is ic_format_checkout, although the field is named ivFormatCheckout; search
            // the layout by the id.
            id = R.id.ic_format_checkout;
            AppCompatImageView ivFormatCheckout = ViewBindings.findChildViewById(rootView, id);
            if (ivFormatCheckout == null) {
                break missingId;
            }

            id = R.id.ivDownloaded;
            View ivDownloaded = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloaded == null) {
                break missingId;
            }

            id = R.id.last_reading;
            AppCompatTextView lastReading = ViewBindings.findChildViewById(rootView, id);
            if (lastReading == null) {
                break missingId;
            }

            id = R.id.listAuthorTextView;
            AppCompatTextView listAuthorTextView = ViewBindings.findChildViewById(rootView, id);
            if (listAuthorTextView == null) {
                break missingId;
            }

            id = R.id.listNameTextView;
            AppCompatTextView listNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (listNameTextView == null) {
                break missingId;
            }

            id = R.id.list_view_thumbnail;
            AppCompatImageView listViewThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (listViewThumbnail == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.renew_load;
            ButtonView renewLoad = ViewBindings.findChildViewById(rootView, id);
            if (renewLoad == null) {
                break missingId;
            }

            id = R.id.tvSize;
            AppCompatTextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            id = R.id.tvSizeValue;
            AppCompatTextView tvSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSizeValue == null) {
                break missingId;
            }

            // Reached only when every required lookup succeeded; the root is cast again to fill
            // the private rootView field.
            return new BookshelfItemBinding((ConstraintLayout) rootView, circleProgress, columnLeft,
                    columnRight, containerInfo, rootLayout, currentPage, downloadErrorLabel, downloadLabel,
                    downloadStatus, expiredDate, expiredDateValue, gridOptions, groupExpired,
                    groupSize, ivFormatCheckout, ivDownloaded, lastReading, listAuthorTextView,
                    listNameTextView, listViewThumbnail, progressBar, renewLoad, tvSize, tvSizeValue);
        }
        // Turns the int id into its full resource name, for example the name of R.id.tvSize if
        // only tvSize was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers therefore get either a complete binding or this exception, never a partly filled
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
