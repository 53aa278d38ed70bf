/*
 * Collects the views of the fragment_issue_date layout into one binding. It holds two buttons, a
 * CustomCalendarView, two RecyclerViews, the date text and its LinearLayout, a gradient view, a
 * NotTouchableLoadingView and an optional title. inflate builds the tree and calls bind, which
 * requires the first nine IDs in order and throws a NullPointerException naming the first one
 * missing. The title lookup is made last and may yield null, so title is the only field callers
 * cannot assume is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader_kotlin.utils.widgets.CustomCalendarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentIssueDateBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ButtonView loanButton;

    public final ButtonView previewButton;

    public final CustomCalendarView calendarView;

    public final RecyclerView copiesRecyclerView;

    public final AppCompatTextView dateSelected;

    public final View gradient;

    public final LinearLayout linearDateSelected;

    public final NotTouchableLoadingView progressBar;

    public final RecyclerView magazineRecyclerView;

    public final AppCompatTextView title;

    private FragmentIssueDateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ButtonView loanButton, @NonNull ButtonView previewButton,
            @NonNull CustomCalendarView calendarView, @NonNull RecyclerView copiesRecyclerView,
            @NonNull AppCompatTextView dateSelected, @NonNull View gradient,
            @NonNull LinearLayout linearDateSelected,
            @NonNull NotTouchableLoadingView progressBar,
            @NonNull RecyclerView magazineRecyclerView, @Nullable AppCompatTextView title) {
        this.rootView = rootView;
        this.loanButton = loanButton;
        this.previewButton = previewButton;
        this.calendarView = calendarView;
        this.copiesRecyclerView = copiesRecyclerView;
        this.dateSelected = dateSelected;
        this.gradient = gradient;
        this.linearDateSelected = linearDateSelected;
        this.progressBar = progressBar;
        this.magazineRecyclerView = magazineRecyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIssueDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation rather than by the inflater, and it requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_issue_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIssueDateBinding bind(@NonNull View rootView) {
        int id;
        // The nine required lookups follow a fixed order, btnLoan first and recycleMagazine last.
        // id is updated before each one, so if btnPreview and gradient are both absent, the error
        // names btnPreview.
        missingId: {
            id = R.id.btnLoan;
            ButtonView loanButton = ViewBindings.findChildViewById(rootView, id);
            if (loanButton == null) {
                break missingId;
            }

            id = R.id.btnPreview;
            ButtonView previewButton = ViewBindings.findChildViewById(rootView, id);
            if (previewButton == null) {
                break missingId;
            }

            id = R.id.calendarView;
            CustomCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            id = R.id.copies_recycle_view;
            RecyclerView copiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (copiesRecyclerView == null) {
                break missingId;
            }

            id = R.id.dateSelected;
            AppCompatTextView dateSelected = ViewBindings.findChildViewById(rootView, id);
            if (dateSelected == null) {
                break missingId;
            }

            id = R.id.gradient;
            // gradient is fetched as a plain View, so any view class under this ID satisfies the
            // lookup.
            View gradient = ViewBindings.findChildViewById(rootView, id);
            if (gradient == null) {
                break missingId;
            }

            id = R.id.linearDateSelected;
            LinearLayout linearDateSelected = ViewBindings.findChildViewById(rootView, id);
            if (linearDateSelected == null) {
                break missingId;
            }

            id = R.id.progressBar;
            NotTouchableLoadingView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycleMagazine;
            RecyclerView magazineRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (magazineRecyclerView == null) {
                break missingId;
            }

            // title is optional and may be null
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);

            // The title search does not assign id and is not followed by a break. A missing title
            // therefore never reaches the error path below, and the constructor receives null
            // instead.
            return new FragmentIssueDateBinding((ConstraintLayout) rootView, loanButton,
                    previewButton, calendarView, copiesRecyclerView, dateSelected, gradient,
                    linearDateSelected, progressBar, magazineRecyclerView, title);
        }
        // Reached only through a break among the nine required lookups. getResourceName converts
        // the stored numeric ID into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
