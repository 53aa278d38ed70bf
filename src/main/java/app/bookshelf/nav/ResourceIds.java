/*
 * Each field holds the same array object as its R.styleable entry, not a copy, so the generated
 * R.styleable index constants still apply when reading through these names.
 */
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
    public static final int[] buttonViewStyleable = R.styleable.ButtonView;
    public static final int[] dottedSeekBarStyleable = R.styleable.DottedSeekBar;
    public static final int[] circleUserPhotoStyleable = R.styleable.CircleUserPhoto;
    public static final int[] circleProgressBarStyleable = R.styleable.CircleProgressBar;
    public static final int[] SPINNER_WITH_TITLE_ATTRS = R.styleable.SpinnerWithTitle;
    public static final int[] headerBottomSheetAttrs = R.styleable.HeaderBottomSheet;
    public static final int[] CardSetChallenge = R.styleable.CardSetChallenge;

    /**
     * No instances: the class only holds constants.
     */
    private ResourceIds() {
    }
}
