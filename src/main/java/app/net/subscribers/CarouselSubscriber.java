/*
 * Delivers a recommendation list to the view for the carousel type given at construction, after
 * copying the items into a new list. Request errors are shown as an action message under the
 * carousel source.
 */
package app.net.subscribers;

import analytics.RecommendationType;
import java.util.ArrayList;
import java.util.List;
import library.model.ResourceInfo;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class CarouselSubscriber extends SingleSubscriber<List<ResourceInfo>> {
    private final RecordView presenter;
    /**
     * Passed back unchanged with every result, so the view knows which carousel the items belong
     * to.
     */
    private final RecommendationType carouselSource;

    public CarouselSubscriber(RecordView presenter, RecommendationType carouselSource) {
        this.presenter = presenter;
        this.carouselSource = carouselSource;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.CAROUSEL);
    }

    @Override
    public void onSuccess(List<ResourceInfo> recordList) {
        // A null response becomes an empty list, so the view always receives a non-null list.
        List<ResourceInfo> itemsList = new ArrayList<>();
        if (recordList != null) {
            itemsList.addAll(recordList);
        }
        presenter.showRecommendations(itemsList, carouselSource);
    }
}
