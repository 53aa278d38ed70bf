/*
 * Binds the layout inflated from fragment_record_info to typed fields, either after inflate or
 * from an existing view given to bind. bind walks the required views in a fixed order, stops at
 * the first one not found and throws with its resource name. Views that not every layout variant
 * contains are looked up without checks and kept as null. Three included sub-layouts are found as
 * plain views and wrapped by calling their own binding classes' bind. The constructor only stores
 * what bind found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;
import velvitro.reader.record.view.widget.PhysicalFrameView;
import velvitro.reader.utils.CustomRecycleView;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.LollipopFixedWebView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.ThumbnailImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder: every field is final and public, each is assigned once by the private
 * constructor, and instances come only from bind, reached directly or through inflate.
 */
public final class RecordInfoFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btFollowAction;

    @NonNull
    public final AppCompatTextView btnDownload;

    @NonNull
    public final AppCompatTextView btnIssueDates;

    @Nullable
    public final ButtonView btnLoan;

    @Nullable
    public final ButtonView btnPreview;

    @Nullable
    public final ButtonView btnShowAll;

    @NonNull
    public final AppCompatTextView btnShowPhysical;

    @NonNull
    public final AppCompatTextView btnShowPhysicalDescendants;

    @NonNull
    public final AppCompatTextView btnShowPhysicalMagazine;

    /**
     * Wraps the included sub-layout found under the carousel_rss_layout id rather than holding a
     * plain view; its child views are reached through this binding.
     */
    @NonNull
    public final RssCarouselBinding carouselRssLayout;

    @NonNull
    public final RecyclerView carrouselImages;

    @NonNull
    public final ConstraintLayout constraintGroup;

    @NonNull
    public final RecyclerView copiesRecycleView;

    @NonNull
    public final RecyclerView detailsRecycleView;

    @NonNull
    public final View gradient;

    @Nullable
    public final Guideline guideBottom;

    /**
     * Unlike the other three guidelines this one is required, so it is never null.
     */
    @NonNull
    public final Guideline guideBottomButtons;

    @Nullable
    public final Guideline guideTablet;

    @Nullable
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView iconBook;

    @NonNull
    public final ThumbnailImageView imgCover;

    @NonNull
    public final NotTouchableLoadingView loadingView;

    @NonNull
    public final LinearLayoutCompat lyAuthor;

    @NonNull
    public final PhysicalFrameView physicalFragment;

    @NonNull
    public final AppCompatRatingBar rating;

    /**
     * Like carouselRssLayout, these two hold bindings of included sub-layouts, built from the
     * views under the rating_summary and review_summary ids.
     */
    @NonNull
    public final RatingSummaryBinding ratingSummary;

    @NonNull
    public final ReviewsSectionBinding reviewSummary;

    @NonNull
    public final RecyclerView rvAssociatedExperiences;

    @NonNull
    public final CustomRecycleView rvCarousel;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    @NonNull
    public final RecyclerView subjetcsRecycleView;

    @Nullable
    public final ConstraintLayout topLayout;

    @NonNull
    public final AppCompatTextView tvPromptLeaningExperience;

    @NonNull
    public final AppCompatTextView txtAuthor;

    @NonNull
    public final AppCompatTextView txtDescription;

    @NonNull
    public final AppCompatTextView txtDownload;

    @NonNull
    public final AppCompatTextView txtSubjects;

    @NonNull
    public final AppCompatTextView txtTitle;

    @NonNull
    public final View view;

    @Nullable
    public final View view1;

    @Nullable
    public final View view2;

    @Nullable
    public final View viewSeparate2;

    @NonNull
    public final View viewSeparate3;

    @NonNull
    public final View viewSeparateMonth;

    @NonNull
    public final LollipopFixedWebView wbFooter;

    /**
     * Takes every view by position. Many parameters share a type such as AppCompatTextView or
     * View, so a wrong argument order in bind still compiles and silently puts one view in
     * another's field. Adding a view means keeping the field, the parameter and the call argument
     * in step.
     */
    private RecordInfoFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btFollowAction, @NonNull AppCompatTextView btnDownload,
            @NonNull AppCompatTextView btnIssueDates, @Nullable ButtonView btnLoan,
            @Nullable ButtonView btnPreview, @Nullable ButtonView btnShowAll,
            @NonNull AppCompatTextView btnShowPhysical,
            @NonNull AppCompatTextView btnShowPhysicalDescendants,
            @NonNull AppCompatTextView btnShowPhysicalMagazine,
            @NonNull RssCarouselBinding carouselRssLayout, @NonNull RecyclerView carrouselImages,
            @NonNull ConstraintLayout constraintGroup, @NonNull RecyclerView copiesRecycleView,
            @NonNull RecyclerView detailsRecycleView, @NonNull View gradient,
            @Nullable Guideline guideBottom, @NonNull Guideline guideBottomButtons,
            @Nullable Guideline guideTablet, @Nullable Guideline guideline,
            @NonNull AppCompatImageView iconBook, @NonNull ThumbnailImageView imgCover,
            @NonNull NotTouchableLoadingView loadingView, @NonNull LinearLayoutCompat lyAuthor,
            @NonNull PhysicalFrameView physicalFragment, @NonNull AppCompatRatingBar rating,
            @NonNull RatingSummaryBinding ratingSummary,
            @NonNull ReviewsSectionBinding reviewSummary,
            @NonNull RecyclerView rvAssociatedExperiences, @NonNull CustomRecycleView rvCarousel,
            @NonNull NestedScrollView scrollView, @NonNull View separator1,
            @NonNull View separator2, @NonNull RecyclerView subjetcsRecycleView,
            @Nullable ConstraintLayout topLayout,
            @NonNull AppCompatTextView tvPromptLeaningExperience,
            @NonNull AppCompatTextView txtAuthor, @NonNull AppCompatTextView txtDescription,
            @NonNull AppCompatTextView txtDownload, @NonNull AppCompatTextView txtSubjects,
            @NonNull AppCompatTextView txtTitle, @NonNull View view, @Nullable View view1,
            @Nullable View view2, @Nullable View viewSeparate2, @NonNull View viewSeparate3,
            @NonNull View viewSeparateMonth, @NonNull LollipopFixedWebView wbFooter) {
        this.rootView = rootView;
        this.btFollowAction = btFollowAction;
        this.btnDownload = btnDownload;
        this.btnIssueDates = btnIssueDates;
        this.btnLoan = btnLoan;
        this.btnPreview = btnPreview;
        this.btnShowAll = btnShowAll;
        this.btnShowPhysical = btnShowPhysical;
        this.btnShowPhysicalDescendants = btnShowPhysicalDescendants;
        this.btnShowPhysicalMagazine = btnShowPhysicalMagazine;
        this.carouselRssLayout = carouselRssLayout;
        this.carrouselImages = carrouselImages;
        this.constraintGroup = constraintGroup;
        this.copiesRecycleView = copiesRecycleView;
        this.detailsRecycleView = detailsRecycleView;
        this.gradient = gradient;
        this.guideBottom = guideBottom;
        this.guideBottomButtons = guideBottomButtons;
        this.guideTablet = guideTablet;
        this.guideline = guideline;
        this.iconBook = iconBook;
        this.imgCover = imgCover;
        this.loadingView = loadingView;
        this.lyAuthor = lyAuthor;
        this.physicalFragment = physicalFragment;
        this.rating = rating;
        this.ratingSummary = ratingSummary;
        this.reviewSummary = reviewSummary;
        this.rvAssociatedExperiences = rvAssociatedExperiences;
        this.rvCarousel = rvCarousel;
        this.scrollView = scrollView;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.subjetcsRecycleView = subjetcsRecycleView;
        this.topLayout = topLayout;
        this.tvPromptLeaningExperience = tvPromptLeaningExperience;
        this.txtAuthor = txtAuthor;
        this.txtDescription = txtDescription;
        this.txtDownload = txtDownload;
        this.txtSubjects = txtSubjects;
        this.txtTitle = txtTitle;
        this.view = view;
        this.view1 = view1;
        this.view2 = view2;
        this.viewSeparate2 = viewSeparate2;
        this.viewSeparate3 = viewSeparate3;
        this.viewSeparateMonth = viewSeparateMonth;
        this.wbFooter = wbFooter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that bind received, typed as ConstraintLayout because bind cast it.
        return rootView;
    }

    @NonNull
    public static RecordInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout params for the inflated root. Attaching is left
        // to the check below, which calls addView on parent and so needs parent to be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_record_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on every inflate, so an inflated layout missing a required view throws here
        // rather than returning a partial binding.
        return bind(root);
    }

    @NonNull
    public static RecordInfoFragmentBinding bind(@NonNull View rootView) {
        // id is reassigned just before each required lookup and left alone by the optional ones,
        // so after a break it still names the required view that failed.
        int id;
        // Each required check breaks out of this labelled block. Control reaches the code after it
        // only when a view was missing; success leaves through the return inside.
        missingId: {
            // The order of these lookups decides which missing view is reported when several are
            // absent: the first one in this sequence wins.
            id = R.id.btFollowAction;
            AppCompatButton btFollowAction = ViewBindings.findChildViewById(rootView, id);
            if (btFollowAction == null) {
                break missingId;
            }

            id = R.id.btnDownload;
            AppCompatTextView btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.btnIssueDates;
            AppCompatTextView btnIssueDates = ViewBindings.findChildViewById(rootView, id);
            if (btnIssueDates == null) {
                break missingId;
            }

            // Optional views, absent in some layout variants
            ButtonView btnLoan = ViewBindings.findChildViewById(rootView, R.id.btnLoan);
            ButtonView btnPreview = ViewBindings.findChildViewById(rootView, R.id.btnPreview);
            ButtonView btnShowAll = ViewBindings.findChildViewById(rootView, R.id.btnShowAll);

            // Required checks resume after the optional buttons. id last held btnIssueDates and is
            // overwritten here before it could be reported.
            id = R.id.btnShowPhysical;
            AppCompatTextView btnShowPhysical = ViewBindings.findChildViewById(rootView, id);
            if (btnShowPhysical == null) {
                break missingId;
            }

            id = R.id.btnShowPhysicalDescendants;
            AppCompatTextView btnShowPhysicalDescendants = ViewBindings.findChildViewById(rootView, id);
            if (btnShowPhysicalDescendants == null) {
                break missingId;
            }

            id = R.id.btnShowPhysicalMagazine;
            AppCompatTextView btnShowPhysicalMagazine = ViewBindings.findChildViewById(rootView, id);
            if (btnShowPhysicalMagazine == null) {
                break missingId;
            }

            id = R.id.carousel_rss_layout;
            // Included layouts are fetched as a plain View because only their root id is known
            // here. The null check covers the include itself before it is wrapped.
            View carouselRssLayout = ViewBindings.findChildViewById(rootView, id);
            if (carouselRssLayout == null) {
                break missingId;
            }
            // Called only after the null check, so bind here never receives null. Any exception it
            // throws passes straight out of this method, since only a break reaches the code after
            // the labelled block.
            RssCarouselBinding binding_carouselRssLayout = RssCarouselBinding.bind(carouselRssLayout);

            id = R.id.carrousel_images;
            RecyclerView carrouselImages = ViewBindings.findChildViewById(rootView, id);
            if (carrouselImages == null) {
                break missingId;
            }

            id = R.id.constraintGroup;
            ConstraintLayout constraintGroup = ViewBindings.findChildViewById(rootView, id);
            if (constraintGroup == null) {
                break missingId;
            }

            id = R.id.copies_recycle_view;
            RecyclerView copiesRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (copiesRecycleView == null) {
                break missingId;
            }

            id = R.id.details_recycle_view;
            RecyclerView detailsRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (detailsRecycleView == null) {
                break missingId;
            }

            id = R.id.gradient;
            View gradient = ViewBindings.findChildViewById(rootView, id);
            if (gradient == null) {
                break missingId;
            }

            // The guidelines are mixed: guide_bottom, guideTablet and guideline are optional and
            // may be null, but guide_bottom_buttons is required and fails the bind when absent.
            Guideline guideBottom = ViewBindings.findChildViewById(rootView, R.id.guide_bottom);

            id = R.id.guide_bottom_buttons;
            Guideline guideBottomButtons = ViewBindings.findChildViewById(rootView, id);
            if (guideBottomButtons == null) {
                break missingId;
            }

            Guideline guideTablet = ViewBindings.findChildViewById(rootView, R.id.guideTablet);
            Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

            id = R.id.iconBook;
            AppCompatImageView iconBook = ViewBindings.findChildViewById(rootView, id);
            if (iconBook == null) {
                break missingId;
            }

            id = R.id.imgCover;
            // The generic lookup returns whatever type the assignment asks for. If the view with
            // this id is not a ThumbnailImageView, the assignment throws ClassCastException, which
            // bypasses the missing-id message.
            ThumbnailImageView imgCover = ViewBindings.findChildViewById(rootView, id);
            if (imgCover == null) {
                break missingId;
            }

            id = R.id.loading_view;
            NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.lyAuthor;
            LinearLayoutCompat lyAuthor = ViewBindings.findChildViewById(rootView, id);
            if (lyAuthor == null) {
                break missingId;
            }

            id = R.id.physicalFragment;
            PhysicalFrameView physicalFragment = ViewBindings.findChildViewById(rootView, id);
            if (physicalFragment == null) {
                break missingId;
            }

            id = R.id.rating;
            AppCompatRatingBar rating = ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }

            id = R.id.rating_summary;
            // rating_summary and review_summary follow the carousel's pattern: a plain View lookup
            // checked for null, then the matching binding's bind on it. The resulting binding, not
            // the raw view, is what the constructor receives.
            View rating_summary = ViewBindings.findChildViewById(rootView, id);
            if (rating_summary == null) {
                break missingId;
            }
            RatingSummaryBinding binding_ratingSummary = RatingSummaryBinding.bind(rating_summary);

            id = R.id.review_summary;
            View review_summary = ViewBindings.findChildViewById(rootView, id);
            if (review_summary == null) {
                break missingId;
            }
            ReviewsSectionBinding binding_reviewSummary = ReviewsSectionBinding.bind(review_summary);

            id = R.id.rvAssociatedExperiences;
            RecyclerView rvAssociatedExperiences = ViewBindings.findChildViewById(rootView, id);
            if (rvAssociatedExperiences == null) {
                break missingId;
            }

            id = R.id.rvCarousel;
            CustomRecycleView rvCarousel = ViewBindings.findChildViewById(rootView, id);
            if (rvCarousel == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.separator_1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator_2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.subjetcs_recycle_view;
            RecyclerView subjetcsRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (subjetcsRecycleView == null) {
                break missingId;
            }

            // top_layout is optional, so unlike its neighbours it is looked up inline, with no id
            // update and no check.
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.top_layout);

            id = R.id.tvPromptLeaningExperience;
            AppCompatTextView tvPromptLeaningExperience = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptLeaningExperience == null) {
                break missingId;
            }

            id = R.id.txtAuthor;
            AppCompatTextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
            if (txtAuthor == null) {
                break missingId;
            }

            id = R.id.txtDescription;
            AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            id = R.id.txtDownload;
            AppCompatTextView txtDownload = ViewBindings.findChildViewById(rootView, id);
            if (txtDownload == null) {
                break missingId;
            }

            id = R.id.txtSubjects;
            AppCompatTextView txtSubjects = ViewBindings.findChildViewById(rootView, id);
            if (txtSubjects == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.view;
            // view is required while view1 and view2 right after it are optional; the names do not
            // tell them apart, so read nullability from the field annotations.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Three optional plain views. id is not touched here, so if viewSeparate3 is missing
            // next, the error still names viewSeparate3.
            View view1 = ViewBindings.findChildViewById(rootView, R.id.view1);
            View view2 = ViewBindings.findChildViewById(rootView, R.id.view2);
            View viewSeparate2 = ViewBindings.findChildViewById(rootView, R.id.viewSeparate2);

            id = R.id.viewSeparate3;
            View viewSeparate3 = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparate3 == null) {
                break missingId;
            }

            id = R.id.viewSeparateMonth;
            View viewSeparateMonth = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparateMonth == null) {
                break missingId;
            }

            id = R.id.wbFooter;
            LollipopFixedWebView wbFooter = ViewBindings.findChildViewById(rootView, id);
            if (wbFooter == null) {
                break missingId;
            }

            // Reached only when every required lookup succeeded. The cast of rootView to
            // ConstraintLayout happens here, after all lookups, so a root of another type throws
            // ClassCastException only once the children were found. The arguments must follow the
            // constructor's parameter order exactly.
            return new RecordInfoFragmentBinding((ConstraintLayout) rootView, btFollowAction,
                    btnDownload, btnIssueDates, btnLoan, btnPreview, btnShowAll, btnShowPhysical,
                    btnShowPhysicalDescendants, btnShowPhysicalMagazine, binding_carouselRssLayout,
                    carrouselImages, constraintGroup, copiesRecycleView, detailsRecycleView, gradient,
                    guideBottom, guideBottomButtons, guideTablet, guideline, iconBook, imgCover,
                    loadingView, lyAuthor, physicalFragment, rating, binding_ratingSummary,
                    binding_reviewSummary, rvAssociatedExperiences, rvCarousel, scrollView,
                    separator1, separator2, subjetcsRecycleView, topLayout,
                    tvPromptLeaningExperience, txtAuthor, txtDescription, txtDownload, txtSubjects,
                    txtTitle, view, view1, view2, viewSeparate2, viewSeparate3, viewSeparateMonth,
                    wbFooter);
        }
        // Converts the last required id into its full resource name for the message; a layout
        // without the footer web view, for example, reports the name of the wbFooter id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers receive either a binding whose required
        // fields are all non-null or no binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
