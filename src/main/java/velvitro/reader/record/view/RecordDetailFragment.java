/*
 * Shows one catalogue record as the view side of RecordDetailPresenter. onAttach takes the record,
 * id, RSS data and child items from the parent RecordDetailHost's arguments. onCreateView builds
 * the binding and presenter and starts loading through handleLinkRss, after which the presenter
 * fills the screen through the RecordView callbacks. runPrimaryAction turns the main button's
 * type, set by the presenter, into borrow, hold, streaming, reading or download, and the options
 * menu covers lists, favourites, reporting and sharing. Fields such as record, reviews, jalroDex
 * and followPending keep what earlier callbacks delivered, so later clicks rely on those callbacks
 * having run.
 */
package velvitro.reader.record.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.lifecycle.BaseFragment;

import com.google.android.flexbox.FlexboxLayoutManager;

import recorddetail.RecordDetailHost;
import recorddetail.RecordView;

import app.ui.binding.RecordInfoFragmentBinding;

import app.repository.LocalFileDataSource;

import library.model.RecordDetail;

import app.di.ServiceLocator;

import es.velvitro.digcomp.R;

import utils.PlayerScreenUtilsKt;

import app.follows.FollowedAuthor;

import api.model.FooterResponse;

import io.RecordDetailPresenter;
import io.StreamCallback;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;


import listeners.ClickListener;

import app.quanerel.LoanRecord;
import app.quanerel.RecordDataOpen;

import app.mapping.ModelMappers;

import app.network.CookieHelper;

import velvitro.reader.galleryImages.view.intents.GalleryImageIntent;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel;
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi;
import velvitro.reader_kotlin.ui.records.model.RecordRssUI;

import app.openresource.OpenResourceManager;

import report.ReportIssueLauncher;

import app.review2.ReviewLauncher;

import analytics.ScreenType;

import analytics3.AnalyticsTracker;

import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import bookshelf.usecases.GetUrlLearningAssociatedUseCase;

import app.userlists.UserListsDialogHelper;

