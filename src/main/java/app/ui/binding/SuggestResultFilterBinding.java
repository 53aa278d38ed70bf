/*
 * Binds fragment_add_suggest_result_filter, a filter panel with a query field, a search icon,
 * three recycler lists for filters, facets and formats, their scroll and facet containers, and a
 * loading overlay. Eight children are required. The filter button, close icon, title and two
 * separators are looked up but may be null; they are stored as found, so callers must null-check
 * those fields. inflate creates the tree and hands it to bind. bind throws a NullPointerException
 * naming the first required id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

/** Класс адаптера (view binding) для {@link R.layout#fragment_add_suggest_result_filter}. */
public final class SuggestResultFilterBinding implements ViewBinding {

	/** Кнопка фильтрации. */
	@Nullable
	public final ButtonView buttonFilter;

	/** Иконка закрытия панели. */
	@Nullable
	public final ImageView closeDrawer;

	/** Контейнер для фильтров. */
	@NonNull
	public final NestedScrollView containerFilters;

	/** Контейнер для фильтров по фасетам. */
	@NonNull
	public final ConstraintLayout containerFiltersFacets;

	/** Иконка поиска. */
	@NonNull
	public final ImageView icSearch;

	/** Лоадер. */
	@NonNull
	public final NotTouchableLoadingView reloadingFilterView;

	/** Список фильтров поиска. */
	@NonNull
	public final RecyclerView searchFilter;

	/** Список фасетов фильтра. */
	@NonNull
	public final RecyclerView searchFilterFacets;

	/** Список форматов фильтра. */
	@NonNull
	public final RecyclerView searchFilterFormat;

	/** Текстовое поле для ввода поискового запроса. */
	@NonNull
	public final EditText textSearch;

	/** Заголовок фильтра. */
	@Nullable
	public final AppCompatTextView titleFilter;

	/** Разделитель. */
	@Nullable
	public final View viewSeparateMonth;

	/** Верхний разделитель. */
	@Nullable
	public final View viewTopSeparate;

	/** Корневая вьюха. */
	@NonNull
	private final ConstraintLayout root;

	private SuggestResultFilterBinding(
            @NonNull ConstraintLayout root,
            @Nullable ButtonView buttonFilter,
            @Nullable ImageView closeDrawer,
            @NonNull NestedScrollView containerFilters,
            @NonNull ConstraintLayout containerFiltersFacets,
            @NonNull ImageView icSearch,
            @NonNull NotTouchableLoadingView reloadingFilterView,
            @NonNull RecyclerView searchFilter,
            @NonNull RecyclerView searchFilterFacets,
            @NonNull RecyclerView searchFilterFormat,
            @NonNull EditText textSearch,
            @Nullable AppCompatTextView titleFilter,
            @Nullable View viewSeparateMonth,
            @Nullable View viewTopSeparate) {
		this.root = root;
		this.buttonFilter = buttonFilter;
		this.closeDrawer = closeDrawer;
		this.containerFilters = containerFilters;
		this.containerFiltersFacets = containerFiltersFacets;
		this.icSearch = icSearch;
		this.reloadingFilterView = reloadingFilterView;
		this.searchFilter = searchFilter;
		this.searchFilterFacets = searchFilterFacets;
		this.searchFilterFormat = searchFilterFormat;
		this.textSearch = textSearch;
		this.titleFilter = titleFilter;
		this.viewSeparateMonth = viewSeparateMonth;
		this.viewTopSeparate = viewTopSeparate;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

    @NonNull
    public static SuggestResultFilterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching goes through addView, so parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_add_suggest_result_filter, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

	@NonNull
	public static SuggestResultFilterBinding bind(@NonNull View rootView) {
		// The root stays a View here and is cast only at construction, after every lookup.
		var view = rootView;
		int id;
		missingId: {
		// Optional: there is no null check, so a missing button leaves buttonFilter null instead
		// of throwing.
		id = R.id.button_filter;
		var buttonFilter = (ButtonView) ViewBindings.findChildViewById(view, id);

		// Also optional; id is overwritten by the next assignment, so this id never reaches the
		// error message.
		id = R.id.closeDrawer;
		var closeDrawer = (ImageView) ViewBindings.findChildViewById(view, id);

		// This is the first required lookup. From here on, each null breaks out with id still set
		// to the failing view; a missing search_filter_format, for example, reports that id.
		id = R.id.container_filters;
		var containerFilters = (NestedScrollView) ViewBindings.findChildViewById(view, id);
		if (containerFilters == null) {
			break missingId;
		}

		id = R.id.container_filters_facets;
		var containerFiltersFacets = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
		if (containerFiltersFacets == null) {
			break missingId;
		}

		id = R.id.ic_search;
		var icSearch = (ImageView) ViewBindings.findChildViewById(view, id);
		if (icSearch == null) {
			break missingId;
		}

		id = R.id.reloading_filter_view;
		var reloadingFilterView = (NotTouchableLoadingView) ViewBindings.findChildViewById(view, id);
		if (reloadingFilterView == null) {
			break missingId;
		}

		id = R.id.search_filter;
		var searchFilter = (RecyclerView) ViewBindings.findChildViewById(view, id);
		if (searchFilter == null) {
			break missingId;
		}

		id = R.id.search_filter_facets;
		var searchFilterFacets = (RecyclerView) ViewBindings.findChildViewById(view, id);
		if (searchFilterFacets == null) {
			break missingId;
		}

		id = R.id.search_filter_format;
		var searchFilterFormat = (RecyclerView) ViewBindings.findChildViewById(view, id);
		if (searchFilterFormat == null) {
			break missingId;
		}

		id = R.id.text_search;
		var textSearch = (EditText) ViewBindings.findChildViewById(view, id);
		if (textSearch == null) {
			break missingId;
		}

        // The last three lookups are optional, so once text_search is found bind can no longer
        // fail on a missing view.
        id = R.id.titleFilter;
		var titleFilter = (AppCompatTextView) ViewBindings.findChildViewById(view, id);

		id = R.id.viewSeparateMonth;
		var viewSeparateMonth = ViewBindings.findChildViewById(view, id);

		id = R.id.viewTopSeparate;
		var viewTopSeparate = ViewBindings.findChildViewById(view, id);

		// The cast happens here, so a root that is not a ConstraintLayout throws
		// ClassCastException only after all lookups.
		return new SuggestResultFilterBinding(
                (ConstraintLayout) view,
                buttonFilter,
                closeDrawer,
                containerFilters,
                containerFiltersFacets,
                icSearch,
                reloadingFilterView,
                searchFilter,
                searchFilterFacets,
                searchFilterFormat,
                textSearch,
                titleFilter,
                viewSeparateMonth,
                viewTopSeparate);
		}

		// Сюда попадаем, если обязательная вьюха не найдена.
		var missingId = view.getResources().getResourceName(id);
		// Reached only from a required lookup, because the optional ones never break.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
