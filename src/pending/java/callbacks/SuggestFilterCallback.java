package callbacks;

import search.ui.FilterValuesAdapter;

import velvitro.reader.cyraVel.view.SuggestFiltersFragment;

/**
 * Callback the purchase suggestion filters screen gives the facet values list it shows.
 */
public class SuggestFilterCallback implements FilterValuesAdapter.FilterAdapterCallback {

    public SuggestFilterCallback(SuggestFiltersFragment fragment) {
    }
}
