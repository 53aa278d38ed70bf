package app.bookshelf.nav;

import es.velvitro.digcomp.R;

/**
 * The attribute sets the custom views read from their layout attributes
 * (res/values/attrs_catalog.xml), under the names the views use.
 */
public final class ResourceIds {

    public static final int[] resourceIdSet180 = R.styleable.SearchTypeItemView;
    public static final int[] physicalFrameViewAttrs = R.styleable.PhysicalFrameView;
    public static final int[] notTouchableLoadingViewStyleable = R.styleable.NotTouchableLoadingView;
    public static final int[] CardSetChallenge = R.styleable.CardSetChallenge;

    private ResourceIds() {
    }
}