import util.AppUtils;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordDetailFragment extends BaseFragment implements RecordView {
    /**
     * Resolved once, when the class loads, and shared by every instance; the streaming result, the
     * options menu, the share link and the learning-experience label all read the app
     * configuration through it.
     */
    public static LocalFileDataSource config = ServiceLocator.inject(LocalFileDataSource.class).getValue();
    private final AnalyticsTracker analytics;
    /**
     * Reused across shares: buildShareText overwrites the three keys each time, so if a put throws
     * partway, the template is filled with whatever values the previous share left behind.
     */
    final HashMap<String, String> shareParams = new HashMap<>();
    private RecordInfoFragmentBinding binding;
    private RecordDetailHost navigator;
    private Record record;
    private boolean isFavorite;
    private Menu optionsMenu;
    private RecordDetailPresenter presenter;
    private OpenResourceManager streamingHelper;
    private List<ReviewInfo> reviews;
    private ChangeBounds sceneTransition;
    /**
     * Pixel position of the phone layout's guideline, set in onCreateView to 45% of the screen
     * height; the cover toggle returns the guideline here when collapsing and adds to it when
     * expanding.
     */
    private int guidelineOffset;
    /**
     * Copies from the last showBookFormat that had a non-empty list; null until then, and openCopy
     * and the copies button read it as is.
     */
    private List<RecordDetail.CopyInfo> jalroDex;
    private List<RecordDetail.FascicleInfo> fascicles;
    private List<RecordDetail.DescendantRecord> descendantRecords;
    private ConstraintSet constraintSet;
    private Guideline guideline;
    private String recordId;
    private String registerVisit;
    /**
     * Backing list for the RSS carousel; cleared and rebuilt by showRecordItem and
     * showRecordAdapter, so only the latest call's items are shown.
     */
    private final List<RecordAdapterModel> rssItems = new ArrayList<>();
    private RecordAdapterModel selectedModel;
    private boolean autoOpen = false;
    private RecordRssUI rssRecord;
    private boolean isExpanded = false;
    private boolean isChapterMode = false;
    private boolean isErrorShown = false;
    /**
     * Scroll distance below which the tablet guideline follows the scroll; computed in
     * refreshButtons. While it is 0, the check scrollY < 0 is false for any non-negative scroll,
     * so the guideline stays put.
     */
    private int scrollThreshold = 0;
    private UserListsDialogHelper listsDialog;
    /**
     * Starts empty so the first non-empty cover URL counts as new and gets loaded; showCoverImage
     * skips the reload when the URL matches ignoring case.
     */
    private String coverUrl = "";
    /**
     * Gate for the follow button: false until setLoadingVisible reports the follow state, then
     * reset after each toggle, so a click between a toggle and the next presenter update does
     * nothing.
     */
    private Boolean followPending = false;
    /**
     * Child items passed by the parent; left empty when the parent has no arguments, set to null
     * when the arguments carry no array, and showEmptyMessage branches on that null.
     */
    private List<UserListItemUi> userLists = new ArrayList<>();

    public RecordDetailFragment() {
        this.analytics = ServiceLocator.get(AnalyticsTracker.class);
    }

    public static RecordDetailFragment newInstance() {
        return new RecordDetailFragment();
    }

    /**
     * Android S and later expect a mutability flag on a PendingIntent, so immutable is used there;
     * older versions get FLAG_UPDATE_CURRENT.
     */
    private int pendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    /**
     * Result handler for the learning-URL lookup, returning Unit for the Kotlin callback. A null
     * result opens the loan with false as the second argument; an empty string offers to go to the
     * more screen instead of opening; any other value is stored as the third field of the loan's
     * download state and the loan opens with true.
     */
    private Unit onStreamUrl(LoanRecord loan, String result) {
        hideLoadingOverlay();
        if (result != null) {
            if (result.isEmpty()) {
                showTwoChoiceDialog(R.string.ALERT_TITLE_ATTENTION,
                        R.string.ALERT_BOOK_IN_OLE,
                        R.string.REUSABLE_KEY_GO,
                        () -> {
                            openMoreFragment();
                        },
                        R.string.REUSABLE_KEY_CANCEL,
                        this::ignoreDismiss);
            } else {
                RecordDataOpen recordDataOpen = loan.getDownloadState();
                // An existing download state is copied with the new value so its other fields are
                // replaced the same way a new state would set them; a missing state gets a fresh
                // one.
                if (recordDataOpen != null) {
                    loan.setDownloadState(recordDataOpen.copy("", "", result));
                } else {
                    loan.setDownloadState(new RecordDataOpen("", "", result));
                }
                streamingHelper.openRecord(loan, true, false);
            }
        } else {
            streamingHelper.openRecord(loan, false, false);
        }

        return Unit.INSTANCE;
    }

    /**
     * Failure of the lookup opens the loan the same way as a null result.
     */
    private Unit onStreamFailed(LoanRecord loan) {
        streamingHelper.openRecord(loan, false, false);

        return Unit.INSTANCE;
    }

    /**
     * Reverses the given list in place, so the caller's list order changes too. The reversed list
     * goes to the navigator and the reviews adapter, the count label shows its size, and a copy is
     * kept in this.reviews. With 3 reviews the label reads 3 and the title's content description
     * is "3 " plus the reviews text.
     */
    private void applyReviews(List reviews) {
        Collections.reverse(reviews);
        navigator.showReviews(reviews);
        presenter.getReviewsAdapter().setReviews(reviews);
        presenter.getReviewsAdapter().notifyDataSetChanged();
        binding.reviewSummary.labelValue.setVisibility(View.VISIBLE);
        binding.reviewSummary.titleReview.setVisibility(View.VISIBLE);
        // getString needs an attached context; when detached, the title keeps its previous text.
        if (getContext() != null) {
            binding.reviewSummary.titleReview.setText(getString(R.string.REUSABLE_KEY_REVIEWS));
            binding.reviewSummary.titleReview.setContentDescription(reviews.size() + " " + getString(R.string.REUSABLE_KEY_REVIEWS));
        }

        binding.reviewSummary.labelValue.setIsValueImportantForAccessibility(false);
        binding.reviewSummary.labelValue.setValue(reviews.size());

        this.reviews = new ArrayList<>();
        this.reviews.addAll(reviews);
        // INVISIBLE rather than GONE keeps the button's space, so the summary layout does not
        // shift between 0 and some reviews.
        if (reviews.size() == 0) {
            binding.reviewSummary.showMoreButton.setVisibility(View.INVISIBLE);
        } else {
            binding.reviewSummary.showMoreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used only from onScrollChanged, which is registered only in the tablet branch of
     * onCreateView, where guideline is assigned.
     */
    private void setGuidelinePosition(int value) {
        guideline.setGuidelineBegin(value);
    }

    /**
     * View.setOnScrollChangeListener needs API 23; onCreateView calls this only on M and later,
     * and the annotation keeps lint quiet about it.
     */
    @SuppressLint("NewApi")
    public void setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) this::onScrollChanged);
    }

    /**
     * Lets the tablet guideline follow the scroll up to the threshold. With scrollThreshold 300,
     * scrollY 120 puts the guideline at 120; scrollY 400 posts nothing, so it stays at the last
     * value set below 300. Posting runs the change on the guideline's next message-queue turn
     * rather than inside the scroll callback.
     */
    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY < scrollThreshold) {
            guideline.post(() -> setGuidelinePosition(scrollY));
        }
    }

    private void showFormatIcon(BookInfoFormat format) {
        // requireContext throws when the fragment is detached, so the posted call checks isAdded
        // first; a resource id of 0 means the format has no icon, and INVISIBLE keeps the icon's
        // space.
        if (isAdded()) {
            if (format.getIconRes(requireContext()) > 0) {
                binding.iconBook.setImageResource(format.getIconRes(requireContext()));
                binding.iconBook.setContentDescription(format.getFormattedLabel());
                binding.iconBook.setVisibility(View.VISIBLE);
            } else {
                binding.iconBook.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void applyRatingValue(float ratingValue) {

        binding.rating.setRating(ratingValue);
    }

    private void applyRating(RecordRate rate) {
        binding.ratingSummary.ratingTotal.setRating(rate.getMean());
    }

    private void setTitleText(String title) {
        binding.txtTitle.setText(title);
    }

    /**
     * getAnimatedValue returns an Object holding a Float, hence the double cast; the value is
     * truncated to whole pixels and set as the bottom-buttons guideline's distance from the bottom
     * edge, which lifts the bottom area as it grows.
     */
    private void animateCoverOffset(ValueAnimator animation) {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams)binding.guideBottomButtons.getLayoutParams();
        params.guideEnd = (int)(float) animation.getAnimatedValue();
        binding.guideBottomButtons.setLayoutParams(params);
    }

    /**
     * Animates the guideline offset from 0 to the loan button's height plus 8 px over 250 ms; with
     * a 48 px button it ends at 56. getHeight is 0 before layout, which is why showRecordCount
     * posts this call instead of running it directly.
     */
    private void animateSheetIn() {
        ValueAnimator animation = ValueAnimator.ofFloat(0.0F, binding.btnLoan.getHeight() + 8);
        animation.setDuration(250);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(this::animateCoverOffset);
        animation.start();
    }

    private void showGenericError() {
        showSnackbarResource(R.string.REUSABLE_KEY_GENERIC_ERROR);
    }

    /**
     * A missing record or format counts as borrowable; otherwise the format must match a known
     * type, and runPrimaryAction shows the wrongly-catalogued dialog when it does not.
     */
    private boolean canBorrow() {
        if (record == null || record.getFormat() == null) {
            return true;
        }
        return record.getFormat().matchesKnownType();
    }

    private void ignore() {
        // Do nothing
    }

    private void showLoadingView() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The favourite toggle is taken to be the second menu item; the size check keeps getItem from
     * failing when the menu was cleared by showErrorState.
     */
    private void updateFavoriteIcon() {
        if (optionsMenu.size() > 1) {
            optionsMenu.getItem(1).setIcon(isFavorite
                    ? R.drawable.i_favorite_black_24 : R.drawable.i_favorite_header_24
            );
        }
    }

    /**
     * Decides whether the author and follow button fit side by side. Required width is the author
     * text width plus the button width plus 68 dp; on a phone with a 1000 px container, a 500 px
     * author, a 200 px button and 68 dp as 204 px, 904 < 1000, so it is wide. On a tablet the
     * container counts as width / 2.1, so 1000 becomes 476 and the same row stacks.
     */
    private boolean isWideLayout() {
        if (binding.constraintGroup == null || binding.btFollowAction == null) return false;

        int containerWidth = AppUtils.isTablet()
                ? (int) (binding.constraintGroup.getWidth() / 2.1)
                : binding.constraintGroup.getWidth();

        int followButtonWidth = binding.btFollowAction.getWidth();
        int extraMarginPx = AppUtils.pxFromDp(68);

        int requiredWidth = binding.txtAuthor.getWidth() + followButtonWidth + extraMarginPx;

        return containerWidth > requiredWidth;
    }

    /**
     * Click on the cover toggles the guideline between guidelineOffset and an expanded position.
     * The ConstraintSet is cloned from the layout on the first click and reused after that. With a
     * 1080 px screen, a 400 px cover and 8 dp as 24 px, the added width is ceil(1080 - 376 *
     * 1.4142) = 549. Calling this again only replaces the click listener.
     */
    private void setupPreviewToggle() {
        binding.imgCover.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                if (constraintSet == null) {
                    constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.constraintGroup);
                }
                if (sceneTransition == null) {
                    sceneTransition = new ChangeBounds();
                }

                if (isExpanded) {
                    constraintSet.setGuidelineBegin(R.id.guideline, guidelineOffset);
                    isExpanded = false;
                } else {
                    int bookWidth = (int) Math.ceil(AppUtils.getScreenWidth(requireContext())
                            - (binding.imgCover.getMeasuredWidth() - AppUtils.pxFromDp(8)) * 1.4142);
                    constraintSet.setGuidelineBegin(R.id.guideline, guidelineOffset + bookWidth);
                    isExpanded = true;
                }

                // beginDelayedTransition must come before applyTo, so the 500 ms ChangeBounds
                // animates the guideline move instead of letting it jump.
                sceneTransition.setDuration(500);
                TransitionManager.beginDelayedTransition(binding.constraintGroup, sceneTransition);
                constraintSet.applyTo(binding.constraintGroup);
            }
        });
    }

    /**
     * Fills the share template from the record's publisher and author, or from the on-screen title
     * and author when no record is loaded. A NullPointerException from those lookups is swallowed,
     * and the template is then filled with the current map contents. The trailing newline
     * separates the text from the URL that the share action appends.
     */
    private String buildShareText() {
        try {
            shareParams.put("cliente", getString(R.string.app_name_branding));
            shareParams.put("titulo", record != null ? record.getPublisher() : getTitleText());
            shareParams.put("autor", record != null ? record.getAuthor() : getAuthorText());
        } catch (NullPointerException ignored) {
            // Do nothing
        }
        return AppUtils.fillTemplate(getShareMessage(), shareParams) + "\n";
    }

    /**
     * Priority order. First an RSS reload, when the RSS id and the title are non-empty and the isbn
     * is non-null and empty. Then an already known record. Then a fetch by id, taken from the
     * field or else from the arguments bundle.
     */
    private void handleLinkRss() {
        if (rssRecord != null && rssRecord.getRhid() != null && recordId != null && !rssRecord.getRhid().isEmpty()
            && !rssRecord.getTitle().isEmpty() && rssRecord.getIsbn() != null
            && rssRecord.getIsbn().isEmpty()) {
            presenter.reloadWithOptions(recordId, rssRecord.getRhid(), rssRecord.getTitle(), rssRecord.getDescription(),
                    rssRecord.getCover(), rssRecord.getIsbn(), rssRecord.getHasPreviewFather(), registerVisit);
        } else if (record != null) {
            presenter.showRecord(record, registerVisit);
        } else if (recordId != null || getArguments() != null) {
            // When the field is null, the id comes from this fragment's own arguments, not the
            // parent's bundle read in onAttach, and may itself be null.
            presenter.reloadRecordFetch(recordId != null ? recordId : getArguments().getString("bundle_record_id"), registerVisit);
        }
    }

    /**
     * Formats with their own share text supply it; everything else gets the generic social-network
     * message, which buildShareText uses as the template.
     */
    private String getShareMessage() {

        if (record != null && record.getFormat() != null) {
            return record.getFormat().getShareText(requireContext());
        }
        return getString(R.string.SHARE_BOOK_SOCIAL_NETWORKS);
    }

    /**
     * Records the screen type with the presenter before reloading; with no network the reload is
     * skipped and only the no-internet message appears.
     */
    private void openReader() {
        presenter.setNote(ScreenType.RECORD_SCREEN.getTypeRegister());
        if (CookieHelper.isNetworkAvailable()) {
            presenter.reloadRecord();
        } else {
            showNoInternetMessage();
        }
    }

    /**
     * The pattern matches a digit run followed by no later digit, which is the last number in the
     * URL: "item/12/part/45" gives "45" to navigator.openUrl. A URL without digits opens in the
     * external browser only if it contains "http"; otherwise the tap does nothing.
     */
    private void handleLink(String url) {
        Matcher matcher = Pattern.compile("(\\d+)(?!.*\\d)").matcher(url);

        if (matcher.find()) {
            String firstNumber = matcher.group();
            navigator.openUrl(firstNumber);
        } else if (url.contains("http")) {
            new OpenExternalBrowserIntent(url).openInBrowser();
        }
    }

    /**
     * A match is a plain substring test anywhere in the value, for ".zip" or the listed host name.
     */
    private boolean isDownloadable(String url) {
        return url.contains(".zip") || url.contains("efilm.info");
    }

    /**
     * URI.create only serves as a syntax check. Any exception in this block, such as the
     * IllegalArgumentException it throws for a malformed value, leads to navigator.onRetry instead
     * of the download dialog.
     */
    private void openUrl(String uri, String value, boolean bouncer) {
        try {
            URI.create(value);
            boolean isLearningExperience = record.getFormat() != null && record.getFormat().isLearningExperience();
            navigator.showDownloadDialog(uri, value, record.getPublisher(), isLearningExperience, bouncer);
        } catch (Exception e) {
            navigator.onRetry();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read only when the parent implements RecordDetailHost; otherwise navigator
        // stays null and every field keeps its default.
        if (getParentFragment() instanceof RecordDetailHost) {
            navigator = (RecordDetailHost) getParentFragment();
            if (getParentFragment().getArguments() != null) {
                record = getParentFragment().getArguments().getParcelable("bundle_record");
                Parcelable[] recordsParcelable = getParentFragment().getArguments().getParcelableArray("bundle_record_rss_child");
                if (recordsParcelable != null) {
                    userLists = new ArrayList<>();
                    // Only entries that are UserListItemUi are kept; other Parcelables in the
                    // array are dropped silently.
                    for (Parcelable userListParcelable : recordsParcelable) {
                        if (userListParcelable instanceof UserListItemUi) {
                            userLists.add((UserListItemUi) userListParcelable);
                        }
                    }
                } else {
                    userLists = null;
                }
                recordId = getParentFragment().getArguments().getString("bundle_record_id");
                registerVisit = getParentFragment().getArguments().getString("bundle_register_visit");
                getParentFragment().getArguments().getBoolean("bundle_record_is_epub");
                // Defaults to false, so without the flag the screen waits for a button press;
                // refreshRecordInfo and showRecord check it.
                autoOpen = getParentFragment().getArguments().getBoolean("bundle_auto_open", false);
                rssRecord = getParentFragment().getArguments().getParcelable("bundle_record_rss");
            }
        }
        // This presenter gets the Context passed to onAttach; onCreateView then builds a new one
        // with the activity, which replaces this one.
        presenter = new RecordDetailPresenter(this, navigator, getContext());
    }

    public void openAddReview() {
        analytics.track("EVENT_ADD_REVIEW");
        new ReviewLauncher(activity, record).startReview();
    }

    @Override
    public void notifyDataChanged() {
        showConfirmDialog(R.string.MENU_SETTINGS_INFO_LABEL,
                R.string.FREE_DOWNLOAD_NOT_COMPATIBLE,
                R.string.REUSABLE_KEY_ACCEPT,
                this::ignore);
    }

    @Override
    public void showNoReviews() {
        runOnUiThread(this::confirmDataDownload);
    }

    /**
     * Dispatches on the integer type that showRecordCount or showReviewCount set on the button;
     * the first matching branch runs and an unknown type does nothing. The ALREADY_HOLD branch
     * also needs a navigator, so without one that type falls through to the later checks.
     */
    public void runPrimaryAction() {
        if (binding.btnLoan.getTypeButton() == ButtonView.ButtonType.LOAN.getValue()) {
            if (canBorrow()) {

                analytics.track("EVENT_TITLE_PROFILE_BORROW");
                presenter.requestBorrow(null);
            } else {

                analytics.track("EVENT_WRONGLY_CATALOGUED");
                showConfirmDialog(R.string.ALERT_TITLE_ATTENTION,
                        R.string.ERROR_WRONGLY_CATALOGUED,
                        R.string.REUSABLE_KEY_ACCEPT,
                        this::ignoreWrongCatalogue);
            }
        } else if (binding.btnLoan.getTypeButton() == ButtonView.ButtonType.HOLD.getValue()) {

            analytics.track("EVENT_TITLE_PROFILE_HOLD");
            presenter.requestHold(null);

        } else if (binding.btnLoan.getTypeButton() == ButtonView.ButtonType.ON_LOAN.getValue()) {
            // The overlay shows before the cover request; onStreamUrl hides it after the
            // learning-URL lookup.
            showLoadingOverlay();
            // In chapter mode the key gets "_" plus the first genre appended, the newest issue
            // after the presenter's reverse sort, so genres must be non-empty there.
            startStreamingFor(isChapterMode ? record.buildTitleKey() + "_" + record.getGenres().get(0) : record.buildTitleKey(), true);
        } else if (navigator != null && binding.btnLoan.getTypeButton() == ButtonView.ButtonType.ALREADY_HOLD.getValue()) {

            navigator.onAlreadyHold();
        } else if (binding.btnLoan.getTypeButton() == ButtonView.ButtonType.VISUALIZE.getValue()) {

            analytics.track("READER_WEBVIEW_CONTENT");

            // Images open the gallery at index 0 over the presenter's comment texts, learning
            // experiences open by reference with the overlay shown, and any other format or a
            // missing format goes through openReader.
            if (record.getFormat() != null) {
                if (record.getFormat().isImage()) {
                    presenter.setTag(ScreenType.RECORD_SCREEN.getTypeRegister());
                    new GalleryImageIntent(getContext(), presenter.getCommentTexts(), 0).start();
                } else if (record.getFormat().isLearningExperience()) {
                    showLoadingOverlay();
                    presenter.setNote(ScreenType.RECORD_SCREEN.getTypeRegister());
                    presenter.openLearningExperience(record.getReference());
                } else {
                    openReader();
                }
            } else {
                openReader();
            }

        } else if (binding.btnLoan.getTypeButton() == ButtonView.ButtonType.DOWNLOAD_EPUB.getValue()) {
            // The EPUB, PDF and generic download types all take the same presenter download path.
            presenter.onDownloadClicked();
        } else if (binding.btnLoan.getTypeButton() == ButtonView.ButtonType.DOWNLOAD_PDF.getValue()) {
            presenter.onDownloadClicked();
        } else if (binding.btnLoan.getTypeButton() == ButtonView.ButtonType.DOWNLOAD.getValue()) {
            presenter.onDownloadClicked();
        }
    }

    @Override
    public boolean isErrorShown() {
        return isErrorShown;
    }

    @Override
    public void showErrorView() {
        navigator.onBack();
    }

    /**
     * Setting isErrorShown also disables the author search click; clearing optionsMenu assumes
     * onCreateOptionsMenu has already run, and after the clear updateFavoriteIcon's size check
     * skips the icon.
     */
    void showErrorState() {
        if (isAdded() && getContext() != null) {
            isErrorShown = true;
            optionsMenu.clear();
            showMessageDialog(
                    getContext().getString(R.string.ALERT_TITLE_ERROR),
                    getContext().getString(R.string.REUSABLE_KEY_GENERIC_ERROR),
                    getContext().getString(R.string.REUSABLE_KEY_ACCEPT),
                    this::ignoreError
            );
        }
    }

    public void startStreamingFor(String titleKey, Boolean isAllowedToUseData) {
        // The helper is created lazily and needs the hosting activity to be an AppCompatActivity.
        if (streamingHelper == null) {
            streamingHelper = new OpenResourceManager((AppCompatActivity) requireActivity(), analytics);
        }

        // The callback routes presenter outcomes: a message goes to the navigator, onDone asks
        // before using mobile data, and a result opens the loan, through the learning-URL lookup
        // when the configuration enables experiences and directly otherwise.
        presenter.requestCover(titleKey, isAllowedToUseData, new StreamCallback() {
            @Override
            public void onMessage(String message) {
                navigator.showOpenError(message);
            }

            @Override
            public void onDone() {
                showTwoChoiceDialog(R.string.ALERT_TITLE_ATTENTION,
                        R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE,
                        R.string.BUTTON_ACCESS,
                        () -> retry(titleKey),
                        R.string.REUSABLE_KEY_CANCEL,
                        this::doNothing);
            }

            // Confirming the data dialog repeats the request for the same key, this time with
            // false as the flag.
            private void retry(String titleKey) {
                startStreamingFor(titleKey, false);
            }

            private void doNothing() {
                // Do nothing
            }

            @Override
            public void onResult(LoanRecord loanRecord) {
                if (config.getAppConfiguration().getShowExperiencesFeatures()){
                    startStreaming(loanRecord);
                } else {
                    streamingHelper.openRecord(loanRecord, false, false);
                }
            }
        }
        );
    }

    /**
     * The use case is resolved lazily from the ServiceLocator on each call. Its success callback
     * goes to onStreamUrl with the record id and download URL's lookup result, and its failure
     * callback goes to onStreamFailed, which opens the loan without that result.
     */
    private void startStreaming(LoanRecord loan) {
        Lazy<GetUrlLearningAssociatedUseCase> useCaseLazy = ServiceLocator.inject(GetUrlLearningAssociatedUseCase.class);
        showLoadingOverlay();
        useCaseLazy.getValue().invoke(loan.getRecordId(), loan.getDownloadUrl(),
                it -> onStreamUrl(loan, it),
                () -> onStreamFailed(loan));
    }

    private void ignoreError() {
        // Do nothing
    }

    private void ignoreWrongCatalogue() {
        // Do nothing
    }

    /**
     * Hides the overlay so a pending stream or reader request does not leave it on screen after
     * the user leaves.
     */
    @Override
    public void onPause() {
        hideLoadingOverlay();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecordInfoFragmentBinding.inflate(inflater, container, false);

        // Needed for onCreateOptionsMenu to be called at all; the favourite icon and error state
        // depend on the menu it stores.
        setHasOptionsMenu(true);
        setTitle("");

        presenter = new RecordDetailPresenter(this, navigator, activity);

        // Phones place the guideline at 45% of the screen height, e.g. 900 px on a 2000 px screen,
        // and get the cover toggle. Tablets on M or later use the tablet guideline driven by
        // scrolling; tablets below M get neither.
        if (!AppUtils.isTablet()) {
            guidelineOffset = (int) Math.round(AppUtils.getScreenHeight(requireContext()) * 0.45);

            if (binding.guideline != null) {
                binding.guideline.setGuidelineBegin(guidelineOffset);
                setupPreviewToggle();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            guideline = binding.guideTablet;
            setupScrollListener();
        }

        analytics.track("EVENT_BOOK_RECORD");

        setupPreviewToggle();
        // Runs after the presenter above exists, since every branch of handleLinkRss calls into
        // it.
        handleLinkRss();

        // An empty configured label falls back to the built-in learning-experience string.
        binding.tvPromptLeaningExperience.setText(config.getAppConfiguration().getExploreExperiencesButtonLabel().isEmpty()
                ? getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCE) : config.getAppConfiguration().getExploreExperiencesButtonLabel());

        // The listener runs for each MotionEvent, so a single tap can start the review flow more
        // than once.
        binding.rating.setOnTouchListener(this::onRatingTouch);

        // Layouts without the loan button skip the listener; the other buttons are assumed to
        // exist in every layout.
        if (binding.btnLoan != null) binding.btnLoan.setOnClickListener(this::onMainButtonClick);
        binding.btnIssueDates.setOnClickListener(this::onIssueDatesClick);
        binding.btnShowPhysical.setOnClickListener(this::onShowCopiesClick);
        binding.btnShowPhysicalDescendants.setOnClickListener(this::onShowDescendantsClick);
        binding.btnShowPhysicalMagazine.setOnClickListener(this::onShowFasciclesClick);
        binding.btnPreview.setOnClickListener(this::onPreviewClick);
        binding.carouselRssLayout.buttonShowAll.setOnClickListener(this::onRssNumbersClick);
        binding.btnDownload.setOnClickListener(this::onDownloadClick);
        binding.txtAuthor.setOnClickListener(this::onAuthorSearchClick);
        binding.btFollowAction.setOnClickListener(this::onFollowClick);
        binding.reviewSummary.showMoreButton.setOnClickListener(this::onReviewsClick);
        binding.reviewSummary.addReviewButton.setOnClickListener(this::onAddReviewClick);
        binding.btnShowAll.setOnClickListener(this::onRssSeeAllClick);

        return binding.getRoot();
    }

    /**
     * Returning false leaves the event unconsumed, so the rating bar still handles the touch
     * itself.
     */
    private boolean onRatingTouch(View view, MotionEvent event) {
        openAddRate();
        return false;
    }

    private void onMainButtonClick(View view) {
        runPrimaryAction();
    }

    private void onFollowClick(View view) {
        if (followPending) {
            presenter.toggleAuthorFollow();
            followPending = false;
        }
    }

    private void onReviewsClick(View view) {
        showContent();
    }

    private void onAddReviewClick(View view) {
        openAddReview();
    }

    /**
     * Both this and onRssNumbersClick open the RSS detail with the cover URL and the model built
     * by the last carousel callback; only onRssNumbersClick records an analytics event.
     */
    private void onRssSeeAllClick(View view) {
        navigator.openRssDetail(coverUrl, selectedModel);
    }

    private void onIssueDatesClick(View view) {
        navigator.openRecord(record);
    }

    private void onShowCopiesClick(View view) {
        navigator.showFrames(jalroDex, this);
    }

    private void onShowDescendantsClick(View view) {
        navigator.showPhysicalList(descendantRecords);
    }

    private void onShowFasciclesClick(View view) {
        navigator.showFascicles(fascicles);
    }

    private void onPreviewClick(View view) {
        analytics.track("EVENT_PREVIEW");
        presenter.requestPreview();
    }

    private void onRssNumbersClick(View view) {
        analytics.track("EVENT_RSS_SEE_ALL_NUMBERS");
        navigator.openRssDetail(coverUrl, selectedModel);
    }

    private void onDownloadClick(View view) {
        presenter.onDownloadClicked();
    }

    /**
     * Searches for the exact author text wrapped in quotes, so "Name" is sent as "\"Name\"" with
     * the "author:" prefix. It is ignored in chapter mode and once the error state has been shown.
     */
    private void onAuthorSearchClick(View view) {
        if (!isErrorShown && !isChapterMode) {
            analytics.track("EVENT_TITLE_PROFILE_LAUNCH_SEARCH");
            navigator.showMessage("\"" + binding.txtAuthor.getText().toString() + "\"", "author:");
        }
    }

    /**
     * Embedded iframe markup is reduced to its URL and opened without the bouncer flag;
     * archive-like values open in the browser; anything else uses the resource's bouncer flag.
     */
    @Override
    public void showCoverAndTitle(String uri, String value) {
        if (value.contains("<iframe")) {
            openUrl(uri, AppUtils.extractUrl(value), false);
        } else if (isDownloadable(value)) {
            new OpenExternalBrowserIntent(value).openInBrowser();
        } else {
            openUrl(uri, value, getResources().getBoolean(R.bool.bouncer));
        }
    }

    /**
     * Does nothing until applyReviews has stored a list. While the ratings screen is shown, this
     * fragment's views are hidden from accessibility; onHiddenChanged makes them accessible again
     * when the fragment becomes visible.
     */
    @Override
    public void showContent() {
        if (reviews != null) {
            if (binding != null) {
                binding.getRoot().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            navigator.showRatings(reviews);
        }
    }

    /**
     * Builds the carousel from the model's children, giving each one the parent's cover.
     * selectedModel is stored here and reused by the click handler and the see-all buttons, so a
     * later call changes what those open.
     */
    @Override
    public void showRecordItem(RecordAdapterModel recordItem, int totalItems) {
        hideLoadingOverlay();
        binding.btnShowAll.setVisibility(View.VISIBLE);
        selectedModel = recordItem;
        binding.carouselRssLayout.titleRss.setText(R.string.RSS_LAST_NUMBERS);
        binding.carouselRssLayout.labelNumItems.setValue(totalItems);
        binding.carouselRssLayout.getRoot().setVisibility(View.VISIBLE);
        rssItems.clear();
        for (UserListItemUi listItem: recordItem.getRecords()) {
            RecordAdapterModel model = ModelMappers.toListAdapterModelWithCover(listItem, recordItem.getCover());
            rssItems.add(model);
        }
        binding.carouselRssLayout.carouselRss.setRecordItems(rssItems);
        binding.carouselRssLayout.carouselRss.setOnItemClickResource(new Function1<RecordAdapterModel, Unit>() {
            @Override
            public Unit invoke(RecordAdapterModel recordAdapterModel) {
                boolean recorditemIsFavorite = false;
                // Without rssRecord the item is passed on as not favourite.
                if (rssRecord != null) {
                    recorditemIsFavorite = rssRecord.getHasPreviewFather();
                }
                navigator.showRss(ModelMappers.toRecordRssUi(recordAdapterModel, selectedModel, recorditemIsFavorite));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Sets the button's type from the count, shows it, and posts the slide-in so the button has
     * been measured before its height is read.
     */
    @Override
    public void showRecordCount(int count) {
        binding.btnLoan.setTypeButton(count);
        binding.btnLoan.setVisibility(View.VISIBLE);
        binding.guideBottomButtons.post(this::animateSheetIn);
    }

    @Override
    public void showReviewCount(int count) {
        binding.btnLoan.setTypeButton(count);
    }

    @Override
    public void showAuthorWithoutFollow(String author) {
        // The text is only replaced when it differs ignoring case, which leaves the current text
        // and its layout alone on repeated calls.
        if (!binding.txtAuthor.getText().toString().equalsIgnoreCase(author)) {
            binding.txtAuthor.setText(author);
        }

        binding.btFollowAction.setVisibility(View.GONE);
    }

    public void onFollowAuthor(String copyId) {
        presenter.followAuthor(copyId);
    }

    @Override
    public void openCopy(String copyId) {
        // Opens the first copy whose record id matches; an unknown id does nothing. jalroDex must
        // already be set by showBookFormat.
        for (RecordDetail.CopyInfo copy: jalroDex) {
            if (copy.getRecordId().equals(copyId)) {
                navigator.showPhysicalItem(copy);
                break;
            }
        }
    }

    /**
     * Updates the label to match the follow state and re-arms followPending, which allows the next
     * follow click to reach the presenter.
     */
    @Override
    public void setLoadingVisible(boolean isFollowing) {
        if (isFollowing) {
            binding.btFollowAction.setText(R.string.LISTS_FOLLOWING_AUTHOR);
        } else {
            binding.btFollowAction.setText(R.string.LISTS_FOLLOW_AUTHOR);
        }
        followPending = true;
    }

    /**
     * Posted from showAuthor so widths are measured. Wide rows lay out horizontally with an 8 dp
     * left margin on the button; narrow rows stack vertically with 8 dp above and below. The
     * button is 24 dp tall either way.
     */
    public void layoutTitleRow() {
        LinearLayoutCompat.LayoutParams followButtonParams = new LinearLayoutCompat.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, AppUtils.pxFromDp(24));

        if (isWideLayout()) {
            binding.lyAuthor.setOrientation(LinearLayoutCompat.HORIZONTAL);
            followButtonParams.setMargins(AppUtils.pxFromDp(8), 0, 0, 0);
        } else {
            binding.lyAuthor.setOrientation(LinearLayoutCompat.VERTICAL);
            followButtonParams.setMargins(0, AppUtils.pxFromDp(8), 0, AppUtils.pxFromDp(8));
        }

        binding.btFollowAction.setLayoutParams(followButtonParams);
        binding.btFollowAction.setVisibility(View.VISIBLE);
    }

    public void onUnfollowAuthor(String copyId) {
        presenter.requestHoldFor(copyId);
    }

    @Override
    public void showAuthor(String author) {
        if (!binding.txtAuthor.getText().toString().equalsIgnoreCase(author)) {
            binding.txtAuthor.setText(author);
        }

        // An empty author hides the follow button; otherwise the row layout runs after the next
        // layout pass, when widths are known.
        if (author.isEmpty()) {
            binding.btFollowAction.setVisibility(View.GONE);
        } else {
            binding.constraintGroup.post(this::layoutTitleRow);
        }
    }

    @Override
    public void showAuthorUnfollowed(FollowedAuthor channel) {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.LISTS_TOAST_UNFOLLOW_AUTHOR, Toast.LENGTH_LONG).show();
        }
        navigator.showWarning(channel);
    }

    @Override
    public void showAuthorFollowed(FollowedAuthor author) {
        if (getContext() != null) {
            Toast.makeText(requireContext(), R.string.LIST_TOAST_FOLLOW_AUTHOR, Toast.LENGTH_LONG).show();
        }
        navigator.showError(author);
    }

    @Override
    public void showRecordTitle(String changedTitle) {
        // The comparison is against the rendered plain text, so input carrying markup differs from
        // it and is re-rendered, links included.
        if (!binding.txtDescription.getText().toString().equalsIgnoreCase(changedTitle)) {
            setLinkedText(binding.txtDescription, changedTitle);
        }
    }

    @Override
    public void showRecordSummary(FooterResponse footer) {
        binding.wbFooter.post(() -> showDescription(footer));
    }

    private void showDescription(FooterResponse footer) {
        // The footer is hidden when missing, empty, or only markup and whitespace: "<p> </p>"
        // renders to "" after trimming and is hidden.
        if (footer == null || footer.getLink().isEmpty()
                || Html.fromHtml(footer.getLink()).toString().trim().isEmpty()) {
            binding.wbFooter.setVisibility(View.GONE);
        } else {
            binding.wbFooter.setVisibility(View.VISIBLE);
            binding.wbFooter.getSettings().setTextSize(WebSettings.TextSize.SMALLER);

            // requireContext is needed to build the page, so a detached fragment leaves the web
            // view visible but unloaded; the null base URL means relative references have no base.
            if (isAdded()) {
                binding.wbFooter.loadDataWithBaseURL(
                        null,
                        AppUtils.buildHtmlPage(footer.getLink(), requireContext()),
                        "text/html;",
                        "UTF-8",
                        null);
            }
        }
    }

    @Override
    public void showRecordAdapter(RecordAdapterModel recordAdapter) {
        // Needs rssRecord and userLists to be non-null, since both are read below without a check;
        // a missing total falls back to the RSS record's total.
        if (recordAdapter.getTotalItems() == null) recordAdapter.setTotalItems(rssRecord.getItemsTotal());
        // The rebuilt model uses this screen's recordId and the parent's child items in place of
        // the adapter's own, with 0 as the sixth argument.
        selectedModel = ModelMappers.createRecordAdapterModel(recordAdapter.getCover(), recordAdapter.getDescription(),
                recordId, recordAdapter.getIsbn(), userLists, 0,
                recordAdapter.getResourceTypes(), recordAdapter.getSelected(), recordAdapter.getSpecialFormat(),
                recordAdapter.getTitle(), recordAdapter.getTotalItems(), recordAdapter.getType(),
                recordAdapter.getHasPreview(), recordAdapter.getRssRhId());
        binding.carouselRssLayout.titleRss.setText(rssRecord.getTitle());
        binding.carouselRssLayout.labelNumItems.setValue(rssRecord.getItemsTotal());
        binding.carouselRssLayout.getRoot().setVisibility(View.VISIBLE);
        rssItems.clear();
        for (UserListItemUi listItem: userLists) {
            RecordAdapterModel model = ModelMappers.toListAdapterModelWithCover(listItem, selectedModel.getCover());
            rssItems.add(model);
        }
        binding.carouselRssLayout.carouselRss.setRecordItems(rssItems);
        binding.carouselRssLayout.carouselRss.setOnItemClickResource(new Function1<RecordAdapterModel, Unit>() {
            @Override
            public Unit invoke(RecordAdapterModel recordAdapterModel) {
                navigator.showRss(ModelMappers.toRecordRssUi(recordAdapterModel, selectedModel, rssRecord.getHasPreviewFather()));
                return Unit.INSTANCE;
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Visible: flat action bar and accessible content. Hidden: the footer web view is
        // paused, and the action bar gets 4 of elevation back.
        if (!hidden) {
            activity.getSupportActionBar().setElevation(0.0F);
            if (binding != null) binding.getRoot().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (binding != null && binding.wbFooter != null) {
                binding.wbFooter.onResume();
            }
        } else {
            if (binding.wbFooter != null) {
                binding.wbFooter.onPause();
            }

            activity.getSupportActionBar().setElevation(4.0F);
        }
    }

    @Override
    public void showBookFormat(RecordDetail bookFormat) {
        // Each list is taken only when non-empty, so an empty or null list leaves the previous
        // value and visibility in place. The copies "see all" button appears only above 3 copies:
        // 4 shows it, 3 hides it.
        if (bookFormat.getCopies() != null && bookFormat.getCopies().size() > 0) {
            jalroDex = bookFormat.getCopies();
            binding.physicalFragment.setVisibility(View.VISIBLE);
            binding.btnShowPhysical.setVisibility(bookFormat.getCopies().size() > 3 ? View.VISIBLE : View.GONE);
            binding.physicalFragment.setItems(jalroDex, this);
        }

        if (bookFormat.getPhysicalInfoFasciclesList() != null && bookFormat.getPhysicalInfoFasciclesList().size() > 0) {
            fascicles = bookFormat.getPhysicalInfoFasciclesList();
            binding.btnShowPhysicalMagazine.setVisibility(View.VISIBLE);
        }

        if (bookFormat.getDescendientesInfoList() != null && bookFormat.getDescendientesInfoList().size() > 0) {
            descendantRecords = bookFormat.getDescendientesInfoList();
            binding.btnShowPhysicalDescendants.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chapter mode changes the title key in runPrimaryAction and blocks the author search, besides
     * showing the issue-dates button.
     */
    @Override
    public void setChapterMode(boolean chapterMode) {
        this.isChapterMode = chapterMode;
        binding.btnIssueDates.setVisibility(isChapterMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshRecordInfo() {
        // With the auto-open flag, the presenter's refresh triggers the main button's action
        // without a tap.
        if (autoOpen) {
            runPrimaryAction();
        }
    }

    /**
     * The new span covers the same range with the same flags, and the URLSpan is removed so
     * LinkMovementMethod calls handleLink instead of opening the URL directly.
     */
    protected void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan urlSpan) {
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);

        ClickableSpan newSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RecordDetailFragment.this.handleLink(urlSpan.getURL());
            }
        };

        ssb.setSpan(newSpan, start, end, flags);
        ssb.removeSpan(urlSpan);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated calls from stacking a second copy of the toolbar items.
        menu.clear();
        inflater.inflate(R.menu.toolbar_record_title, menu);
        // Share follows the presenter's readability check; report needs a configuration with the
        // report flag on.
        menu.findItem(R.id.action_shared).setVisible(presenter.isReadable());
        menu.findItem(R.id.action_report)
                .setVisible(config.getAppConfiguration() != null && config.getAppConfiguration().getShowReportIssueButton());

        this.optionsMenu = menu;
        // The favourite icon can only be set once the menu exists; see refreshFavoriteIcon.
        refreshFavoriteIcon();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        binding.txtDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.btnDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getAuthorText() {
        return binding.txtAuthor.getText().toString();
    }

    public String getTitleText() {
        return binding.txtTitle.getText().toString();
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        binding.btnPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public Record getRecord() {
        return record;
    }

    public void openAddRate() {
        analytics.track("EVENT_ADD_RATE");
        new ReviewLauncher(activity, record).startReview();
    }

    @Override
    public void setActionsVisibility(boolean hasSimilar, boolean hasCopies,
                                     boolean hasDescendants, boolean hasAssociated) {
        // Skipped when detached. Copies also need the hasRecordCopyAvailable resource, and the
        // loading view is hidden here directly rather than posted like hideLoadingOverlay.
        if (isAdded()) {
            presenter.getTopicPresenter().notifyDataSetChanged();
            presenter.getCheckoutPresenter().notifyDataSetChanged();
            presenter.getRelatedPresenter().notifyDataSetChanged();

            binding.detailsRecycleView.setVisibility(hasSimilar ? View.VISIBLE : View.GONE);
            binding.subjetcsRecycleView.setVisibility(hasDescendants ? View.VISIBLE : View.GONE);
            binding.rvAssociatedExperiences.setVisibility(hasAssociated ? View.VISIBLE : View.GONE);
            binding.tvPromptLeaningExperience.setVisibility(hasAssociated ? View.VISIBLE : View.GONE);
            binding.viewSeparate3.setVisibility(hasAssociated ? View.VISIBLE : View.GONE);
            if (getContext() != null) {
                binding.copiesRecycleView.setVisibility(hasCopies && getResources().getBoolean(R.bool.hasRecordCopyAvailable)
                        ? View.VISIBLE : View.GONE);
            }

            binding.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupAdapters() {
        // Each list is wired only if the current layout has it. Nested scrolling is turned off for
        // the grids and carousels so the outer scroll view moves them as part of the page.
        if (binding.detailsRecycleView != null) {
            // Two-column grid for the topic adapter; copiesRecycleView below uses the same grid
            // for the related adapter.
            binding.detailsRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            binding.detailsRecycleView.setAdapter(presenter.getTopicPresenter());
            binding.detailsRecycleView.setNestedScrollingEnabled(false);
        }

        if (binding.copiesRecycleView != null) {
            binding.copiesRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            binding.copiesRecycleView.setAdapter(presenter.getRelatedPresenter());
            binding.copiesRecycleView.setNestedScrollingEnabled(false);
        }

        if (binding.rvCarousel != null) {
            binding.rvCarousel.setLayoutManager(new LinearLayoutManager(activity));
            binding.rvCarousel.setAdapter(presenter.getSimilarTitlesPresenter());
            binding.rvCarousel.setNestedScrollingEnabled(false);
        }

        if (binding.subjetcsRecycleView != null) {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
            flexboxLayoutManager.setFlexDirection(0);
            flexboxLayoutManager.setJustifyContent(0);
            binding.subjetcsRecycleView.setLayoutManager(flexboxLayoutManager);
            binding.subjetcsRecycleView.setAdapter(presenter.getCheckoutPresenter());
            binding.subjetcsRecycleView.setNestedScrollingEnabled(false);
        }

        if (binding.rvAssociatedExperiences != null) {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
            flexboxLayoutManager.setFlexDirection(0);
            flexboxLayoutManager.setJustifyContent(0);
            binding.rvAssociatedExperiences.setLayoutManager(flexboxLayoutManager);
            binding.rvAssociatedExperiences.setAdapter(presenter.getExperiencePresenter());
            binding.rvAssociatedExperiences.setNestedScrollingEnabled(false);
        }

        if (binding.carrouselImages != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            binding.carrouselImages.setLayoutManager(layoutManager);
            binding.carrouselImages.setAdapter(presenter.getReviewPresenter());
            binding.carrouselImages.setNestedScrollingEnabled(false);
        }
        if (binding.reviewSummary.reviewsCarousel != null) {
            // The second setLayoutManager replaces the first, so the reviews carousel scrolls
            // horizontally; unlike the others it keeps nested scrolling on.
            binding.reviewSummary.reviewsCarousel.setLayoutManager(new LinearLayoutManager(activity));
            binding.reviewSummary.reviewsCarousel.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,
                    false));
            binding.reviewSummary.reviewsCarousel.setAdapter(presenter.getReviewsAdapter());
            binding.reviewSummary.reviewsCarousel.setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void showGenericErrorMessage() {
        runOnUiThread(this::showGenericError);
    }

    @Override
    public void showRate(RecordRate rate) {
        binding.ratingSummary.labelValue.setValue(rate.getTotalRatings());
        // "#.#" drops a trailing zero and keeps one decimal: a mean of 3.0 shows "3" and 4.36
        // shows "4.4".
        binding.ratingSummary.valueRating.setText(new DecimalFormat("#.#").format(rate.getMean()));

        binding.ratingSummary.ratingTotal.post(() -> applyRating(rate));

        // The five per-star counts are written only on tablets whose layout includes them; the
        // bars below are set on every layout.
        if (AppUtils.isTablet() && binding.ratingSummary.value1 != null) {
            binding.ratingSummary.value1.setText(String.valueOf(rate.getOneStar()));
            binding.ratingSummary.value2.setText(String.valueOf(rate.getTwoStars()));
            binding.ratingSummary.value3.setText(String.valueOf(rate.getThreeStars()));
            binding.ratingSummary.value4.setText(String.valueOf(rate.getFourStars()));
            binding.ratingSummary.value5.setText(String.valueOf(rate.getFiveStars()));
        }

        // Each bar's maximum is the total, so its fill is that star's share: with 10 ratings and 3
        // five-star ratings, bar 5 is 30% full.
        binding.ratingSummary.pb1.setMax(rate.getTotalRatings());
        binding.ratingSummary.pb1.setProgress(rate.getOneStar());
        binding.ratingSummary.pb2.setMax(rate.getTotalRatings());
        binding.ratingSummary.pb2.setProgress(rate.getTwoStars());
        binding.ratingSummary.pb3.setMax(rate.getTotalRatings());
        binding.ratingSummary.pb3.setProgress(rate.getThreeStars());
        binding.ratingSummary.pb4.setMax(rate.getTotalRatings());
        binding.ratingSummary.pb4.setProgress(rate.getFourStars());
        binding.ratingSummary.pb5.setMax(rate.getTotalRatings());
        binding.ratingSummary.pb5.setProgress(rate.getFiveStars());

        // The spoken summary is the amount label, the total, the average label and the mean
        // formatted to one decimal in the device locale.
        if (isAdded() && getContext() != null) {
            binding.ratingSummary.getRoot().setContentDescription(
                    getContext().getString(R.string.ACCESSIBILITY_AMOUNT_OF_RATINGS)
                            + " " + rate.getTotalRatings()
                            + getContext().getString(R.string.ACCESSIBILITY_AVERAGE_RATING) + " "
                            + PlayerScreenUtilsKt.formatDecimalPattern(
                            String.format(getContext().getResources().getConfiguration().locale,
                                    "%.1f", rate.getMean())
                    )
            );
        }
    }

    @Override
    public void setRatingValue(float rating) {
        if (binding.rating != null) {
            binding.rating.post(() -> applyRatingValue(rating));
        }
    }

    @Override
    public void showReviews(List<ReviewInfo> reviews) {
        runOnUiThread(() -> applyReviews(reviews));
    }

    @Override
    public void showLoadingOverlay() {
        // Showing and hiding are both posted to the loading view, so they run in call order on the
        // main thread and the last call decides the final state.
        binding.loadingView.post(this::showLoadingView);
    }

    /**
     * Without a break, the last review with a matching id is the one removed; reviews must already
     * be set by applyReviews, and an unknown id changes nothing.
     */
    public void removeReview(String id) {
        ReviewInfo reviewInfo = null;
        for (ReviewInfo review: reviews) {
            if (review.getId().equals(id)) {
                reviewInfo = review;
            }
        }

        if (reviewInfo != null) {
            reviews.remove(reviewInfo);
            // The stored list goes back through applyReviews, which reverses it in place again.
            showReviews(reviews);
        }
    }

    @Override
    public void hideLoadingOverlay() {
        binding.loadingView.post(this::hideLoading);
    }

    private void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showFormat(BookInfoFormat format) {
        binding.iconBook.post(() -> showFormatIcon(format));
        binding.btnLoan.setFormat(format);
    }

    @Override
    public void showPublisher(String publisher) {
        showSnackbar(publisher);
    }

    @Override
    public void showCoverImage(String imageUrl) {
        // Case-insensitive equality with the current URL skips the reload; the thumbnail drawable
        // is the placeholder while Glide loads.
        if (!coverUrl.equalsIgnoreCase(imageUrl)) {
            coverUrl = imageUrl;
            GlideHelper.getInstance().loadImageMaybeAuthenticated(
                    imageUrl,
                    binding.imgCover,
                    R.drawable.acsm_thumbnail,
                    false
            );
        }
    }

    @Override
    public void showRecord(Record record) {
        this.record = record;
        // With auto-open the record opens as soon as it arrives; the record's format must be
        // non-null here, since it is read without a check.
        if (autoOpen) {
            if (record.getFormat().isLearningExperience()) {
                showLoadingOverlay();
                presenter.setNote(ScreenType.RECORD_SCREEN.getTypeRegister());
                presenter.openLearningExperience(this.record.getReference());
            } else {
                openReader();
            }
        }
    }

    @Override
    public void showTitle(String title) {
        if (binding.txtTitle != null) {
            binding.txtTitle.post(() -> setTitleText(title));
        }
        binding.imgCover.setContentDescription(title);
    }

    @Override
    public void showEmptyMessage() {
        // A null userLists means no RSS children were passed: the banner animates in. Otherwise
        // the preview button follows the RSS subscription.
        if (userLists == null) {
            binding.guideBottomButtons.post(this::animateBannerIn);
        } else {
            // This branch reads rssRecord, so it must be set whenever child items were passed.
            setPreviewVisible(rssRecord.getHasPreviewFather());
        }
    }

    @Override
    public void showYear(String label) {
        // The resource flag decides between hiding the preview button and showing the label as a
        // snackbar.
        if (getResources().getBoolean(R.bool.hidePreviewButtonOnError)) {
            runOnUiThread(this::hidePreview);
        } else {
            runOnUiThread(() -> showPreview(label));
        }
    }

    private void hidePreview() {
        binding.btnPreview.setVisibility(View.GONE);
    }

    private void showPreview(String label) {
        showSnackbar(label);
    }

    @Override
    public void refreshButtons() {
        presenter.getSimilarTitlesPresenter().notifyDataSetChanged();
        if (AppUtils.isTablet()) {
            // On tablets a one-shot layout listener measures the page, sets the scroll threshold
            // and re-anchors the similar-titles carousel; it removes itself after the first run,
            // and each refreshButtons call adds a new one.
            binding.rvCarousel.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int fascicleBottom = binding.copiesRecycleView.getBottom();
                            int copiesBottom = binding.btnDownload.getBottom();
                            int coverImageBottom = binding.imgCover.getBottom();
                            // The left column ends at the lowest of the copies list, download
                            // button and cover. With bottoms 900, 950 and 1000 it is 1000; an RSS
                            // carousel starting at 1300 gives a threshold of 300, otherwise the
                            // similar-titles carousel's top is used.
                            int topOfLeftContainer = Math.max(fascicleBottom,
                                    Math.max(copiesBottom, coverImageBottom));
                            int detailsBottom = binding.detailsRecycleView.getBottom();

                            if (binding.carouselRssLayout.getRoot().getVisibility() == View.VISIBLE) {
                                scrollThreshold = binding.carouselRssLayout.getRoot().getTop() - topOfLeftContainer;
                            } else {
                                scrollThreshold = binding.rvCarousel.getTop() - topOfLeftContainer;
                            }

                            ConstraintSet constraintSet = new ConstraintSet();

                            if (topOfLeftContainer <= detailsBottom) {
                                int newId = View.generateViewId();
                                binding.constraintGroup.setId(newId);
                            }
                            constraintSet.clone(binding.constraintGroup);

                            // The similar-titles carousel is placed under the RSS carousel when
                            // that is visible, else directly under the top layout.
                            if (binding.carouselRssLayout.getRoot().getVisibility() == View.VISIBLE) {
                                constraintSet.connect(
                                        R.id.rvCarousel,
                                        ConstraintSet.TOP,
                                        R.id.carousel_rss_layout,
                                        ConstraintSet.BOTTOM,
                                        0
                                );
                            } else {
                                constraintSet.connect(
                                        R.id.rvCarousel,
                                        ConstraintSet.TOP,
                                        R.id.top_layout,
                                        ConstraintSet.BOTTOM,
                                        0
                                );
                            }

                            constraintSet.applyTo(binding.constraintGroup);

                            binding.rvCarousel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
        binding.separator1.setVisibility(View.VISIBLE);
        binding.separator2.setVisibility(View.VISIBLE);
        binding.ratingSummary.getRoot().setVisibility(View.VISIBLE);
        binding.reviewSummary.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void setFavoriteState(boolean isFavorite) {
        this.isFavorite = isFavorite;
        refreshFavoriteIcon();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu taps are ignored while the loading view is visible, so no action starts during a
        // pending load.
        if (binding.loadingView.getVisibility() == View.VISIBLE) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_add_list:
                analytics.track("EVENT_TITLE_PROFILE_LISTS_MENU");
                // Without a record or cover URL the lists dialog is not opened, though the tap
                // still counts as handled.
                if (record != null && record.getCoverUrl() != null) {
                    listsDialog = new UserListsDialogHelper(getViewLifecycleOwner(), getChildFragmentManager(), record.getTitle(), record.getCoverUrl());
                    listsDialog.load();
                }
                return true;

            case R.id.action_favorite:
                if (isFavorite) {
                    analytics.track("EVENT_REMOVE_FROM_FAVORITES");
                    presenter.removeFromFavorites();
                } else {
                    analytics.track("EVENT_BOOK_RECORD_FAVORITE");
                    presenter.addToFavorites();
                }
                return true;

            case R.id.action_report:
                analytics.track("EVENT_REPORT_ISSUE_SECTION");
                new ReportIssueLauncher(requireActivity(), recordId).launch();
                return true;

            case R.id.action_shared:
                analytics.track("EVENT_SHARE_TITLE_BUTTON");
                // The link is built from publisher and title when a record is loaded, otherwise
                // from the on-screen title and the record id.
                String url = record != null ? config.buildBookUrl(record.getPublisher(),
                        record.getTitle()) : config.buildBookUrl(getTitleText(), recordId);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // The broadcast PendingIntent to SharedReceiver is handed to the chooser as its
                // IntentSender, so the chooser can report the chosen target; the outer chooser is
                // titled with the publisher or the share-via text.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0,
                        new Intent(getContext(), SharedReceiver.class),
                        pendingIntentFlags());
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, buildShareText().concat(url));
                Intent intentShared = Intent.createChooser(sharingIntent, null,
                        pendingIntent.getIntentSender());
                startActivity(Intent.createChooser(
                        intentShared,
                        record != null ? record.getPublisher() : getString(R.string.share_via)
                ));
                return true;
        }
        return false;
    }

    private void refreshFavoriteIcon() {
        // Does nothing until the menu has been inflated in onCreateOptionsMenu.
        if (optionsMenu != null) runOnUiThread(this::updateFavoriteIcon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the collections for the current title each time the screen resumes, once a
        // record is known.
        if (record != null) {
            presenter.loadCollections(record.getTitle());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Parses the HTML, swaps each URLSpan for a span that calls handleLink, and sets
     * LinkMovementMethod, without which the spans would not respond to taps.
     */
    protected void setLinkedText(TextView textView, String rawHtml) {
        CharSequence sequence = Html.fromHtml(rawHtml);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (URLSpan span : urls) {
            replaceUrlSpan(strBuilder, span);
        }

        textView.setText(strBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openMoreFragment() {
        Bundle args = new Bundle();
        args.putBoolean("navigateToBookClub", true);
        // getView must be non-null, so this only works while the fragment's view exists.
        Navigation.findNavController(getView()).navigate(R.id.action_global_to_moreFragment, args);
    }

    private void confirmDataDownload() {
        showTwoChoiceDialog(R.string.ALERT_TITLE_ATTENTION,
                R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE,
                R.string.REUSABLE_KEY_DOWNLOAD,
                this::downloadWithData,
                R.string.REUSABLE_KEY_CANCEL,
                this::ignoreCancel);
    }

    /**
     * Confirming the data dialog from showNoReviews opens the free version through the presenter.
     */
    private void downloadWithData() {
        presenter.openFreeVersion();
    }

    private void ignoreCancel() {
        // Do nothing
    }

    private void ignoreDismiss() {
        // Do nothing
    }

    /**
     * Same guideline update as animateCoverOffset: the animated Float is truncated and set as the
     * bottom-buttons guideline's end offset.
     */
    private void animateBannerOffset(ValueAnimator animation) {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) binding.guideBottomButtons.getLayoutParams();
        params.guideEnd = (int) (float) animation.getAnimatedValue();
        binding.guideBottomButtons.setLayoutParams(params);
    }

    /**
     * Same 0 to button height plus 8 px over 250 ms as animateSheetIn; showEmptyMessage posts it
     * so the loan button has been measured first.
     */
    private void animateBannerIn() {
        ValueAnimator animation = ValueAnimator.ofFloat(0.0F, binding.btnLoan.getHeight() + 8);
        animation.setDuration(250);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(this::animateBannerOffset);
        animation.start();
    }

}
