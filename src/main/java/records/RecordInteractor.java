/*
 * Drives the record detail screen: each public method sends one request through the services from
 * ApiServicesProvider, moves the result to the main thread and hands it to a subscriber or
 * callback that updates a RecordView. loadRecordDetails is the main path. It pairs the record with
 * its availability, shows both, then starts the rating, recommendation, related-item,
 * physical-resource and visit requests through handleRecordLoaded. The user id and configuration
 * flags come from the LocalFileDataSource resolved through ServiceLocator. Failed fetches of the
 * record, availability and reviews become empty objects, so the screen still receives a result.
 */
package records;

import android.content.Context;

import analytics.RecommendationType;
import analytics.ScreenType;

import app.api.ApiServicesProvider;
import app.checkout.CheckoutSubscriber;
import app.follows.Author;
import app.follows.FollowedAuthor;
import app.holds2.EltaRoDao;
import app.library.api.LibraryApiClient;
import app.net.subscribers.AddFavoriteSubscriber;
import app.net.subscribers.CancelHoldSubscriber;
import app.net.subscribers.CarouselSubscriber;
import app.net.subscribers.CheckoutHoldSubscriber;
import app.net.subscribers.CoverImagesSubscriber;
import app.net.subscribers.FavoritesSubscriber;
import app.net.subscribers.PhysicalSubscriber;
import app.net.subscribers.PreviewSubscriber;
import app.net.subscribers.RateSubscriber;
import app.net.subscribers.RecordInfoSubscriber;
import app.net.subscribers.RecordSubscriber;
import app.net.subscribers.ReviewListSubscriber;
import app.repository.LocalFileDataSource;

import library.model.AvailabilityInfo;
import library.model.RecordItem;
import library.model.RssEntry;

import user.model.BookRecord;

import entity.BookEntity;

import api.model.HoldResponse;

import app.follow.FollowedAuthorResponse;

import app.di.ServiceLocator;

import schedulers.SchedulerProvider;

