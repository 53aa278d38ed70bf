/*
 * Shows a panel of search-type rows and a close button, highlights the tapped row, and reports the
 * chosen type to a listener as a query prefix, a second value, an icon and a hint string. Every
 * row and the close button share one click handler, onTypeClicked. It first updates the
 * highlights, then fills the four values for the clicked id, logs an analytics event, and finally
 * calls the listener. A feature check sets the close button's visibility again each time focus is
 * requested.
 */
package velvitro.reader.search.view.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import analytics3.AnalyticsTracker;

import kotlin.Lazy;

import es.velvitro.digcomp.R;

import app.di.ServiceLocator;

import usecases.settings.IsFeatureFourEnabled;

public class SearchFilterTypeView extends ConstraintLayout {
    private FloatingSearchTypeListener typeListener;
    private Context context;
    private View rootView;
    AppCompatImageView closeButton;
    SearchTypeItemView allTypeItem;
    /**
     * These are the ids of the rows whose highlight onTypeClicked updates; the close button's id
     * is not among them.
     */
    final int[] typeIds = {R.id.search_type_all, R.id.search_type_author, R.id.search_type_title, R.id.search_type_publisher, R.id.search_type_subjet};
    /**
     * The lazy value is resolved on its first getValue and reused by every later requestFocus
     * call.
     */
    private Lazy<IsFeatureFourEnabled> visibilityGate = ServiceLocator.inject(IsFeatureFourEnabled.class);

    public interface FloatingSearchTypeListener {
        void onCloseClicked();

        void onTypeSelected(String parameter, String value, Drawable icon, String hint);
    }

    public SearchFilterTypeView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView (Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this view, so later lookups through rootView
        // search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_menu_search_type, this, true);
        closeButton = rootView.findViewById(R.id.imgClose);
        allTypeItem = rootView.findViewById(R.id.search_type_all);

        // The all row starts highlighted, but no listener call is made here, so nothing is
        // reported until the first click.
        allTypeItem.setIsSelected(true);

        rootView.findViewById(R.id.search_type_author).setOnClickListener (this::onTypeClicked);
        rootView.findViewById(R.id.search_type_title).setOnClickListener (this::onTypeClicked);
        rootView.findViewById(R.id.search_type_publisher).setOnClickListener (this::onTypeClicked);
        rootView.findViewById(R.id.search_type_subjet).setOnClickListener (this::onTypeClicked);
        // The close button goes through the same handler as the rows; only the imgClose case below
        // matches its id.
        closeButton.setOnClickListener (this::onTypeClicked);
        allTypeItem.setOnClickListener(this::onTypeClicked);
    }

    public void onTypeClicked (View clickedView) {

        // This highlights the row whose id equals the clicked view's id and clears the rest. A
        // close click matches none of these ids, so every row ends up cleared.
        for(int id : typeIds){
            if (rootView.findViewById(id) instanceof SearchTypeItemView){
                ((SearchTypeItemView) rootView.findViewById(id)).setIsSelected(id == clickedView.getId());
            }
        }

        // These defaults stay empty in the close case, so parameter remains empty and the
        // onTypeSelected call below is skipped.
        String parameter = "";
        String hint = "";
        String value = "";
        Drawable icon = null;

        AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

        // For example, tapping the author row yields parameter "author:", value "fndPartAuthor",
        // the user icon and the author placeholder hint.
        switch (clickedView.getId()){
            case R.id.search_type_all:
                parameter = "allfields_txt:";
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.i_list_24, null);
                hint = getContext().getString(R.string.SEARCH_FILTER_ALL_PLACEHOLDER);
                // The all row sends an empty value, unlike the other rows, but its parameter is
                // non-empty, so the listener is still called.
                value = "";

                analytics.trackEvent("EVENT_SEARCH_BY_ALL");
                break;
            case R.id.search_type_author:
                parameter = "author:";
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.i_user_24, null);
                hint = getContext().getString(R.string.SEARCH_FILTER_AUTHOR_PLACEHOLDER);
                value = "fndPartAuthor";

                analytics.trackEvent("EVENT_SEARCH_BY_AUTHOR");
                break;
            case R.id.search_type_title:
                parameter = "title:";
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.i_title_24, null);
                hint = getContext().getString(R.string.SEARCH_FILTER_TITLE_PLACEHOLDER);
                value = "fndPartTitle";

                analytics.trackEvent("EVENT_SEARCH_BY_TITLE");
                break;
            case R.id.search_type_publisher:
                parameter = "publisher:";
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.i_publisher_24, null);
                hint = getContext().getString(R.string.SEARCH_FILTER_PUBLISHER_PLACEHOLDER);
                value = "fndPartPublisher";

                analytics.trackEvent("EVENT_SEARCH_BY_PUBLISHER");
                break;
            case R.id.search_type_subjet:
                parameter = "subject:";
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.i_subject_24, null);
                hint = getContext().getString(R.string.SEARCH_FILTER_SUBJECT_PLACEHOLDER);
                value = "fndPartSubject";

                analytics.trackEvent("EVENT_SEARCH_BY_TOPIC");
                break;
            case R.id.imgClose:
                // This is the only case that reports a close, and it sets none of the four values.
                typeListener.onCloseClicked();
                break;
        }

        // Each row case sets a non-empty parameter, so this call happens for every row click and
        // never for the close button.
        if(!parameter.isEmpty()){
            typeListener.onTypeSelected(parameter, value, icon, hint);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // This runs on each focus request, so the close button follows the current feature state.
        // The null checks skip the step if focus is requested before these fields are assigned.
        if(closeButton != null && visibilityGate != null){
            closeButton.setVisibility(visibilityGate.getValue().isFeatureFourEnabled() ? View.VISIBLE : View.GONE);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Set this before any click, because both listener calls in onTypeClicked use this field
     * directly.
     */
    public void setFloatingSearchType (FloatingSearchTypeListener typeListener) {
        this.typeListener = typeListener;
    }
}
