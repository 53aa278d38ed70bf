/*
 * Shows one catalogue record and runs the actions on it, such as loan, hold, preview, favorites,
 * following the author and opening links. Public methods start requests on RecordInteractor and
 * other repositories, passing this presenter as the callback. Results return through the
 * RecordView methods it implements, which update shared fields and push data to the screen and the
 * navigator. The bound `record`, `selectedFormat` and the hold, favorite and has-section flags are
 * written by these callbacks and read by later actions. So a record must be bound through
 * showRecord, loadRecord or the detail callback before actions such as requestHold, reloadRecord
 * or setNote run. Adapters are created lazily, handed to the screen once, and refilled as each
 * response arrives.
 */
package io;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import app.ui3.CatalogCarouselAdapter;
import app.ui3.FascicleListener;
import app.ui3.ImagesAdapter;
import app.ui3.ItemSelectionListener;
import app.ui3.ItemsAdapter;
import app.ui3.OnNoteSelectedListener;
import app.ui3.OnTagClickListener;
import app.ui3.PhysicalDescendantsAdapter;
import app.ui3.RecordExperiencesAdapter;
import app.ui3.ReviewsAdapter;
import app.ui3.SelectableItemsAdapter;
import app.ui3.SubjectAdapter;
import app.ui3.YearAdapter;

import app.book.BookRepository;

import library.model.AvailabilityInfo;
import catalog.CatalogueContributorEntry;
import catalog.CatalogueEntry;
import catalog.CatalogueLinkEntry;
import library.model.Comment;
import library.model.ExternalLinkInfo;
import library.model.RecordDetail;
import library.model.RecordItem;
import library.model.ResourceInfo;

import app.holds2.EltaRoDao;

import es.velvitro.digcomp.R;

import favorites.FavoriteChecker;

import app.follows.FollowedAuthor;

import app.holds.HoldsCallback;
import app.holds.HoldsRepository;

import records.FollowAuthorCallback;
import records.RecordInteractor;
import records.RecordSource;
import records.RecordView;
import records.UnfollowAuthorCallback;

import kotlin.Lazy;
import kotlin.Unit;

import app.mapping.ModelMappers;

import media.entity.MediaEntity;

import app.network.CookieHelper;

import velvitro.reader.domain.bookshelf.OpenRecordError;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.RecordExperience;
import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader.record.model.network.response.UserIdAndVoteList;
import velvitro.reader.utils.widgets.ButtonView;

import org.koin.java.KoinJavaComponent;

import app.preferences.PreferencesManager;
import app.preferences.ViewExtensionsKt;

import analytics.RecommendationType;

import user.model.BookRecord;

import app.review.ui.ReviewCallback;

import app.search2.SearchCallback;
import app.search2.SearchPresenter;

import items.SelectableItem;
import items.CarouselItem;

import app.repository.LocalFileDataSource;

import app.holds.model.HoldStatus;

import app.favorites.FavoriteDao;

import app.quanerel.LoanRecord;
import app.quanerel.StreamState;

import analytics3.AnalyticsTracker;

import bookshelf.usecases.GetRecordUseCase;

import util.AppUtils;
import app.util.RelativeDateUtils;

import recorddetail.RecordDetailHost;
import recorddetail.RecordViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Presenter for the record detail screen. It turns repository callbacks into calls on either a
 * RecordView or a RecordViewListener and the navigator. Which of these is set depends on the
 * constructor used, so most methods check `view` and `errorView` for null before using them.
 */