import velvitro.reader.record.model.dao.Record;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecordInteractor {


    private final ApiServicesProvider serviceFactory;
    private final Context context;
    /**
     * Collects the subscriptions returned by loadRecommendations and loadRelatedItems; the other
     * requests are not tracked here.
     */
    private List<Subscription> subscriptions;

    /**
     * Source of the patron id and of the configuration flags read by canReadOffline and by the
     * recommendation logic.
     */
    private final LocalFileDataSource userManager;

    public RecordInteractor(Context context) {
        // Resolved through the service locator at construction, so LocalFileDataSource must
        // already be registered when an interactor is created.
        this.userManager = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        this.context = context;
        serviceFactory = new ApiServicesProvider(context);
        subscriptions = new ArrayList<>();
    }

    // =====================================================
    // Instance methods
    // =====================================================

    public void registerExternalRecord(String recordId, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        // Fire-and-forget: both the result and any error are swallowed, so the caller gets no
        // feedback and a failure does not surface as an unhandled error.
        serviceFactory.getRecordServices()
                .postRegisterRecordExternal(recordId, params)
                .subscribe(result -> { }, error -> { });
    }

    public void registerImageRecord(String recordId, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        serviceFactory.getRecordServices()
                .postRegisterRecordImage(recordId, params)
                .subscribe(result -> { }, error -> { });
    }

    /**
     * The patron id goes in the request path and the record id in the body under "resourceId";
     * AddFavoriteSubscriber reports the outcome to the view.
     */
    public void addFavorite(String recordId, RecordView recordView) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceId", recordId);
        serviceFactory.getFavoritesServices()
                .postFavorite(userManager.getUserId(), params)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new AddFavoriteSubscriber(recordView));
    }

    /**
     * Runs in two stages: the first shows the record and its availability, the second starts the
     * follow-up requests for the loaded record. Nothing runs until the final subscribe, and that
     * subscriber discards both result and error, so the view learns of progress only through the
     * calls made inside the chain.
     */
    public void loadRecordDetails(
            String recordId,
            String rssId,
            String titleOfTheRecord,
            String descriptionOfTheRecord,
            String coverImageUrl,
            String isbn,
            String from,
            boolean fromRecord,
            RecordView recordView) {

        // Record and availability are fetched together and handed on as a pair
        Observable recordObservable = Observable.zip(
                fetchRecord(recordId, rssId).toObservable(),
                fetchAvailability(recordId, rssId).toObservable(),
                (record, availability) -> packResult(record, availability))
                .delay(150L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(results -> processRecordResult(recordId,
                        titleOfTheRecord,
                        descriptionOfTheRecord,
                        coverImageUrl,
                        isbn,
                        fromRecord,
                        recordView,
                        (Object[]) results));

        // This second 150 ms delay adds to the first, so the follow-up requests start roughly 300
        // ms after both fetches return. delay emits on a background scheduler, so observeOn brings
        // the item back to the main thread. handleRecordLoaded then branches on whether
        // processRecordResult emitted the record or null.
        recordObservable
                .delay(150L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(record -> handleRecordLoaded(recordView, recordId, from, (RecordItem) record))
                .subscribe(result -> { }, error -> { });
    }

    /**
     * Availability for one specific issue date; RecordInfoSubscriber delivers the response to the
     * view.
     */
    public void fetchAvailabilityIssue(String recordId, String issueDate, RecordView recordView) {
        serviceFactory.getRecordServices()
                .getRecordAvailabilityIssue(recordId, issueDate)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new RecordInfoSubscriber(recordView));
    }

    /**
     * issueDate is added only when it is non-null and non-empty, so an empty string sends no issue
     * date at all.
     */
    public void checkoutRecord(Record record, String issueDate, RecordView recordView) {
        Map<String, String> checkoutParams = new HashMap<>();
        checkoutParams.put("patronId", userManager.getUserId());
        checkoutParams.put("from", ScreenType.RECORD_SCREEN.getTypeRegister());
        if (issueDate != null && !issueDate.isEmpty()) {
            checkoutParams.put("issueDate", issueDate);
        }
        // Highlighted records use the RSS checkout, which also needs the license, and on success
        // ask the view to refresh through onRecordUpdated. Other records check out by title, with
        // a no-op hook before CheckoutSubscriber.
        if (record.getHighlighted()) {
            serviceFactory.requestCheckoutRss(
                            record.getTitle(),
                            record.getLicense(),
                            checkoutParams)
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnSuccess(response -> notifyHoldCancelled(recordView, response))
                    .subscribe(new CheckoutSubscriber(record, recordView));
        } else {
            serviceFactory.requestCheckout(record.getTitle(), checkoutParams)
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnSuccess(response -> ignoreEvent(response))
                    .subscribe(new CheckoutSubscriber(record, recordView));
        }
    }

    public void removeFavorite(String recordId, RecordView recordView) {
        serviceFactory.getFavoritesServices()
                .deleteFavoritesList(userManager.getUserId(), recordId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new FavoritesSubscriber(recordView));
    }

    /**
     * The response is turned into a FollowedAuthor holding the follow date and the author before
     * it reaches the callback; errors reach callback.onError unchanged.
     */
    public void followAuthor(String authorId, String authorName, FollowAuthorCallback callback) {
        serviceFactory.getRecordServices()
                .postFollowAuthor(authorId, authorName)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SingleSubscriber<FollowedAuthorResponse>() {
                    @Override
                    public void onError(Throwable error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(FollowedAuthorResponse response) {
                        FollowedAuthor author = new FollowedAuthor(
                                response.getFollowDate(),
                                new Author(response.getAuthor())
                        );
                        callback.onFollowSuccess(author);
                    }
                });
    }

    /**
     * Uses the same parameter rules as checkoutRecord. On success the view is told to show the
     * hold action with source CHECKOUT_HOLD, and then CheckoutHoldSubscriber runs.
     */
    public void requestHold(String recordId, String issueDate, String resourceId, RecordView recordView) {
        Map<String, String> holdParams = new HashMap<>();
        holdParams.put("patronId", userManager.getUserId());
        holdParams.put("from", ScreenType.RECORD_SCREEN.getTypeRegister());
        if (issueDate != null && !issueDate.isEmpty()) {
            holdParams.put("issueDate", issueDate);
        }
        serviceFactory.requestHold(recordId, resourceId, holdParams)
                .observeOn(SchedulerProvider.mainThread())
                .doOnSuccess(response -> notifyCheckoutHold(recordView, response))
                .subscribe(new CheckoutHoldSubscriber(recordView));
    }

    public void loadPreview(String recordId, String issueDate, RecordView recordView) {
        // A null issue date is sent as an empty string, because the preview request always takes a
        // date argument.
        String date = issueDate == null ? "" : issueDate;
        serviceFactory.getRecordServices().getRecordPreview(recordId, date, ScreenType.RECORD_SCREEN.getTypeRegister())
                .subscribeOn(SchedulerProvider.mainThread())
                .subscribe(new PreviewSubscriber(recordView));
    }

    public void loadPreviewRss(String recordId, String resourceId, RecordView recordView) {
        serviceFactory.getRecordServices().getRecordPreviewRss(recordId, resourceId)
                .subscribeOn(SchedulerProvider.mainThread())
                .subscribe(new PreviewSubscriber(recordView));
    }

    public void loadRating(String recordId, String isbn, RecordView recordView) {
        // Without an ISBN, the key is the client library id followed by the user id as one string:
        // library "12" and user "345" give "12345". isbn must not be null, since isEmpty would
        // throw.
        String ratingKey = isbn.isEmpty() ? userManager.getClientLibrary().getId() + userManager.getUserId() : isbn;
        serviceFactory.getRecordServices().getRecordRating(recordId, ratingKey, userManager.getUserId())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new RateSubscriber(recordView));
    }

    public void loadRatingWithoutIsbn(String recordId, RecordView recordView) {
        serviceFactory.getRecordServices().getRecordRatingWithoutISBN(recordId, userManager.getUserId())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new RateSubscriber(recordView));
    }

    /**
     * Asks for recommendations for this user around the record; the subscription is kept in
     * subscriptions.
     */
    public void loadRecommendations(RecommendationType type, RecordView recordView, String recordId) {
        subscriptions.add(serviceFactory.getRecordServices().getRecordRecommendation(userManager.getUserId(), recordId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new CarouselSubscriber(recordView, type)));
    }

    /**
     * Asks for related items by record and by the type's recommendation key; CarouselSubscriber
     * receives the same type.
     */
    public void loadRelatedItems(String recordId, RecommendationType type, RecordView recordView) {
        subscriptions.add(serviceFactory.getRecordServices()
                .getRecordRecommendationUser(recordId, type.getTypeRecomendation())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new CarouselSubscriber(recordView, type)));
    }

    /**
     * Uses a fresh LibraryApiClient rather than serviceFactory; CoverImagesSubscriber is given the
     * record id along with the view.
     */
    public void downloadRecord(String recordId, RecordView recordView) {
        new LibraryApiClient(context)
                .getLoanStreamImage2(recordId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new CoverImagesSubscriber(recordId, recordView));
    }

    /**
     * Returns an unsubscribed Single, and a null or empty recordId becomes "0". rssId must not be
     * null. An empty rssId selects the plain record endpoint; any other value selects the RSS
     * endpoint, whose RssEntry is wrapped into a RecordItem. Either way a failure yields a new
     * RecordItem instead of an error.
     */
    public Single<RecordItem> fetchRecord(String recordId, String rssId) {
        String id = (recordId == null || recordId.isEmpty()) ? "0" : recordId;
        if (rssId.isEmpty()) {
            return serviceFactory.getRecordServices().getRecord(id)
                    .onErrorReturn(error -> emptyRecordOnError(error));
        } else {
            return serviceFactory.getRecordServices().getRecordRss(id, rssId)
                    .flatMap(entry -> wrapRssRecord(id, entry))
                    .onErrorReturn(error -> emptyRssRecordOnError(error));
        }
    }

    /**
     * A failed review fetch becomes an empty list, so ReviewListSubscriber receives a list rather
     * than an error.
     */
    public void loadReviews(String recordId, RecordView recordView) {
        serviceFactory.getRecordServices().getReviews(recordId)
                .onErrorReturn(error -> emptyReviewsOnError(error))
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ReviewListSubscriber(recordView));
    }

    /**
     * Works like followAuthor, but the response is a list, and only its first element becomes the
     * FollowedAuthor passed to onUnfollowSuccess.
     */
    public void unfollowAuthor(String authorId, String authorName, UnfollowAuthorCallback callback) {
        serviceFactory.getRecordServices()
                .postUnFollowAuthor(authorId, authorName)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SingleSubscriber<List<FollowedAuthorResponse>>() {
                    @Override
                    public void onError(Throwable error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(List<FollowedAuthorResponse> response) {
                        FollowedAuthor author = new FollowedAuthor(
                                response.get(0).getFollowDate(),
                                new Author(response.get(0).getAuthor())
                        );
                        callback.onUnfollowSuccess(author);
                    }
                });
    }

    /**
     * Answered from the user configuration's ACSM-button flag, with no network call.
     */
    public boolean canReadOffline() {
        return userManager.getConfiguration().getShowAcsmButton();
    }

    /**
     * The hold is looked up locally by record id, and the cancel request uses the stored hold's
     * own id. If no local hold exists, no request is made and the view gets onHoldNotFound.
     */
    public void cancelHold(String recordId, RecordView recordView) {
        EltaRoDao eltaRoDao = ServiceLocator.inject(EltaRoDao.class).getValue();
        BookRecord hold = eltaRoDao.findById(recordId);
        if (hold != null) {
            serviceFactory.getHoldsServices().cancelHold(hold.getId())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new CancelHoldSubscriber(recordView));
        } else {
            recordView.onHoldNotFound();
        }
    }

    public void loadExternalLink(String recordId, RecordView recordView) {
        serviceFactory.getRecordServices().getExternalLink(recordId)
                .subscribeOn(SchedulerProvider.mainThread())
                .subscribe(new RecordSubscriber(recordView));
    }

    /**
     * Called directly and also from both branches of handleRecordLoaded.
     */
    public void loadPhysicalResource(String recordId, RecordView recordView) {
        serviceFactory.getRecordServices().getPhysicalResource(recordId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new PhysicalSubscriber(recordView));
    }

    // =====================================================
    // Private helper methods
    // =====================================================

    private Single<AvailabilityInfo> fetchAvailability(String recordId, String rssId) {
        // Follows the same rssId rule as fetchRecord. The plain endpoint is per user, the RSS
        // endpoint takes the RSS id instead, and any failure gives an empty AvailabilityInfo.
        if (rssId.isEmpty()) {
            return serviceFactory.getRecordServices()
                    .getRecordAvailability(recordId, userManager.getUserId())
                    .onErrorReturn(error -> emptyAvailabilityOnError(error));
        } else {
            return serviceFactory.getRecordServices()
                    .getRecordRssAvailability(recordId, rssId)
                    .onErrorReturn(error -> emptyRssAvailabilityOnError(error));
        }
    }

    /**
     * Fire-and-forget visit log carrying the title and source screen; both result and error are
     * dropped.
     */
    private void registerRecordVisit(String recordId, String title, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("from", from);
        serviceFactory.getRecordServices()
                .postRegisterRecordVisit(recordId, params)
                .subscribe(result -> { }, error -> { });
    }

    /**
     * Called only for records with a non-empty rhId. It overwrites the id, ISBN and preview flag
     * with the caller's values, and reduces the resource type list to one entry holding the
     * record's own type. It also clears pay-per-checkout and marks the record as a container.
     */
    private void populateRecord(RecordItem record,
                                String recordId,
                                String titleOfTheRecord,
                                String descriptionOfTheRecord,
                                String coverImageUrl,
                                String isbn,
                                boolean fromRecord) {
        record.setId(recordId);
        List<String> resourceTypes = new ArrayList<>();
        resourceTypes.add(record.getResourceType());
        record.setResourceTypes(resourceTypes);
        record.setPayPerCheckout(Boolean.FALSE);
        record.setIsbn(isbn);
        record.setHasPreview(fromRecord);
        // Title, cover and description from the server take precedence; the caller's values fill
        // in only when those are null or empty.
        if (record.getTitle() == null || record.getTitle().isEmpty()) {
            record.setTitle(titleOfTheRecord);
        }
        if (record.getCoverImageUrl() == null || record.getCoverImageUrl().isEmpty()) {
            record.setCoverImageUrl(coverImageUrl);
        }
        if (record.getDescription() == null || record.getDescription().isEmpty()) {
            record.setDescription(descriptionOfTheRecord);
        }
        record.setContainer(true);
    }

    /**
     * Error fallbacks: each returns a new empty object, so zip and the subscribers receive a value
     * instead of an error.
     */
    private static RecordItem emptyRecordOnError(Throwable throwable) {
        return new RecordItem();
    }

    private static Single<RecordItem> wrapRssRecord(String recordId, RssEntry entry) {
        RecordItem record = new RecordItem(entry, recordId);
        return Single.just(record);
    }

    private static RecordItem emptyRssRecordOnError(Throwable throwable) {
        return new RecordItem();
    }

    private static AvailabilityInfo emptyAvailabilityOnError(Throwable throwable) {
        return new AvailabilityInfo();
    }

    private static AvailabilityInfo emptyRssAvailabilityOnError(Throwable throwable) {
        return new AvailabilityInfo();
    }

    private static List emptyReviewsOnError(Throwable throwable) {
        return new ArrayList<>();
    }

    /**
     * Index 0 holds the record and index 1 the availability; processRecordResult reads them back
     * by position.
     */
    private static Object[] packResult(RecordItem record, AvailabilityInfo availability) {
        return new Object[]{record, availability};
    }

    /**
     * A record counts as loaded when it is non-null and has an id or an rhId. In that case it is
     * shown with its availability and passed on. Otherwise null is emitted, which sends
     * handleRecordLoaded into its fallback branch.
     */
    private Observable processRecordResult(String recordId,
                                           String titleOfTheRecord,
                                           String descriptionOfTheRecord,
                                           String coverImageUrl,
                                           String isbn,
                                           boolean fromRecord,
                                           RecordView recordView,
                                           Object[] results) {
        RecordItem record = (RecordItem) results[0];
        if (record != null && (record.getId() != null || record.getRhId() != null)) {
            // Only records with a non-empty rhId are filled in from the caller's values before
            // display.
            if (record.getRhId() != null && !record.getRhId().isEmpty()) {
                populateRecord(record, recordId, titleOfTheRecord, descriptionOfTheRecord, coverImageUrl, isbn, fromRecord);
            }
            recordView.showRecord(record);
            recordView.showAvailability((AvailabilityInfo) results[1], true);
            return Observable.just(record);
        }
        return Observable.just(null);
    }

    /**
     * On null it shows loading and requests the physical resource, recommendations (if enabled)
     * and related items, all by the id the screen was opened with. With a record it requests the
     * physical resource only when flagged and picks a rating route. It requests recommendations by
     * the opening id, but related items and the visit log by the record's own id.
     */
    private Observable handleRecordLoaded(RecordView recordView, String recordId, String from, RecordItem record) {
        if (record == null) {
            recordView.showLoading();
            loadPhysicalResource(recordId, recordView);
            if (userManager.getConfiguration().getShowRecommendations()) {
                loadRecommendations(RecommendationType.RECOMMENDATIONS, recordView, recordId);
            }
            loadRelatedItems(recordId, RecommendationType.RELATED_ITEMS, recordView);
        } else {
            if (record.isPhysicalResource()) {
                loadPhysicalResource(recordId, recordView);
            }
            String learningExperienceId = record.getLearningExperienceId();
            boolean hasLearningExperience = learningExperienceId != null && !learningExperienceId.isEmpty();
            // Records with a learning experience or an rhId use the rating request that needs no
            // ISBN. Others go through loadRating, where an empty ISBN is replaced by the
            // library-plus-user key.
            if (hasLearningExperience || (record.getRhId() != null && !record.getRhId().isEmpty())) {
                loadRatingWithoutIsbn(record.getId(), recordView);
            } else {
                loadRating(record.getId(), record.getIsbn(), recordView);
            }
            if (userManager.getConfiguration().getShowRecommendations()) {
                loadRecommendations(RecommendationType.RECOMMENDATIONS, recordView, recordId);
            }
            loadRelatedItems(record.getId(), RecommendationType.RELATED_ITEMS, recordView);
            registerRecordVisit(record.getId(), record.getTitle(), from);
        }
        return null;
    }

    /**
     * Success hook for RSS checkouts: ignores the response and asks a non-null view to refresh.
     */
    private static void notifyHoldCancelled(RecordView recordView, BookEntity bookEntity) {
        if (recordView != null) {
            recordView.onRecordUpdated();
        }
    }

    /**
     * No-op success hook for plain checkouts.
     */
    private static void ignoreEvent(BookEntity bookEntity) {
    }

    /**
     * Success hook for holds: shows the hold action with CHECKOUT_HOLD when a view is present.
     */
    private static void notifyCheckoutHold(RecordView recordView, HoldResponse checkoutResponse) {
        if (recordView != null) {
            recordView.showHoldAction(RecordSource.CHECKOUT_HOLD);
        }
    }
}
