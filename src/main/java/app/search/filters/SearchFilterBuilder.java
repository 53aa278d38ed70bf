/*
 * Builds the home-screen search filters from the home filter section of the locally stored app
 * configuration. It also answers whether tutors are enabled for the user's centre. buildFilters
 * turns each first-level entry into one SearchFilter. Its value array holds a single criteria
 * value, nothing at all, or a parent followed by one value per next level. The title and
 * facet-name getters fall back to an empty string when the configuration has none.
 */
package app.search.filters;

import app.config.AppConfiguration;
import app.config.FirstLevel;
import app.repository.LocalFileDataSource;
import app.di.ServiceLocator;
import java.util.ArrayList;
import java.util.List;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;

public class SearchFilterBuilder {

    /**
     * Read once at construction, so this instance does not see later configuration changes.
     */
    private final AppConfiguration service;

    public SearchFilterBuilder() {
        service = ServiceLocator.inject(LocalFileDataSource.class)
                .getValue().getConfiguration();
    }

    public List<SearchFilter> buildFilters() {
        List<SearchFilter> filters = new ArrayList<>();
        String filterName = service.getHomeFilter() != null ? service.getHomeFilter().getName() : null;
        // Without a non-empty facet name no filters are built, and an empty list is returned.
        if (filterName != null && !filterName.isEmpty()) {
            for (FirstLevel filter : service.getHomeFilter().getFirstLevel()) {
                SearchFilterValue[] filterValue;
                // A leaf entry gets one value with index 0 when it has criteria, and an empty
                // array otherwise.
                if (filter.getNextLevel() == null) {
                    if (filter.getCriteria().size() > 0) {
                        filterValue = new SearchFilterValue[1];
                        filterValue[0] = new SearchFilterValue(filter.getLabel(), 0,
                                filter.getCriteria());
                    } else {
                        filterValue = new SearchFilterValue[0];
                    }
                } else {
                    // Slot 0 is the parent and slots 1 onward take next levels 0 onward.
                    filterValue = new SearchFilterValue[filter.getNextLevel().size() + 1];
                    // The Thema facet uses its first criterion as the label
                    if (filterName.equals("thema_facet_ss")) {
                        filterValue[0] = new SearchFilterValue(filter.getCriteria().get(0), -1,
                                filter.getCriteria());
                    } else {
                        // The parent value carries index -1, while leaf and next-level values use
                        // 0.
                        filterValue[0] = new SearchFilterValue(filter.getLabel(), -1,
                                filter.getCriteria());
                    }
                    // The guard skips the loop when there are no next levels. With two next levels
                    // the array length is 3, and slots 1 and 2 get next levels 0 and 1, each with
                    // index 0.
                    if (filterValue.length > 1) {
                        for (int i = 1; i < filterValue.length; i++) {
                            filterValue[i] = new SearchFilterValue(filter.getNextLevel().get(i - 1)
                                    .getLabelString(), 0, filter.getNextLevel().get(i - 1).getCriteria());
                        }
                    }
                }
                // Each filter is labelled by its entry and tagged with the facet name that all
                // filters share.
                filters.add(new SearchFilter(filter.getLabel(), filterName, filterValue));
            }
        }
        return filters;
    }

    /**
     * Returns an empty string instead of null, so callers can use the title directly.
     */
    public String getFilterTitle() {
        if (service.getHomeFilter() != null &&
                service.getHomeFilter().getLabel() != null) {
            return service.getHomeFilter().getLabel();
        } else {
            return "";
        }
    }

    public String getFacetName() {
        if (service.getHomeFilter() != null &&
                service.getHomeFilter().getName() != null) {
            return service.getHomeFilter().getName();
        } else {
            return "";
        }
    }

    /**
     * True only when tutors are shown and either no centre list is configured (null or empty) or
     * the user's centre matches one entry, ignoring case. For example, a list holding "A" and "b"
     * matches a centre of "B".
     */
    public boolean isAvailableForCentre() {
        if (service.getShowTutors()) {
            if (service.getTutorsCentres() == null || service.getTutorsCentres().isEmpty()) {
                return true;
            } else {
                // The user info is read from the data source only when a centre list has to be
                // checked.
                String centre = ServiceLocator.inject(LocalFileDataSource.class)
                        .getValue().getUserInfo().getCentre();
                for (String filteredCentre : service.getTutorsCentres()) {
                    if (filteredCentre.equalsIgnoreCase(centre)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
