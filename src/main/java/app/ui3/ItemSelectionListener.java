/*
 * Callback for a selected resource, with the recommendation type it came from.
 */
package app.ui3;

import analytics.RecommendationType;

import library.model.ResourceInfo;

public interface ItemSelectionListener {
    void onItemSelected(ResourceInfo item, RecommendationType recommendationType);
}