public class RecordDetailPresenter implements ItemSelectionListener,
        OnNoteSelectedListener, RecordView, ReviewCallback {

    /**
     * Parses availability issue dates in groupByMonth. For example "20190612" parses to 12 June
     * 2019, and text that does not match throws ParseException.
     */
    final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats the header title of each new month in groupByMonth, using the pattern that
     * RelativeDateUtils supplies.
     */
    final SimpleDateFormat displayDateFormat = new SimpleDateFormat(RelativeDateUtils.getMonthYearPattern());
    private final Context context;
    private final RecordDetailHost navigator;
    private final RecordInteractor recordRepository;
    private final HoldsRepository holdRepository;
    /**
     * Resolved from Koin when the presenter is built. An empty user id makes fetchRecord,
     * fetchRecordWithOptions and loadRecord do nothing, and its configuration decides which count
     * rows buildCatalogueInfo adds.
     */
    private final LocalFileDataSource userSession = (LocalFileDataSource) KoinJavaComponent.inject(LocalFileDataSource.class).getValue();
    /**
     * Supplies the footer text that bindRecord passes to showRecordSummary.
     */
    private final PreferencesManager settingsProvider = (PreferencesManager) KoinJavaComponent.inject(PreferencesManager.class).getValue();
    private ItemsAdapter topicPresenter;
    /**
     * Set only by the first constructor and null for the other two, which is why most callbacks
     * test it before use.
     */
    private recorddetail.RecordView view;
    /**
     * Set when a stored hold is found for the record. buildCatalogueInfo reads it to decide
     * whether the estimated wait row is shown.
     */
    private boolean onHoldByUser = false;
    /**
     * Set before the favorite request in addToFavorites and removeFromFavorites, and from the
     * answer in checkFavorite. showHoldAction reads it to pick the added or removed toast.
     */
    private boolean inFavorites = false;
    private ItemsAdapter relatedPresenter;
    private YearAdapter subjectPresenter;
    private ReviewsAdapter holdPresenter;
    private PhysicalDescendantsAdapter reviewPresenter;
    private SubjectAdapter similarPresenter;
    private CatalogCarouselAdapter catalogueFilter;
    /**
     * Written in buildCatalogueInfo only when a score is present and the available-copies setting
     * is on, otherwise it keeps its earlier value. When true, it hides the holds queue row and the
     * wait time row.
     */
    private boolean copyAvailable = false;
    /**
     * The record currently bound. Most public actions dereference it without a null check, so it
     * must be set first.
     */
    private Record record;
    /**
     * Passed to the view by refreshButtons to show or hide the four action sections. buildMetadata
     * and buildCatalogueInfo set the first two to true, and the detail callback recomputes the
     * other two.
     */
    private boolean hasMetadata, hasAlternateFormats, hasExperiences, hasCatalogueInfo;
    /**
     * Either the newest issue date after bindRecord sorts the genres, or the format passed to
     * loadRecord. requestHold and requestBorrow fall back to it when no license id is given, and
     * loadPreview uses it as the format.
     */
    private String selectedFormat;
    /**
     * Keeps the issue-date list from being rebuilt by later availability responses handled by this
     * presenter.
     */
    private boolean reviewsLoaded = false;
    /**
     * The current user's own vote, as found by applyRating. It stays unchanged when the user has
     * not voted.
     */
    private float userRating = 0;
    /**
     * Set only by the third constructor. It receives the button types and the load notifications
     * that would otherwise go to `view`.
     */
    private RecordViewListener errorView;
    /**
     * Keeps the relatedURL of the last fetch so that the refresh methods can repeat it.
     */
    private String userIdValue;
    /**
     * Koin resolves the hold store on the first getValue call. Stored holds are looked up by
     * record title.
     */
    private Lazy<EltaRoDao> holdsRepositoryLazy = KoinJavaComponent.inject(EltaRoDao.class);
    /**
     * The use case that requestCover invokes to open a record. It reports back through the success
     * and error lambdas.
     */
    private Lazy<GetRecordUseCase>
            openRecordLazy = KoinJavaComponent.inject(GetRecordUseCase.class);
    /**
     * Created only by the first constructor, and checkFavorite depends on it.
     */
    private FavoriteChecker favoriteRepository;
    /**
     * Remembered on the first getDatePresenter call so that showAvailability can fetch the same
     * adapter later.
     */
    private OnTagClickListener ratingsDelegate;
    /**
     * Filled by showSuggestions. getCommentTexts iterates it, so it must not be called before
     * suggestions arrive.
     */
    private List<MediaEntity> reviewInfos;
    private RecordExperiencesAdapter experiencePresenter;
    private ImagesAdapter dateGrouper;
    private SearchPresenter learningExperienceHelper;
    private SelectableItemsAdapter authorPresenter;
    private AnalyticsTracker analytics = KoinJavaComponent.get(AnalyticsTracker.class);


    /**
     * Builds the full screen variant. It is the only constructor that sets `view`, the search
     * helper and the favorite checker, so checkFavorite, openLearningExperience and the detail
     * callbacks need it.
     */
    public RecordDetailPresenter(recorddetail.RecordView view, RecordDetailHost mainNavigator, Context context) {
        this.view = view;
        this.context = context;
        navigator = mainNavigator;
        recordRepository = new RecordInteractor(context);
        holdRepository = new HoldsRepository(context);
        learningExperienceHelper = new SearchPresenter();
        favoriteRepository = new FavoriteChecker(context);
    }

    /**
     * With neither `view` nor `errorView` set, showButton does nothing, and methods that use
     * `view` without a check cannot be used.
     */
    public RecordDetailPresenter(RecordDetailHost activityContext, Context context) {
        this.context = context;
        this.navigator = activityContext;
        recordRepository = new RecordInteractor(context);
        holdRepository = new HoldsRepository(context);
    }

    /**
     * Button types go to the listener's onPageChanged instead of a view, and load results go to
     * onLoadFailed or onRecordsLoaded.
     */
    public RecordDetailPresenter(RecordViewListener listener, RecordDetailHost activityContext, Context context) {
        this.navigator = activityContext;
        errorView = listener;
        this.context = context;
        recordRepository = new RecordInteractor(context);
        holdRepository = new HoldsRepository(context);
    }

    /**
     * Chooses the action button in this order: a local resource gives ON_LOAN, a visualizable
     * record gives VISUALIZE, and no formats or availability to checkout give LOAN. A stored hold
     * gives ALREADY_HOLD or HOLD, and a locked record gives a download button. A known category is
     * resolved later, after the holds load. When none of these match, no button is shown.
     */
    private void updateActionButton(Record record, String categories) {

        String currentRecordTitle = record.getTitle();
        // The local resource lookup key is the title, plus an underscore and the categories value
        // when that is non-empty. For example, title "123" and "EPUB" give "123_EPUB", while a null
        // or empty value gives plain "123". Both hold lookups use the title alone, the record id
        // that a stored hold carries.
        if (categories != null && !categories.isEmpty()) {
            categories = "_" + categories;
        } else {
            categories = "";
        }

        BookRecord bookRecord;

        // A non-null match means a copy of this record and format is already stored locally, so
        // the loan button takes precedence over every other case.
        if (new BookRepository().findResourceByName(currentRecordTitle + categories) != null) {
            // EXIST IN DB
            showButton(ButtonView.ButtonType.ON_LOAN.getValue());
        } else {
            // NOT EXIST IN DB
            if (isVisualizable(record)) {
                showButton(ButtonView.ButtonType.VISUALIZE.getValue());
            } else {
                // The categories are the formats copied from the availability response in
                // showAvailability, so an empty list here leads straight to LOAN.
                if (record.getCategories().size() == 0) {
                    showButton(ButtonView.ButtonType.LOAN.getValue());
                } else {
                    // This flag holds isAvailableToCheckout, copied in showAvailability, so a
                    // record that can be checked out now offers LOAN.
                    if (record.getFavorite()) {
                        showButton(ButtonView.ButtonType.LOAN.getValue());
                    } else {
                        // A stored hold also marks onHoldByUser, and that lets buildCatalogueInfo
                        // show the wait time row.
                        if (this.holdsRepositoryLazy.getValue().findById(currentRecordTitle) != null) {
                            bookRecord = this.holdsRepositoryLazy.getValue().findById(currentRecordTitle);
                            // TIENE EL RECURSO RESERVADO
                            onHoldByUser = true;
                            // Only the INFORMED and WAITING statuses, compared as strings with the
                            // stored format field, count as already held. Any other stored status
                            // offers HOLD again.
                            if ((bookRecord != null) && (Objects.equals(bookRecord.getFormat(), HoldStatus.INFORMED.toString()) || Objects.equals(bookRecord.getFormat(), HoldStatus.WAITING.toString()))) {
                                showButton(ButtonView.ButtonType.ALREADY_HOLD.getValue());
                            } else {
                                showButton(ButtonView.ButtonType.HOLD.getValue());
                            }
                        } else {
                            // Locked records offer a download. EPUB and PDF have their own buttons
                            // only when the attachment is document-like, and every other
                            // attachment gets the generic download button.
                            if (record.getLocked()) {
                                if (record.getAttachmentFormat().isDocumentLike()) {
                                    if (record.getAttachmentFormat().isEpub()) {
                                        showButton(ButtonView.ButtonType.DOWNLOAD_EPUB.getValue());
                                    } else {
                                        if (record.getAttachmentFormat().isPdf()) {
                                            showButton(ButtonView.ButtonType.DOWNLOAD_PDF.getValue());
                                        } else {
                                            showButton(ButtonView.ButtonType.DOWNLOAD.getValue());
                                        }
                                    }
                                } else {
                                    showButton(ButtonView.ButtonType.DOWNLOAD.getValue());
                                }
                            } else if (record.hasKnownCategory()) {
                                // Passing false as isAvailable lets the holds callback choose
                                // between ALREADY_HOLD and HOLD once the holds have loaded.
                                checkHoldStatus(currentRecordTitle, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When both are set, `view` takes precedence and the listener is not called. When neither is
     * set, the button type is dropped.
     */
    private void showButton(int buttonType) {
        if (view != null) {
            view.showRecordCount(buttonType);
        } else if (errorView != null) {
            errorView.onPageChanged(buttonType);
        }
    }

    /**
     * UTILS
     **/

    private void bindRecord(Record record) {

        // The record is stored before anything is shown, because later callbacks such as
        // showReviews and requestHold read this field.
        this.record = record;
        // A null cover URL becomes "" so that the emptiness test below can choose the fallback
        // without throwing.
        String language = "";
        if (record.getCoverUrl() != null) {
            language = record.getCoverUrl();
        }

        // `view` is used here without a check, so bindRecord and every path into it need the first
        // constructor.
        view.showRecord(record);
        // The cover image falls back to the description when the cover URL is null or empty.
        view.showCoverImage(language.isEmpty() ? record.getDescription() : language);
        view.showTitle(record.getPublisher() != null ? record.getPublisher() : "");
        view.showRecordTitle(record.getEdition() != null ? record.getEdition() : "");
        // The download button only shows for unlocked records that have a valid attachment.
        view.setDownloadVisible(!record.getLocked() && record.hasValidAttachment());
        if (record.getHighlighted()) {
            view.showEmptyMessage();
        } else {
            // When the format is not SCORM and there is no key, the preview button follows the
            // preview flag. In every other case it is false.
            view.setPreviewVisible(!record.getFormat().isScorm() && (record.getKey() == null || record.getKey().isEmpty()) ? record.getPreview() : false);
        }
        // Genres hold the available issue dates copied in showAvailability, so chapter mode turns
        // on for records that have at least one issue.
        view.setChapterMode(record.getGenres().size() > 0);
        if (record.getGenres().size() > 0) {
            // The reverse order puts the latest compact date first. For example ["20190101",
            // "20190301"] becomes ["20190301", "20190101"], and "20190301" becomes selectedFormat.
            // The record's own list is sorted in place.
            Collections.sort(record.getGenres(), Collections.reverseOrder());
            selectedFormat = record.getGenres().get(0);
            view.showAuthorWithoutFollow(AppUtils.formatDateString(selectedFormat));
        } else
            view.showAuthor(record.getIsbn() != null ? record.getIsbn() : "");
        // The format icon comes from the digital id when it is present, then from the subtitle if
        // it names a known format, and otherwise from the record's own format.
        if (record.getDigitalId() != null && !record.getDigitalId().isEmpty())
            view.showFormat(new BookInfoFormat(record.getDigitalId()));
        else
            //si el digitalId no se visualiza busco si el grupoFormato del value.icon es conocido y muestro el icono si existe
            if (record.getSubtitle() != null && !record.getSubtitle().isEmpty() && new BookInfoFormat(record.getSubtitle()).isKnownFormat())
                view.showFormat(new BookInfoFormat(record.getSubtitle()));
            else
                view.showFormat(record.getFormat());

        view.showRecordSummary(settingsProvider.getFooterResponse());


        // For image records a download also starts. Its result returns through the RecordView
        // callbacks that this presenter implements.
        if (record.getFormat().isImage()) {
            recordRepository.downloadRecord(record.getTitle(), this);
        }

    }

    /**
     * Sorts the caller's list in place in ascending order and wraps each date in a SelectableItem.
     * An item becomes a month header when its month differs from that of the entry before it. For
     * example "20190305", "20190212", "20190220" give a header at 20190212, none at 20190220, and
     * a header at 20190305.
     */
    private List<SelectableItem> groupByMonth(List<String> dates) {
        int currentMonth = 0;
        Collections.sort(dates);
        List<SelectableItem> entries = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (String date : dates) {
            try {
                Date dateRepresentation = compactDateFormat.parse(date);
                cal.setTime(dateRepresentation);
                SelectableItem headerItem = new SelectableItem(date);
                if (cal.get(Calendar.MONTH) != currentMonth) {
                    headerItem.setHeader(true);
                    headerItem.setHeaderTitle(displayDateFormat.format(cal.getTime()));
                }
                currentMonth = cal.get(Calendar.MONTH);
                entries.add(headerItem);
            } catch (ParseException e) {
                return entries;
            }
        }
        return entries;
    }

    /**
     * A non-empty key counts as visualizable here and, in bindRecord, it also hides the preview
     * button.
     */
    private boolean isVisualizable(Record record) {
        return (record.buildFormatKey() != null && record.buildFormatKey().toLowerCase().contains("tipo_imagen")) || (record.getKey() != null && !record.getKey().isEmpty());
    }

    private void openExperience(RecordExperience experience) {
        navigator.openUrl(experience.getRecordId());
    }

    /**
     * Returns Unit so that it can serve as the Kotlin success lambda in requestCover. A null loan
     * gives a message chosen by network state, with the open error when online and the
     * no-streaming message when offline.
     */
    private Unit handleOpenSuccess(StreamCallback callback, LoanRecord loan) {
        if (view != null) {
            this.view.hideLoadingOverlay();
        }
        if (loan != null) {
            callback.onResult(loan);
        } else {
            if (CookieHelper.isNetworkAvailable())
                callback.onMessage(context.getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE));
            else
                callback.onMessage(context.getString(R.string.ERROR_NO_INTERNET_NO_STREAMING));
        }
        return Unit.INSTANCE;
    }

    /**
     * Maps open failures to callback calls. Idle calls onDone with no message, Stopped gives the
     * no-streaming message, and any other type gives the generic open error. A null error falls
     * back to a message chosen by network state.
     */
    private Unit handleOpenError(StreamCallback callback, OpenRecordError error) {
        // Unlike the success path, this uses `view` without a check, so requestCover failures need
        // the first constructor.
        view.hideLoadingOverlay();
        if (error != null) {
            String errorMsg = context.getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE);
            if (error.getOpenRecordType() instanceof StreamState.Idle) {
                callback.onDone();
            } else if (error.getOpenRecordType() instanceof StreamState.Stopped) {
                errorMsg = context.getString(R.string.ERROR_NO_INTERNET_NO_STREAMING);
                callback.onMessage(errorMsg);
            } else {
                callback.onMessage(errorMsg);
            }
        } else {
            String errorMsg = CookieHelper.isNetworkAvailable() ? context.getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE) : context.getString(R.string.ERROR_NO_INTERNET_NO_STREAMING);
            callback.onMessage(errorMsg);
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls the view's refreshButtons, not the private method of the same name in this class, and
     * it needs `view` to be set.
     */
    private void hideProgress() {
        view.refreshButtons();
    }

    /**
     * The flags are passed in the order metadata, catalogue, alternate formats, experiences, which
     * is not the order of the field declaration.
     */
    private void refreshButtons() {
        if (view != null) {
            view.setActionsVisibility(hasMetadata, hasCatalogueInfo, hasAlternateFormats, hasExperiences);
        }
    }

    /**
     * Reloads holds from the repository, and on success checks the local hold store by id. With
     * isAvailable true, the value used for physical records in buildCatalogueInfo, the success
     * callback changes nothing. On error no button is shown.
     */
    private void checkHoldStatus(final String recordId, final boolean isAvailable) {
        this.holdRepository.loadHolds(18, 0, new HoldsCallback() {
            @Override
            public void onError(String message) {
                new Throwable(message);
            }

            @Override
            public void onHoldsLoaded(List<BookRecord> holds) {
                if (!isAvailable) {
                    // The stored hold is read after loadHolds succeeds. A match gives ALREADY_HOLD
                    // and no match gives HOLD.
                    BookRecord bookRecord = holdsRepositoryLazy.getValue().findById(recordId);
                    if (bookRecord != null) {
                        onHoldByUser = true;
                        showButton(ButtonView.ButtonType.ALREADY_HOLD.getValue());
                    } else {
                        onHoldByUser = true;
                        showButton(ButtonView.ButtonType.HOLD.getValue());
                    }
                }
            }
        });
    }

    /**
     * PUBLIC
     **/


    public void fetchRecord(String key, String relatedURL) {
        // Requests nothing when no user id is stored. Other lookup options go as empty strings,
        // and the details return through showRecord(RecordItem) while the favorite check runs
        // separately.
        if (!userSession.getUserId().isEmpty()) {
            userIdValue = relatedURL;
            recordRepository.loadRecordDetails(key, "", "", "", "", "", relatedURL, false, this);
            checkFavorite(key);
        }
    }

    /**
     * Same flow as fetchRecord, but the caller supplies every lookup option, including the
     * removeFromHold flag.
     */
    public void fetchRecordWithOptions(String key, String oclc, String coverURL, String seoName, String categoryFacet, String referenceSeoId, boolean removeFromHold, String relatedURL) {
        if (!userSession.getUserId().isEmpty()) {
            userIdValue = relatedURL;
            recordRepository.loadRecordDetails(key, oclc, coverURL, seoName, categoryFacet, referenceSeoId, relatedURL, removeFromHold, this);
            checkFavorite(key);
        }
    }


    public boolean isReadable() {
        return recordRepository.canReadOffline();
    }

    /**
     * The current user's vote takes precedence over the mean, matched case-insensitively, and the
     * first match returns. For example, votes {a:4, b:2} with user "B" show 2 and set userRating
     * to 2. When there is no match the mean is shown and userRating is kept.
     */
    public void applyRating(RecordRate data) {
        if (data != null) {
            view.showRate(data);
            for (UserIdAndVoteList u : data.getUserIdAndVoteList()) {
                if (u.getUserId().equalsIgnoreCase(userSession.getUserId())) {
                    view.setRatingValue(u.getVote());
                    userRating = u.getVote();
                    return;
                }
            }
            view.setRatingValue(data.getMean());
        }
    }

    /**
     * Rewrites the bound record in place as a free version. An attachment format "EPUB" gives
     * format "EPUB_FREE", categories ["EPUB", "FREE"] and no types. A null or empty attachment
     * format leaves the record unchanged, and the navigator shows it either way.
     */
    public void openFreeVersion() {
        if (record.getAttachmentFormat() != null && !record.getAttachmentFormat().toString().isEmpty()) {
            String attachmentFormat = record.getAttachmentFormat().toString();
            String format = attachmentFormat + "_" + "FREE";
            record.setFormat(new BookInfoFormat(format));
            record.setCategories(Arrays.asList(attachmentFormat, "FREE"));
            record.setTypes(Collections.emptyList());
        }
        this.navigator.showRecord(record);
    }

    /**
     * Created on first use and then reused, so the screen binds one instance and later
     * setExperiences calls update it. Tapping an experience opens its record id.
     */
    public RecordExperiencesAdapter getExperiencePresenter() {
        if (experiencePresenter == null) {
            experiencePresenter = new RecordExperiencesAdapter();
            experiencePresenter.setListener(experience -> openExperience(experience));
        }
        return experiencePresenter;
    }

    /**
     * The record and format are stored before the request because showAvailability writes the
     * response into this same record.
     */
    public void loadRecord(Record record, String format) {
        if (!userSession.getUserId().isEmpty()) {
            this.record = record;
            this.selectedFormat = format;
            // The response arrives in showAvailability.
            recordRepository.fetchAvailabilityIssue(record.getTitle(), format, this);
        }
    }

    /**
     * Shared by showAvailability for the catalogue rows, and created on first use so that both
     * sides see the same instance.
     */
    public ItemsAdapter getRelatedPresenter() {
        if (relatedPresenter == null) {
            relatedPresenter = new ItemsAdapter(this);
        }
        return relatedPresenter;
    }

    /**
     * Recommendation carousels are inserted into this adapter by showRecommendations.
     */
    public CatalogCarouselAdapter getSimilarTitlesPresenter() {
        if (catalogueFilter == null) {
            catalogueFilter = new CatalogCarouselAdapter(this);
        }
        return catalogueFilter;
    }

    /**
     * Created on first use with this presenter as its review callback, whose click and update
     * methods are empty.
     */
    public ReviewsAdapter getReviewsAdapter() {
        if (holdPresenter == null) {
            holdPresenter = new ReviewsAdapter(this);
        }
        return holdPresenter;
    }

    /**
     * Filled with the rows from buildMetadata by the detail callback.
     */
    public ItemsAdapter getTopicPresenter() {
        if (topicPresenter == null) {
            topicPresenter = new ItemsAdapter(this);
        }
        return topicPresenter;

    }

    /**
     * Shows the loading overlay before reloading the external link for the current record. This
     * requires `record` to be set.
     */
    public void reloadRecord() {
        if (view != null) {
            view.showLoadingOverlay();
        }
        // The external link arrives in showItems, which hides the overlay again.
        recordRepository.loadExternalLink(record.getTitle(), this);
    }

    /**
     * Receives the suggestion images passed to showSuggestions.
     */
    public ImagesAdapter getReviewPresenter() {
        if (dateGrouper == null) {
            dateGrouper = new ImagesAdapter();
        }
        return dateGrouper;
    }

    /**
     * Returns the image URLs in the order of the suggestions. reviewInfos must already be set by
     * showSuggestions, because a for-each over null throws NullPointerException.
     */
    public List<String> getCommentTexts() {
        List<String> downloadedImages = new ArrayList<>();
        for (MediaEntity image : reviewInfos) {
            downloadedImages.add(image.getImageUrl());
        }
        return downloadedImages;
    }

    /**
     * Asks the remote checker first. Only if that fails is the local favorites DAO consulted, and
     * the lazy DAO is resolved at that point. Both answers use `view` without a check.
     */
    public void checkFavorite(String recordTitle) {
        final Lazy<FavoriteDao> favorites = KoinJavaComponent.inject(FavoriteDao.class);
        favoriteRepository.check(recordTitle, new FavoriteChecker.Callback() {
            @Override
            public void onFailure(String urlToCheck) {
                // falls back to the locally stored favorites
                inFavorites = favorites.getValue().findByRecordId(recordTitle) != null;
                view.setFavoriteState(inFavorites);
            }

            @Override
            public void onResult(boolean isFavorite) {
                inFavorites = isFavorite;
                view.setFavoriteState(isFavorite);
            }

        });

    }

    /**
     * Before building any rows, it also chooses the action button. Digital records pass their
     * license, or selectedFormat when the license is empty, as the lookup suffix. Physical records
     * get VISUALIZE or an asynchronous hold check. Each row needs its value and, for most rows, a
     * configuration flag.
     */
    public List<CatalogueEntry> buildCatalogueInfo(final Record record, boolean isGreater) {
        List<CatalogueEntry> metadata = new ArrayList<>();
        CatalogueEntry item;
        if (!record.isPhysical()) {
            String licenseItem = (record.getLicense() != null && !record.getLicense().isEmpty()) ? record.getLicense() : selectedFormat;
            updateActionButton(record, licenseItem);
        } else {
            if (isVisualizable(record)) {
                showButton(ButtonView.ButtonType.VISUALIZE.getValue());
            } else {
                checkHoldStatus(record.getTitle(), true);
            }
        }
        if (record.getCount() != null && userSession.getConfiguration().getShowCopies()) {
            item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.STRING_CATALOGUE_TOTAL_COPY));
            // The count is turned into a string before stripDecimalPoint formats it for display.
            item.setValue(ViewExtensionsKt.stripDecimalPoint(record.getCount().toString()));
            metadata.add(item);
        }
        if (record.getScore() != null && userSession.getConfiguration().getShowAvailableCopies()) {
            // Must run before the two checks below, because they read copyAvailable to hide the
            // queue and wait rows when copies are free.
            copyAvailable = record.getScore() > 0;
            item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.STRING_CATALOGUE_COPY_AVAILABLE));
            item.setValue(ViewExtensionsKt.stripDecimalPoint(record.getScore().toString()));
            metadata.add(item);
        }
        // The holds queue row appears only for a positive queue size and only while no copy is
        // available.
        if ((record.getLendings() != null && record.getLendings() > 0) && !copyAvailable) {
            item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.HOLDS));
            item.setValue(ViewExtensionsKt.stripDecimalPoint(record.getLendings().toString()));
            metadata.add(item);
        }
        // Also needs onHoldByUser, so the wait time appears only to a user whose hold was found
        // while choosing the button.
        if (record.getProgress() != null && record.getProgress() > 0 && onHoldByUser && !copyAvailable) {
            item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.STRING_CATALOGUE_WAIT_TIME));
            // The day count chooses the plural form and also fills the placeholder. For example, 1
            // gives the singular form and 5 the plural form, both containing the number.
            item.setValue(context.getResources().getQuantityString(R.plurals.STRING_RECORD_NUMBER_DAY, record.getProgress(), record.getProgress()));
            metadata.add(item);
        }
        // The checkout and visit rows also need isGreater from the availability callback.
        if (record.getPages() != null && userSession.getConfiguration().getShowTotalCheckouts() && isGreater) {
            item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.METADATA_NUM_CHECKOUTS));
            item.setValue(ViewExtensionsKt.stripDecimalPoint(record.getPages().toString()));
            metadata.add(item);
        }
        if (record.getRating() != null && userSession.getConfiguration().getShowResourceTotalViews() && isGreater) {
            item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.STRING_CATALOGUE_TOTAL_VISIT));
            item.setValue(ViewExtensionsKt.stripDecimalPoint(record.getRating().toString()));
            metadata.add(item);
        }

        // The flag is only ever set to true here, so an empty list leaves an earlier true value in
        // place.
        if (metadata.size() > 0) {
            hasCatalogueInfo = true;
        }
        return metadata;
    }

    /**
     * Builds label and value rows from the record's fields, each added only when the field is
     * present. Clickable link rows carry a field prefix through setSeries alongside their value.
     * Sets hasMetadata when any row was added.
     */
    public List<CatalogueEntry> buildMetadata(final Record record) {
        List<CatalogueEntry> metadata = new ArrayList<>();
        CatalogueLinkEntry linkItem;
        if (record.getSeries() != null && !record.getSeries().isEmpty()) {
            linkItem = new CatalogueLinkEntry();
            linkItem.setLabel(context.getString(R.string.REUSABLE_KEY_PUBLISHER));
            linkItem.setValue(record.getSeries());
            linkItem.setClickable(true);
            linkItem.setSeries("publisher:");
            metadata.add(linkItem);
        }
        // The series and collection rows need more than one character, so a single-character value
        // is skipped. The other text rows only need to be non-empty.
        if (record.getSourceUrl() != null && record.getSourceUrl().length() > 1) {
            linkItem = new CatalogueLinkEntry();
            linkItem.setLabel(context.getString(R.string.REUSABLE_KEY_SERIES));
            linkItem.setValue(record.getSourceUrl());
            linkItem.setClickable(true);
            linkItem.setSeries("490$a_txt:");
            metadata.add(linkItem);
        }
        if (record.getIdentifier() != null && record.getIdentifier().length() > 1) {
            linkItem = new CatalogueLinkEntry();
            linkItem.setLabel(context.getString(R.string.REUSABLE_KEY_COLLECTION));
            linkItem.setLinkId(record.getShelfId());
            // The collection row also carries the shelf id as its link id.
            linkItem.setValue(record.getIdentifier());
            linkItem.setClickable(true);
            linkItem.setSeries("656$a_txt:");
            metadata.add(linkItem);
        }
        if (record.getThumbnail() != null && !record.getThumbnail().isEmpty()) {
            linkItem = new CatalogueLinkEntry();
            linkItem.setLabel(context.getString(R.string.REUSABLE_KEY_AUDIENCE));
            linkItem.setValue(record.getThumbnail());
            linkItem.setClickable(true);
            linkItem.setSeries("521$a_txt:");
            metadata.add(linkItem);
        }
        if (record.getPublicationDate() != null && !record.getPublicationDate().isEmpty()) {
            CatalogueEntry item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.REUSABLE_KEY_PUBLISHING_YEAR));
            // Only the first four characters are shown as the year, e.g. "20190612" gives "2019".
            // A non-empty date shorter than four characters is shown whole.
            item.setValue(ViewExtensionsKt.stripDecimalPoint(record.getPublicationDate().substring(0, Math.min(4, record.getPublicationDate().length()))));
            metadata.add(item);
        }
        // A summary that is a single space counts as missing, and a present one is turned into a
        // language display name.
        if (record.getSummary() != null && !record.getSummary().isEmpty() && !record.getSummary().equals(" ")) {
            CatalogueEntry item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.REUSABLE_KEY_LANGUAGE));
            item.setValue(AppUtils.getLanguageDisplayName(record.getSummary(), context));
            metadata.add(item);
        }
        // Skipped when the format is null or is a learning experience.
        if (record.getAuthor() != null && !record.getAuthor().isEmpty() && record.getFormat() != null && !record.getFormat().isLearningExperience()) {
            CatalogueEntry item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.REUSABLE_KEY_ISBN));
            item.setValue(record.getAuthor());
            metadata.add(item);
        }
        if (record.getShortTitle() != null && !record.getShortTitle().isEmpty()) {
            CatalogueEntry item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.REUSABLE_KEY_TYPE));
            item.setValue(record.getShortTitle());
            metadata.add(item);
        }
        if (record.getCatalogCode() != null && !record.getCatalogCode().isEmpty()) {
            CatalogueEntry item = new CatalogueLinkEntry();
            item.setLabel(context.getString(R.string.REUSABLE_KEY_SIZE));
            item.setValue(record.getCatalogCode());
            metadata.add(item);
        }
        if (record.getKeywords() != null && !record.getKeywords().isEmpty()) {
            linkItem = new CatalogueLinkEntry();
            linkItem.setLabel(context.getString(R.string.REUSABLE_KEY_NARRATOR));
            // Keywords and labels are lists passed through setValues, and these rows are not
            // marked clickable.
            linkItem.setValues(record.getKeywords());
            linkItem.setSeries("allfields_txt:");
            metadata.add(linkItem);
        }
        if (record.getLabels() != null && !record.getLabels().isEmpty()) {
            linkItem = new CatalogueLinkEntry();
            linkItem.setLabel(context.getString(R.string.FILTERS_CATEGORY));
            linkItem.setValues(record.getLabels());
            linkItem.setSeries("thema_facet_ss:");
            metadata.add(linkItem);
        }
        if (record.getOtherAuthors() != null && !record.getOtherAuthors().isEmpty()) {
            // Contributors use a separate entry type that holds the list of other authors.
            CatalogueContributorEntry contributorItem = new CatalogueContributorEntry();
            contributorItem.setLabel(context.getString(R.string.REUSABLE_KEY_CONTRIBUTORS));
            contributorItem.setContributors(record.getOtherAuthors());
            metadata.add(contributorItem);
        }
        if (metadata.size() > 0) {
            hasMetadata = true;
        }
        return metadata;
    }

    /**
     * The delegate is used only on the first call. Later calls return the existing adapter and
     * ignore their argument, and showAvailability relies on this by passing the stored delegate
     * back.
     */
    public SelectableItemsAdapter getDatePresenter(OnTagClickListener delegate) {
        if (authorPresenter == null) {
            this.ratingsDelegate = delegate;
            authorPresenter = new SelectableItemsAdapter(delegate);
        }
        return authorPresenter;
    }

    /**
     * As with the other lazy adapters, only the listener from the first call is kept.
     */
    public PhysicalDescendantsAdapter getCatalogueInfoPresenter(FascicleListener listener) {
        if (reviewPresenter == null) {
            reviewPresenter = new PhysicalDescendantsAdapter(listener);
        }
        return reviewPresenter;
    }

    /**
     * Created with the listener from the first call, and later listeners are ignored.
     */
    public YearAdapter getSubjectPresenter(FascicleListener listener) {
        if (subjectPresenter == null) {
            subjectPresenter = new YearAdapter(listener);
        }
        return subjectPresenter;
    }

    /**
     * Refetches with the relatedURL stored by the previous fetch, not with its own relatedURL
     * argument, and it needs `view` for the overlay.
     */
    public void refreshAndFetch(String key, String relatedURL) {
        view.showLoadingOverlay();
        fetchRecord(key, userIdValue);
    }

    public void refreshAndFetchWithOptions(String key, String oclc, String coverURL, String seoName, String categoryFacet, String referenceSeoId, boolean removeFromHold, String relatedURL) {
        view.showLoadingOverlay();
        // Like refreshAndFetch, it passes the stored relatedURL instead of the argument it
        // receives.
        fetchRecordWithOptions(key, oclc, coverURL, seoName, categoryFacet, referenceSeoId, removeFromHold, userIdValue);
    }

    public void loadCollections(String url) {
        // The comments arrive in showReviews, which needs the record already bound.
        recordRepository.loadReviews(url, this);
    }

    @Override
    public void onReviewClick(ReviewInfo item) {

    }


    @Override
    public void onReviewUpdated(ReviewInfo review, boolean isLiked) {

    }

    @Override
    public void onItemSelected(ResourceInfo info, RecommendationType from) {
        // Only related-item taps are logged, but every selection opens the record id.
        if (from == RecommendationType.RELATED_ITEMS) {
            analytics.logEvent("EVENT_GO_TO_TITLE_FROM_SIMILAR_TITLES");
        }
        navigator.openUrl(info.getRecordId());
    }

    public SubjectAdapter getCheckoutPresenter() {
        if (similarPresenter == null) {
            similarPresenter = new SubjectAdapter(this);
        }
        return similarPresenter;
    }

    @Override
    public void onNoteSelected(String category, String subject) {
        analytics.logEvent("EVENT_TITLE_PROFILE_LAUNCH_SEARCH");
        // Passes the category and subject to the navigator, which shows them.
        navigator.showMessage(category, subject);
    }

    public void requestCover(String url, Boolean download, StreamCallback callback) {
        // Both lambdas return Unit as the Kotlin function types require, and they route to
        // handleOpenSuccess and handleOpenError.
        openRecordLazy.getValue().invoke(url, download,
                loan -> handleOpenSuccess(callback, loan),
                error -> handleOpenError(callback, error));
    }

    @Override
    public void showReviews(List<Comment> comments) {
        List<ReviewInfo> reviews = new ArrayList<>();
        for (Comment comment : comments) {
            // Each comment is paired with the current record's title, so `record` must be bound
            // before loadCollections is called.
            reviews.add(new ReviewInfo(comment, record.getTitle()));
        }
        view.showReviews(reviews);
    }

    public void showRecord(Record record, String format) {
        // Binds the given record at once for display, then fetches full details. The format string
        // is passed as the relatedURL parameter of fetchRecord.
        bindRecord(record);
        this.fetchRecord(record.getTitle(), format);
    }

    public void setNote(String category) {
        // Both registrations use the bound record's title, so a record must be set first.
        recordRepository.registerExternalRecord(record.getTitle(), category);
    }

    public void setTag(String category) {
        recordRepository.registerImageRecord(record.getTitle(), category);
    }


    /**
     * VIEW
     **/

    public void reloadRecordFetch(String key, String relatedURL) {
        // Goes through refreshAndFetch, so this needs `view` and reuses the stored relatedURL.
        refreshAndFetch(key, relatedURL);
    }

    public void reloadWithOptions(String key, String oclc, String coverURL, String seoName, String categoryFacet, String referenceSeoId, boolean removeFromHold, String relatedURL) {
        refreshAndFetchWithOptions(key, oclc, coverURL, seoName, categoryFacet, referenceSeoId, removeFromHold, relatedURL);
    }

    @Override
    public void showRate(RecordRate rate) {
        if (view != null) {
            this.view.hideLoadingOverlay();
        }
        // A null rate only hides the overlay, with no rating shown.
        if (rate != null) {
            applyRating(rate);
        }
    }

    /**
     * Only while no record has been bound yet: hides the loading overlay, shows the error state.
     */
    @Override
    public void showLoading() {
        // With a bound record this does nothing, so the error state only replaces a screen that
        // has not loaded yet.
        if (record == null) {
            if (navigator != null) {
                this.view.hideLoadingOverlay();
                this.navigator.showErrorState();
            }
        }
    }

    public void addToFavorites() {
        view.showLoadingOverlay();
        // The flag is set before the request so that the toast in showHoldAction reflects it. With
        // no bound record the overlay is shown and no request is sent.
        inFavorites = true;

        if (record != null) {
            recordRepository.addFavorite(record.getTitle(), this);
        }
    }

    public void followAuthor(String url) {
        if (view != null) {
            view.showLoadingOverlay();
        }
        // Sends the given url to cancelHold, and the outcome returns through this presenter's
        // RecordView callbacks.
        recordRepository.cancelHold(url, this);
    }

    @Override
    public void onHoldNotFound() {
        // The message is a fixed resource string, so the host check below tests that resource text
        // rather than a server reply.
        String errorMessage = context.getString(R.string.ERROR_CANCEL_HOLD);
        if (view != null) {
            this.view.hideLoadingOverlay();
        }
        if (errorView != null) {
            errorView.onLoadFailed();
        }
        // Offline takes precedence and gives the no-internet message with the flag false.
        if (!CookieHelper.isNetworkAvailable()) {
            navigator.showDownloadState(context.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY), false);
        } else if (errorMessage.contains("Unable to resolve host")) {
            errorMessage = context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
            navigator.showDownloadState(errorMessage, false);
        } else {
            // `&&` binds tighter than `||`, so the flag is true when the view reports its error
            // state as shown, or when the message contains the not-available text.
            navigator.showDownloadState(errorMessage, this.view != null && this.view.isErrorShown()
                    || errorMessage.contains(context.getString(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE)) ? true : false);
        }

        // Refreshes the section visibility whatever message was shown.
        refreshButtons();

    }

    /**
     * Clears the favorite flag before the request, mirroring addToFavorites.
     */
    public void removeFromFavorites() {
        view.showLoadingOverlay();
        inFavorites = false;
        if (record != null && record.getTitle() != null) {
            recordRepository.removeFavorite(record.getTitle(), this);
        }
    }

    @Override
    public void showRecommendations(List<ResourceInfo> recommendedTitles, RecommendationType from) {
        // Related items are inserted at position 1 and every other type at position 0. For
        // example, personal recommendations go to the top and similar titles go below them. An
        // empty list adds nothing, but hideProgress still runs and needs `view`.
        if (recommendedTitles.size() > 0) {
            String sectionTitle;
            int index = 1;
            switch (from) {
                case RECOMMENDATIONS:
                    sectionTitle = context.getString(R.string.STRING_RECOMMENDATIONS_FOR_USER);
                    index = 0;
                    break;
                case RELATED_ITEMS:
                    sectionTitle = context.getString(R.string.CAROUSEL_SIMILAR_TITLES);
                    break;
                default:
                    sectionTitle = "";
                    index = 0;
                    break;
            }
            getSimilarTitlesPresenter().addItem(new CarouselItem(recommendedTitles, sectionTitle, from), index);
        }
        hideProgress();
    }

    public void onDownloadClicked() {
        // Readable formats on a mobile network call showNoReviews on the view instead of opening.
        // Other networks open the free version, and unreadable formats call notifyDataChanged.
        // With no record nothing happens.
        if (record != null) {
            if (record.isFormatReadable()) {
                if (CookieHelper.isMobileNetwork(context)) {
                    view.showNoReviews();
                } else {
                    openFreeVersion();
                }
            } else {
                view.notifyDataChanged();
            }
        }
    }

    @Override
    public void showRecord(RecordItem container) {
        // The main detail callback. It builds a new Record from the container, which replaces any
        // record set earlier, binds it, and then sets up the adapters and loads comments,
        // metadata, alternate formats and experiences. A null container is ignored.
        if (container != null) {
            this.view.hideLoadingOverlay();
            // Container records show their item list, using the item count when container data
            // exists.
            if (container.isContainer() && container.getContainerData() != null) {
                this.view.showRecordItem(ModelMappers.toAdapterModelFromRecord(container), container.getContainerData().getTotalItems());
            } else if (container.isContainer()) {
                this.view.showRecordAdapter(ModelMappers.toAdapterModelSimple(container));
            }
            record = new Record(container);
            bindRecord(record);
            this.view.setupAdapters();
            loadCollections(record.getTitle());
            getTopicPresenter().setItems(buildMetadata(record));
            // A copy of the subjects, so adding the simultaneous-use entry leaves the record's own
            // list unchanged.
            List<String> availableActions = new ArrayList<>(record.getSubjects());
            List<RecordExperience> experiences = record.getExperiences() != null ? record.getExperiences() : new ArrayList<RecordExperience>();
            // The entry is added when the license is complete or pay-per-checkout is true, unless
            // the hiddenSimultaneousUse resource is set. For example, incomplete, pay-per-checkout
            // true and resource false adds it, making hasAlternateFormats true.
            if ((container.isLicenseComplete() || (container.getPayPerCheckout() != null && container.getPayPerCheckout())) && !context.getResources().getBoolean(R.bool.hiddenSimultaneousUse)) {
                availableActions.add(context.getString(R.string.REUSABLE_KEY_SIMULTANEOUS_USE));
            }
            hasAlternateFormats = availableActions.size() > 0;
            hasExperiences = experiences.size() > 0;
            getCheckoutPresenter().setItems(availableActions);
            getExperiencePresenter().setExperiences(experiences);
            refreshButtons();
            if (errorView != null) {
                errorView.onLoadFailed();
            }
            // Receives whether the active user follows the author.
            view.setLoadingVisible(container.isAuthorFollowedByActiveUser());
        }
    }

    /**
     * The accessible flag serves as the follow state: true unfollows and false follows. Each
     * success flips the flag so that the next call does the opposite, while an error leaves it
     * unchanged and shows a generic error. The isbn value is what gets sent as the author.
     */
    public void toggleAuthorFollow() {
        //Check if it is accessible
        if (record.getAccessible()) {
            analytics.logEvent("EVENT_UNFOLLOW_AUTHOR");
            //If is accessible we will unfollow author
            recordRepository.unfollowAuthor(userSession.getUserId(), record.getIsbn(), new UnfollowAuthorCallback() {
                @Override
                public void onUnfollowSuccess(FollowedAuthor author) {
                    view.setLoadingVisible(false);
                    view.showAuthorUnfollowed(author);
                    record.setAccessible(false);
                }

                @Override
                public void onError(Throwable error) {
                    view.showGenericErrorMessage();
                }
            });
        } else {
            analytics.logEvent("EVENT_FOLLOW_AUTHOR");
            //If is not accessible we will follow author
            recordRepository.followAuthor(userSession.getUserId(), record.getIsbn(), new FollowAuthorCallback() {
                @Override
                public void onFollowSuccess(FollowedAuthor author) {
                    view.setLoadingVisible(true);
                    view.showAuthorFollowed(author);
                    record.setAccessible(true);
                }

                @Override
                public void onError(Throwable error) {
                    view.showGenericErrorMessage();
                }
            });
        }
    }

    @Override
    public void onRecordUpdated() {
        if (view != null) {
            view.hideLoadingOverlay();
        }
        if (view != null) {
            // Reports ON_LOAN through showReviewCount before asking the navigator to refresh the
            // record.
            view.showReviewCount(ButtonView.ButtonType.ON_LOAN.getValue());
        }
        if (errorView != null) {
            errorView.onLoadFailed();
        }
        navigator.refreshRecord();
    }

    public void requestHold(String licenseId) {
        if (view != null) {
            view.showLoadingOverlay();
        }
        // A null license id falls back to selectedFormat, and the record's license is sent as
        // well.
        recordRepository.requestHold(record.getTitle(), licenseId == null ? selectedFormat : licenseId, record.getLicense(), this);
    }

    @Override
    public void showAvailability(AvailabilityInfo data, boolean isGreater) {
        // Responses with null data or a null record id are ignored. Otherwise the availability
        // fields are copied into the bound record, which loadRecord or an earlier bind must have
        // set.
        if (data != null && data.getRecordId() != null) {
            record.setScore(data.getAvailableCopies());
            record.setCount(data.getTotalCopies());
            record.setCopies(data.getNotifiedHolds());
            record.setProgress(data.getEstimatedWait());
            record.setCategories(data.getFormats());
            record.setGenres(data.getAvailableIssueDates());
            record.setLendings(data.getHoldsQueueSize());
            record.setFavorite(data.isAvailableToCheckout());
            if (getRelatedPresenter() != null) {
                // The rows are rebuilt from the updated record, and building them also chooses the
                // action button.
                getRelatedPresenter().setItems(buildCatalogueInfo(record, isGreater));
            }
            // The issue dates are grouped only once, so later availability updates leave the date
            // list as it is.
            if (getDatePresenter(ratingsDelegate) != null && !reviewsLoaded && data.getAvailableIssueDates() != null) {
                getDatePresenter(ratingsDelegate).setItems(groupByMonth(data.getAvailableIssueDates()));
                reviewsLoaded = true;
            }
            if (errorView != null) {
                errorView.onRecordsLoaded();
            }
            refreshButtons();
        }
    }

    /**
     * Places a hold by license id alone, with no format or license.
     */
    public void requestHoldFor(String licenseId) {
        if (view != null) {
            view.showLoadingOverlay();
        }
        recordRepository.requestHold(licenseId, null, null, this);
    }

    @Override
    public void showItems(String title, ExternalLinkInfo data) {
        if (view != null) {
            view.hideLoadingOverlay();
            // `data` is dereferenced only when a view exists. Without a view the response is
            // dropped.
            view.showCoverAndTitle(title, data.getExternalLink());
        }
    }

    public void requestPreview() {
        if (view != null) {
            view.showLoadingOverlay();
        }
        // Highlighted records load an RSS preview, which needs a license. Otherwise only the
        // loading overlay is hidden. Other records preview with selectedFormat.
        if (record.getHighlighted()) {
            if (record.getLicense() != null) {
                recordRepository.loadPreviewRss(record.getTitle(), record.getLicense(), this);
            } else {
                view.hideLoadingOverlay();
            }
        } else {
            recordRepository.loadPreview(record.getTitle(), selectedFormat, this);
        }
    }

    @Override
    public void showPreview(RecordDetail record) {
        // The parameter hides the `record` field, so this refers to the preview detail and not the
        // bound record.
        if (view != null) {
            view.hideLoadingOverlay();
            if (record != null) {
                view.showBookFormat(record);
            }
        }
        if (errorView != null) {
            errorView.onLoadFailed();
        }
    }

    public void requestBorrow(String licenseId) {
        if (view != null) {
            view.showLoadingOverlay();
        }
        // Sends the whole record, with the same license fallback to selectedFormat as requestHold.
        recordRepository.checkoutRecord(record, licenseId == null ? selectedFormat : licenseId, this);
    }

    @Override
    public void onComplete() {
        // Needs `view`. The external-link error text is shown through showPublisher.
        view.hideLoadingOverlay();
        view.showPublisher(context.getString(R.string.ERROR_EXTERNAL_LINK));
    }

    @Override
    public void showAction(String message, RecordSource from) {
        // A null message becomes the generic error text.
        String errorMessage = message != null ? message : context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR);

        if (view != null) {
            view.hideLoadingOverlay();
        }
        if (errorView != null) {
            errorView.onLoadFailed();
        }
        // Preview errors with a view are shown inline by showYear and return early, before the
        // sections are refreshed.
        if (view != null && from == RecordSource.PREVIEW) {
            view.showYear(errorMessage);
            return;
        } else {
            if (!CookieHelper.isNetworkAvailable()) {
                navigator.showDownloadState(context.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY), false);
            } else if (errorMessage.contains("Unable to resolve host")) {
                errorMessage = context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
                navigator.showDownloadState(errorMessage, false);
            } else if (from != RecordSource.CAROUSEL)
                navigator.showDownloadState(errorMessage, this.view != null && this.view.isErrorShown() || errorMessage.contains(context.getString(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE)) ? true : false);
        }
        if (from == RecordSource.CAROUSEL) {
            hideProgress();
        }
        refreshButtons();
    }

    public void requestLoanFor(String licenseId) {
        if (view != null) {
            view.showLoadingOverlay();
        }
        // Sends the same request as requestHoldFor, with only the license id.
        recordRepository.requestHold(licenseId, null, null, this);
    }

    @Override
    public void showSuggestions(List<MediaEntity> urls) {
        // Stored for getCommentTexts before being passed to the images adapter. `view` is used
        // without a check.
        reviewInfos = urls;
        getReviewPresenter().setImages(reviewInfos);
        view.refreshRecordInfo();
    }

    public void showAllComments() {
        analytics.logEvent("EVENT_SEE_ALL_COMMENTS_CAROUSEL");
        // Logs the event, then asks the view to show its content.
        view.showContent();
    }

    @Override
    public void showMessage(String url) {
        if (view != null) {
            view.hideLoadingOverlay();
        }
        // Null or empty URLs are ignored apart from hiding the overlay.
        if (url != null && !url.isEmpty()) {
            if (record.getFormat() != null && record.getFormat().isEbook()) {
                // For ebooks, client=app and app=android are appended to any existing query before
                // the browser opens. Other formats open the URL unchanged.
                Uri alternateUri = Uri.parse(url).buildUpon()
                        .appendQueryParameter("client", "app")
                        .appendQueryParameter("app", "android").build();
                new OpenExternalBrowserIntent(alternateUri.toString()).launch();
                return;
            }
            new OpenExternalBrowserIntent(url).launch();
        }
    }

    public void openLearningExperience(final String url) {
        analytics.logEvent("EVENT_OPEN_LEARNING_EXPERIENCE");
        // Needs the search helper, which only the first constructor creates. On failure the
        // download dialog receives the url, the message, the publisher and whether the format is a
        // learning experience.
        learningExperienceHelper.search(url, new SearchCallback() {
            @Override
            public void onSuccess() {
                navigator.showNoInternetMessage();
            }

            @Override
            public void onError(String message) {
                view.hideLoadingOverlay();
                final boolean isLearningExperience = record.getFormat() != null && record.getFormat().isLearningExperience();
                navigator.showDownloadDialog(url, message, record.getPublisher(), isLearningExperience, false);
            }
        });
    }

    /**
     * Completion of a hold or favorite action, branched on its source. FAVORITE shows a toast for
     * the flag set by addToFavorites or removeFromFavorites. CANCEL_HOLD reloads physical
     * records and shows the hold button for others. CHECKOUT_HOLD continues in checkoutHold.
     */
    @Override
    public void showHoldAction(RecordSource from) {
        if (view != null) {
            view.hideLoadingOverlay();
        }
        if (errorView != null) {
            errorView.onLoadFailed();
        }
        if (from == RecordSource.FAVORITE) {
            if (view != null) {
                if (context != null) {
                    // The toast also needs a context, while the favorite state and showErrorView
                    // only need `view`.
                    Toast.makeText(this.context, inFavorites ? R.string.LISTS_TOAST_ADD_TO_LIST : R.string.LISTS_TOAST_REMOVE_FROM_LIST, Toast.LENGTH_LONG).show();
                }
                view.setFavoriteState(inFavorites);
                view.showErrorView();
            }
        } else if (from == RecordSource.CANCEL_HOLD) {
            if (record.isPhysical()) {
                if (view != null) {
                    view.showLoadingOverlay();
                }
                // Physical records show the overlay again and reload their resource.
                recordRepository.loadPhysicalResource(record.getTitle(), this);
            } else {
                showButton(ButtonView.ButtonType.HOLD.getValue());
            }

        } else if (from == RecordSource.CHECKOUT_HOLD) {
            checkoutHold();
        }
    }

    public void checkoutHold() {
        // Physical records reload their resource whether or not a view exists. Other records with
        // a view report ALREADY_HOLD. In every case the navigator is told the record is already
        // held.
        if (view == null || record.isPhysical()) {
            if (record.isPhysical()) {
                recordRepository.loadPhysicalResource(record.getTitle(), this);
            }
        } else {
            view.showReviewCount(ButtonView.ButtonType.ALREADY_HOLD.getValue());
        }
        navigator.onAlreadyHold();
    }
}
