/*
 * Wraps the views of the fragment_search_word layout: a search field, a results RecyclerView with
 * a result text, cancel and close images, and two separator views. inflate creates the tree and
 * passes the root to bind. bind searches seven IDs in order and exposes the root twice, through
 * getRoot and as layout. Binding ends with a NullPointerException carrying the resource name of
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchWordBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView cancelSearch;

    public final AppCompatImageView closeView;

    /**
     * This is the same object as rootView, because bind assigns the cast root here instead of
     * searching. It can therefore never be reported missing.
     */
    public final ConstraintLayout layout;

    public final AppCompatEditText searchEditText;

    public final RecyclerView resultsRecyclerView;

    public final AppCompatTextView resultText;

    /**
     * Like separator2, this is typed as a plain View, so the lookup accepts any view class under
     * these IDs.
     */
    public final View separator;

    public final View separator2;

    private FragmentSearchWordBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView cancelSearch, @NonNull AppCompatImageView closeView,
            @NonNull ConstraintLayout layout, @NonNull AppCompatEditText searchEditText,
            @NonNull RecyclerView resultsRecyclerView, @NonNull AppCompatTextView resultText,
            @NonNull View separator, @NonNull View separator2) {
        this.rootView = rootView;
        this.cancelSearch = cancelSearch;
        this.closeView = closeView;
        this.layout = layout;
        this.searchEditText = searchEditText;
        this.resultsRecyclerView = resultsRecyclerView;
        this.resultText = resultText;
        this.separator = separator;
        this.separator2 = separator2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchWordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added to parent only when attachToParent is true,
        // in which case parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_search_word, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchWordBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each search, so a break leaves it on the first absent view in
        // this order: cancel_search, close_view, et_search, rv_results, txt_result, view_separate,
        // view_separate2.
        missingId: {
            id = R.id.cancel_search;
            ImageView cancelSearch = ViewBindings.findChildViewById(rootView, id);
            if (cancelSearch == null) {
                break missingId;
            }

            id = R.id.close_view;
            AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            // No id is assigned for the root. The cast throws ClassCastException if the root is
            // not a ConstraintLayout, and it does so before the et_search lookup.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.et_search;
            AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.rv_results;
            RecyclerView resultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (resultsRecyclerView == null) {
                break missingId;
            }

            id = R.id.txt_result;
            AppCompatTextView resultText = ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }

            id = R.id.view_separate;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.view_separate2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            // This cast repeats the earlier one on the same object, so rootView and layout end up
            // identical.
            return new FragmentSearchWordBinding((ConstraintLayout) rootView, cancelSearch,
                    closeView, layout, searchEditText, resultsRecyclerView, resultText, separator, separator2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
