/*
 * Binds the fragment_search_result_filter layout: a search field, show-all and show-available
 * radio buttons, facet and result lists, a reload indicator and the toolbar text. inflate creates
 * the root detached, attaches it on request and calls bind. bind checks fourteen views as required
 * and fetches three without any check, so buttonFilter, viewSeparateMonth and viewTopSeparate may
 * be null. Only a missing required view stops binding, with a NullPointerException naming its id;
 * the unchecked ones never trigger it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class SearchResultFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView allTitlesValue;

  @NonNull
  public final AppCompatTextView availableTitlesValue;

  /**
   * May be null because bind stores the lookup result without checking it; callers must test it
   * before use.
   */
  @Nullable
  public final ButtonView buttonFilter;

  /**
   * A platform Button, not the ButtonView type used for buttonFilter.
   */
  @NonNull
  public final Button buttonRemoveFilters;

  @NonNull
  public final NestedScrollView containerFilters;

  @NonNull
  public final ConstraintLayout containerFiltersFacets;

  @NonNull
  public final AppCompatImageView icCloseFilter;

  @NonNull
  public final AppCompatImageView icSearch;

  @NonNull
  public final RadioButton radioButtonShowAll;

  @NonNull
  public final RadioButton radioButtonShowAvailable;

  /**
   * A NotTouchableLoadingView, the same widget type that other bindings here expose as
   * loadingView.
   */
  @NonNull
  public final NotTouchableLoadingView reloadingFilterView;

  @NonNull
  public final RecyclerView searchFilterFacets;

  @NonNull
  public final RecyclerView searchFilterList;

  @NonNull
  public final AppCompatEditText textSearch;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textToolbar;

  /**
   * Nullable like viewTopSeparate; both come from unchecked lookups in bind.
   */
  @Nullable
  public final View viewSeparateMonth;

  @Nullable
  public final View viewTopSeparate;

  private SearchResultFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView allTitlesValue, @NonNull AppCompatTextView availableTitlesValue,
      @Nullable ButtonView buttonFilter, @NonNull Button buttonRemoveFilters,
      @NonNull NestedScrollView containerFilters,
      @NonNull ConstraintLayout containerFiltersFacets,
      @NonNull AppCompatImageView icCloseFilter, @NonNull AppCompatImageView icSearch,
      @NonNull RadioButton radioButtonShowAll, @NonNull RadioButton radioButtonShowAvailable,
      @NonNull NotTouchableLoadingView reloadingFilterView, @NonNull RecyclerView searchFilterFacets,
      @NonNull RecyclerView searchFilterList, @NonNull AppCompatEditText textSearch,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textToolbar,
      @Nullable View viewSeparateMonth, @Nullable View viewTopSeparate) {
    this.rootView = rootView;
    this.allTitlesValue = allTitlesValue;
    this.availableTitlesValue = availableTitlesValue;
    this.buttonFilter = buttonFilter;
    this.buttonRemoveFilters = buttonRemoveFilters;
    this.containerFilters = containerFilters;
    this.containerFiltersFacets = containerFiltersFacets;
    this.icCloseFilter = icCloseFilter;
    this.icSearch = icSearch;
    this.radioButtonShowAll = radioButtonShowAll;
    this.radioButtonShowAvailable = radioButtonShowAvailable;
    this.reloadingFilterView = reloadingFilterView;
    this.searchFilterFacets = searchFilterFacets;
    this.searchFilterList = searchFilterList;
    this.textSearch = textSearch;
    this.textView = textView;
    this.textToolbar = textToolbar;
    this.viewSeparateMonth = viewSeparateMonth;
    this.viewTopSeparate = viewTopSeparate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_search_result_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultFilterBinding bind(@NonNull View rootView) {
    // Set before each required lookup only, so after a break it names the required view that was
    // missing.
    int id;
    missingId: {
      id = R.id.all_titles_value;
      AppCompatTextView allTitlesValue = ViewBindings.findChildViewById(rootView, id);
      if (allTitlesValue == null) {
        break missingId;
      }

      id = R.id.available_titles_value;
      AppCompatTextView availableTitlesValue = ViewBindings.findChildViewById(rootView, id);
      if (availableTitlesValue == null) {
        break missingId;
      }

      // Optional view, may be null
      ButtonView buttonFilter = ViewBindings.findChildViewById(rootView, R.id.button_filter);

      // buttonFilter was fetched without updating id or checking for null, so its absence never
      // reaches the exception; id still holds R.id.available_titles_value until this line.
      id = R.id.button_remove_filters;
      Button buttonRemoveFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveFilters == null) {
        break missingId;
      }

      id = R.id.container_filters;
      NestedScrollView containerFilters = ViewBindings.findChildViewById(rootView, id);
      if (containerFilters == null) {
        break missingId;
      }

      id = R.id.container_filters_facets;
      ConstraintLayout containerFiltersFacets = ViewBindings.findChildViewById(rootView, id);
      if (containerFiltersFacets == null) {
        break missingId;
      }

      id = R.id.ic_close_filter;
      AppCompatImageView icCloseFilter = ViewBindings.findChildViewById(rootView, id);
      if (icCloseFilter == null) {
        break missingId;
      }

      id = R.id.ic_search;
      AppCompatImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      id = R.id.radio_button_show_all;
      RadioButton radioButtonShowAll = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonShowAll == null) {
        break missingId;
      }

      id = R.id.radio_button_show_available;
      RadioButton radioButtonShowAvailable = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonShowAvailable == null) {
        break missingId;
      }

      id = R.id.reloading_filter_view;
      // A required view: unlike buttonFilter, its absence aborts binding.
      NotTouchableLoadingView reloadingFilterView = ViewBindings.findChildViewById(rootView, id);
      if (reloadingFilterView == null) {
        break missingId;
      }

      id = R.id.search_filter_facets;
      RecyclerView searchFilterFacets = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterFacets == null) {
        break missingId;
      }

      id = R.id.search_filter_list;
      RecyclerView searchFilterList = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterList == null) {
        break missingId;
      }

      id = R.id.text_search;
      AppCompatEditText textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      // textToolbar is checked before textView, the reverse of their constructor order, so if both
      // are absent the textToolbar id is reported.
      id = R.id.textToolbar;
      AppCompatTextView textToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textToolbar == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Optional views, may be null
      View viewSeparateMonth = ViewBindings.findChildViewById(rootView,
          R.id.viewSeparateMonth);
      // Like viewSeparateMonth, this lookup is outside the id tracking, so a null result is stored
      // as-is and binding continues.
      View viewTopSeparate = ViewBindings.findChildViewById(rootView, R.id.viewTopSeparate);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // required lookups have passed; the arguments follow constructor order, with textView before
      // textToolbar.
      return new SearchResultFilterBinding((ConstraintLayout) rootView, allTitlesValue,
          availableTitlesValue, buttonFilter, buttonRemoveFilters, containerFilters,
          containerFiltersFacets, icCloseFilter, icSearch, radioButtonShowAll,
          radioButtonShowAvailable, reloadingFilterView, searchFilterFacets, searchFilterList,
          textSearch, textView, textToolbar, viewSeparateMonth, viewTopSeparate);
    }
    // Example: if text_search is absent, id equals R.id.text_search and that name is appended,
    // even when buttonFilter or the separator views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
