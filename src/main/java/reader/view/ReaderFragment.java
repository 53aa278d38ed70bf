/*
 * Android fragment that hosts a book reader view and relays events between that view, the
 * navigation bar, the text-to-speech panel, the highlight and note popups, and the host activity.
 * onCreateView inflates one of two layouts, chosen by an accessibility setting, then creates the
 * reader view through ReaderLauncher and wires it up. getViewMode works out the current mode
 * (loading, annotation, reading or edit) each time it is called, and page turns, back handling and
 * cover updates branch on the result. Many callbacks hand their work to runOnUiThread or View.post
 * rather than touching views directly. Loading ends with the cover sliding out, and
 * ReaderAnimationResetListener resets slideOffset and isAnimatingOut afterwards.
 */
package reader.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;

import annotation.NoteEditPopup;
import annotation.HighlightColorPopup;

import java.util.List;
import java.util.Locale;

import app.network.CookieHelper;

import usecases.settings.IsFeatureFourEnabled;

import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.readerTts.view.ReaderTTSItemView;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedTextView;
import velvitro.reader.utils.widgets.ImageViewLoading;

import app.reader.settings2.HighlightColor;
import app.reader.settings2.ReaderTheme;
import app.reader.settings2.ViewMode;

import util.AppUtils;
import ui.AccessibilityUtils;
import app.preferences.ViewExtensionsKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.lifecycle.BaseFragment;

import app.reader.epub.ReaderPresenter;
import app.epub.BookSource;
import app.model.basic.Measurement;
import app.model.basic.SelectionRange;
import app.annotation2.BookRecord;
import reader.search.TextFound;
import app.view.contract.HoldsView;
import reader.launcher.ReaderLauncher;
import reader.presenter.ReaderPresenterImpl;
import toc.BookFormat;
import app.reader.position.BookPosition;
import theme.ReadingTheme;
import tts.SpeechReader;
import gesture.TapGestureHandler;
import compat.ColorResolver;
import androidx.core.graphics.drawable.DrawableCompat;
import app.di.ServiceLocator;
import app.crashreport.Logger;
import analytics3.AnalyticsTracker;

/**
 * getReaderControls and getScreenListener both return this instance, so one object serves every
 * interface it implements.
 */
public class ReaderFragment extends BaseFragment
        implements ReaderContainer,
        ReaderContainer.ReaderControls,
        ReaderContainer.ReaderScreenListener,
        ReaderContainer.ReaderTtsContainer,
        NavigationBarView.NavigationListener {

    /**
     * Read once in onCreateView to set isAccessibilityMode, which picks the layout and turns off
     * the MotionLayout, fullscreen and bookmark-image handling.
     */
    private final Lazy<IsFeatureFourEnabled> accessibilitySetting = ServiceLocator.inject(IsFeatureFourEnabled.class);
    /**
     * Stays null in accessibility mode because only the standard layout is searched for it, so
     * every use checks for null first.
     */
    MotionLayout motionLayout;

    /**
     * Assigned in onAttach by casting the host context; onCreateView needs it for the repository
     * resource id and presenter setup.
     */
    private HoldsView readerHost;
    /**
     * Reader view returned by readerBuilder.openBook; nearly every reading command (pages,
     * bookmarks, search, media overlay) is delegated to it.
     */
    private ReaderView readerPresenter;
    NavigationBarView navigationBar;
    private ReaderLauncher readerBuilder;
    /**
     * Feeds the GestureDetector given to the reader view; getTouchEvent returns its last recorded
     * event.
     */
    private TapGestureHandler touchHelper;
    private View rootView;
    /**
     * Last selection passed to updateSelectedText; showNoteEditor uses it as the note text when no
     * note data is supplied.
     */
    private String selectedText;
    private HighlightColorPopup selectionPopup;
    /**
     * Null until showNoteEditor runs, which creates a new popup on every call; getViewMode and
     * showOverlay null-check it.
     */
    private NoteEditPopup annotationPopup;

    ReaderTTSItemView ttsItemView;

    View dividerView;

    View toolbarShadowView;

    ConstraintLayout progressInfoLayout;

    TextView pageInfoView;

    TextView pageProgressView;

    AppCompatImageView nextButton;

    AppCompatImageView prevButton;

    /**
     * Null until onCreateOptionsMenu runs; the icon helpers check it before scheduling icon
     * changes.
     */
    private MenuItem bookmarkMenuItem;

    FrameLayout loadingFrame;

    /**
     * Set by onSelectionPopupRequested so that the next onNavigateBack call is swallowed once and
     * then cleared.
     */
    private boolean ignoreBackPress;
    /**
     * Null until a theme arrives through onBookLoaded or setReadingTheme; applyCoverColor uses a
     * fixed fallback color while it is null.
     */
    private ReadingTheme readerTheme;

    ImageViewLoading coverImage;

    /**
     * onMediaStopped restores the reading state only while this is 0.
     */
    private int pendingState;

    WidgetSelectedTextView selectedTextWidget;

    /**
     * True while the highlight popup is up (set in onSelectionPopupRequested and
     * restoreScrollPosition, cleared in dismissSelectionPopup and showNoteEditor); it blocks page
     * turns and back handling from page taps.
     */
    private boolean isBusy;

    /**
     * Offset for slideOut animation
     */
    int slideOffset;

    FrameLayout readerContainer;

    /**
     * Updated by onReversedChanged; it changes how updateProgress computes the page label and
     * whether selection is enabled.
     */
    private boolean isReversed;

    AppCompatImageView bookmarkImage;

    /**
     * Replaced by each requestTextSearch call, so only the latest caller receives results from
     * onSearchResultsReceived.
     */
    private Function1<? super List<TextFound>, Unit> searchCallback;

    private String lastSearchQuery = "";
    /**
     * onReaderReady uses this to delay the first loading finish; onFirstLaunchDone also clears it.
     */
    private boolean firstLaunch = true;
    /**
     * Set in onPause so that only a resume following a pause reloads the reader view.
     */
    private boolean isPaused = false;


    /**
     * Package-visible so ReaderAnimationResetListener can clear it; prepareLoadingView checks it
     * to avoid starting a second cover slide while one is running.
     */
    boolean isAnimatingOut = false;
    private boolean keepToolbarHidden = false;
    private boolean isAccessibilityMode = false;

    public static ReaderFragment newInstance() {
        return new ReaderFragment();
    }

    private boolean isViewNotLoading() {
        return getViewMode() != ViewMode.VIEW_MODE_LOADING;
    }

    /**
     * Enters fullscreen only outside accessibility mode and when the host is not loading, then
     * resets popups and state and reopens the current location.
     */
    private void restoreReadingState() {
        if (!isAccessibilityMode && !readerHost.isLoading()) {
            activity.enterFullscreen();
        }
        resetReaderStateAndLoad();
        readerPresenter.openCurrentLocation();
    }

    @Override
    public void clearWiki() {
        selectedTextWidget.clearWiki();
    }

    @Override
    public void setWiktionaryResult(WikiResponse wiktionaryResponse) {
        selectedTextWidget.setWiktionaryResult(wiktionaryResponse);
    }

    /**
     * set reading theme
     */
    private void applyReaderTheme(ReadingTheme theme) {
        // Skipped when the fragment is not attached, because the steps need requireContext and
        // views. The three text-related steps are posted to each view's queue, so they run after
        // work already queued there.
        if (isAdded()) {

            selectedTextWidget.setReaderTheme(theme);
            navigationBar.setReaderTheme(theme);
            applyStatusColors(theme);
            progressInfoLayout.post(() -> applyProgressBackground(theme));
            pageInfoView.post(() -> applyPageInfoColor(theme));
            pageProgressView.post(() -> applyProgressColor(theme));

            // Theme color strings must be in a form Color.parseColor accepts, or it throws
            // IllegalArgumentException; this holds for every parseColor call in this class.
            bookmarkImage.setColorFilter(Color.parseColor(theme.getIconColor()));
            dividerView.setBackgroundColor(Color.parseColor(theme.getPalette().getDividerText(requireContext())));
            toolbarShadowView.setBackgroundColor(Color.parseColor(theme.getPalette().getDividerText(requireContext())));
            tintNavButtons(theme);
        }
    }

    private void tintMenuIcon(ReadingTheme theme) {
        if (bookmarkMenuItem != null && bookmarkMenuItem.getIcon() != null) {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other drawables loaded from the same resource.
            Drawable wrapped = bookmarkMenuItem.getIcon().mutate();
            DrawableCompat.setTint(wrapped, Color.parseColor(theme.getIconColor()));
            bookmarkMenuItem.setIcon(wrapped);
        }
    }

    private void setBookmarkVisible(boolean visible) {
        // In accessibility mode the bookmark image's visibility is never changed here.
        if (!isAccessibilityMode) {
            if (visible) {
                bookmarkImage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the image's layout space, so later translationY
                // animations start from the same place.
                bookmarkImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showBookmarkAnimated() {
        // A zero duration snaps the image to the show position; the start action makes it visible
        // before it moves. The menu icon is then switched to the filled version.
        bookmarkImage.animate()
                .translationY(getResources().getDimension(es.velvitro.digcomp.R.dimen.dimen_readium_bookmark_image_translation_show))
                .setDuration(0)
                .withStartAction(this::showBookmarkImageDone)
                .start();
        scheduleBookmarkFilled();
    }

    private void showBookmarkImageDone() {
        setBookmarkVisible(true);
    }

    /**
     * Does nothing before the options menu exists, since showBookmarkFilled dereferences the menu
     * item.
     */
    private void scheduleBookmarkFilled() {
        if (bookmarkMenuItem != null) {
            runOnUiThread(this::showBookmarkFilled);
        }
    }

    /**
     * Passes the selection's pixel y and height, plus the scroll flag, straight to the host.
     */
    private void updateReadingPosition(int width, int height, boolean checkResize) {
        readerHost.showProgress(width, height, checkResize);

    }

    /**
     * Reading and annotation modes hide the cover and clear the motion background; loading mode
     * paints the cover with the theme background; edit mode changes nothing.
     */
    private void updateLoadingState() {
        if (getViewMode() == ViewMode.VIEW_MODE_READING || getViewMode() == ViewMode.VIEW_MODE_ANNOTATION) {
            coverImage.post(this::hideCoverImage);
            if (motionLayout != null) {
                motionLayout.post(this::makeMotionTransparent);
            }
        } else if (getViewMode() == ViewMode.VIEW_MODE_LOADING) {
            coverImage.post(this::applyCoverColor);
        }
    }

    /**
     * Runs from a post in applyReaderTheme, with the theme captured at posting time.
     */
    private void applyProgressColor(ReadingTheme theme) {
        pageProgressView.setTextColor(Color.parseColor(theme.getTextColor()));
    }

    private void postMenuIconTint(ReadingTheme theme) {
        if (theme != null) {
            runOnUiThread(() -> tintMenuIcon(theme));
        }
    }

    /**
     * Besides tinting the menu icon, this colors the action bar background, the title and the back
     * icon from the theme.
     */
    private void applyStatusColors(ReadingTheme theme) {
        postMenuIconTint(theme);
        setActionBarColorValue(Color.parseColor(theme.getBackgroundColor()));
        setTitleColor(Color.parseColor(theme.getTitleColor()));
        activity.tintBackIcon(Color.parseColor(theme.getIconColor()));
    }

    private void applyPageInfoColor(ReadingTheme theme) {
        pageInfoView.setTextColor(Color.parseColor(theme.getTextColor()));
    }

    /**
     * Each button is null unless bindNavigationButtons found it, which happens only in the
     * accessibility layout.
     */
    private void tintNavButtons(ReadingTheme theme) {
        if (nextButton != null) {
            nextButton.setBackgroundDrawable(theme.getPalette().getButtonSelectedBackground(requireContext()));
            nextButton.setColorFilter(Color.parseColor(theme.getPalette().getButtonOkText(requireContext())), PorterDuff.Mode.SRC_IN);
        }
        if (prevButton != null) {
            prevButton.setBackgroundDrawable(theme.getPalette().getButtonSelectedBackground(requireContext()));
            prevButton.setColorFilter(Color.parseColor(theme.getPalette().getButtonOkText(requireContext())), PorterDuff.Mode.SRC_IN);
        }
    }

    private void applyProgressBackground(ReadingTheme theme) {
        progressInfoLayout.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
    }

    /**
     * Skipped once the fragment has no context. For a PDF that is not reversed, only one of the
     * two views is filled: the page label when the theme hides percentages, otherwise the
     * percentage. In all other cases both are filled and the label's second value is the page
     * count left. For example, total 100 and position 10 give 90, or 89 when reversed.
     */
    private void updateProgress(int position, int total, int progress) {
        if (getContext() != null) {
            if (readerBuilder.isPdfBook() && !isReversed) {
                if (readerTheme != null && !readerTheme.showsPercentage()) {
                    pageInfoView.setText(readerPresenter.getPageLabel(total, position));
                } else {
                    pageProgressView.setText(ViewExtensionsKt.localizeDigits(String.valueOf(progress)).concat(" %"));
                }
            } else {
                pageInfoView.setText(readerPresenter.getPageLabel(position, isReversed ? (total - (position + 1)) : (total - position)));
                pageProgressView.setText(ViewExtensionsKt.localizeDigits(String.valueOf(progress).concat(" %")));
            }
            // The navigation bar always gets the raw percentage, whichever label was written.
            navigationBar.setNavigationProgress(progress);
        }
    }

    private void applyCoverColor() {
        // Runs while loading, possibly before any theme is set, so a fixed color stands in.
        coverImage.setBackgroundColor(Color.parseColor(readerTheme == null ? "#00FFFF" : readerTheme.getBackgroundColor()));
    }

    private void hideCoverImage() {
        coverImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Also sends the MotionLayout back to its start state, which getViewMode reports as reading
     * mode; this does nothing in accessibility mode.
     */
    public void hideToolbarShadow() {
        if (!isAccessibilityMode) {
            toolbarShadowView.setVisibility(View.GONE);
            if (motionLayout != null) {
                motionLayout.post(this::resetMotionLayout);
            }
        }
    }

    /**
     * Posted work can run after the fragment is detached, hence the context check.
     */
    private void makeMotionTransparent() {
        if (getContext() != null) {
            motionLayout.setBackgroundColor(ColorResolver.getColor(requireContext(), es.velvitro.digcomp.R.color.transparent));
        }
    }

    /**
     * Clearing isBusy here lets page taps turn pages again.
     */
    private void dismissSelectionPopup() {
        isBusy = false;
        selectionPopup.hideAndNotify();
    }

    private void dismissPopupIfShowing() {
        if (selectionPopup.isShowing()) {
            dismissSelectionPopup();
        }
    }

    /**
     * Called only in accessibility mode. A button missing from the layout leaves its field null,
     * and tintNavButtons skips it.
     */
    private void bindNavigationButtons(View rootView) {
        AppCompatImageView nextView = rootView.findViewById(es.velvitro.digcomp.R.id.view_next);
        AppCompatImageView prevView = rootView.findViewById(es.velvitro.digcomp.R.id.view_prev);
        if (nextView != null) {
            nextButton = nextView;
            nextView.setOnClickListener(this::onNextClicked);
        }
        if (prevView != null) {
            prevButton = prevView;
            prevView.setOnClickListener(this::onPrevClicked);
        }
    }

    /**
     * Returning true consumes the long press, so the reader view handles long presses only in
     * reading mode.
     */
    private boolean isLongPressAllowed(View view) {
        return getViewMode() != ViewMode.VIEW_MODE_READING;
    }

    private void onPrevClicked(View view) {
        onPrevPage();
    }

    private void onNextClicked(View view) {
        onNextPage();
    }

    /**
     * Unlocks orientation unless this is an ARC device. In loading mode it clears the motion
     * background and starts the cover slide, at most once until the slide's listener clears
     * isAnimatingOut.
     */
    public void prepareLoadingView() {
        if (getContext() != null && !AppUtils.isArcDevice(getContext())) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (getViewMode() == ViewMode.VIEW_MODE_LOADING) {
            if (motionLayout != null) {
                motionLayout.post(this::clearCoverBackground);
            }
            if (!isAnimatingOut) {
                isAnimatingOut = true;
                coverImage.post(this::slideCoverOut);
            }
        }
    }

    private void clearCoverBackground() {
        motionLayout.setBackgroundColor(0);
    }

    /**
     * An offset of 0 slides the cover left by its full width; otherwise the offset left by the
     * last page turn is used. With width 1080, onNextPage leaves -1080 (left) and onPrevPage
     * leaves 1080 (right). The listener resets the offset to 0 afterwards.
     */
    private void slideCoverOut() {
        coverImage.animate()
                .translationX(slideOffset == 0 ? -coverImage.getWidth() : slideOffset)
                .setListener(new ReaderAnimationResetListener(this))
                .start();
    }

    /**
     * Acts only while still in loading mode. Accessibility mode then shows the overlay; otherwise
     * the shadow is hidden and the MotionLayout returns to its start state.
     */
    private void onLoadingFinished() {
        if (getViewMode() == ViewMode.VIEW_MODE_LOADING) {
            prepareLoadingView();
            hideReaderToolbar();
            if (isAccessibilityMode) {
                toggleOverlay(true);
            } else {
                hideToolbarShadow();
            }
        }
    }

    /**
     * Slides the image to the hide position over 200 ms, then hides it; the reader's bookmark
     * state is updated and the menu icon reverts to the outline version.
     */
    private void hideBookmarkAnimated() {
        bookmarkImage.animate()
                .translationY(getResources().getDimension(es.velvitro.digcomp.R.dimen.dimen_readium_bookmark_image_translation_hide))
                .setDuration(200)
                .withEndAction(this::hideBookmarkImage)
                .start();
        readerPresenter.updateBookmark();
        refreshBookmarkIcon();
    }

    private void onViewReady() {
        activity.enterImmersiveMode();
    }

    /**
     * Registered as the TTS panel's listener in startTtsPlayback; it undoes that method's
     * accessibility hiding of the navigation bar and gives it focus.
     */
    private void restoreAccessibilityFocus() {
        navigationBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        navigationBar.requestFocus();
    }

    private void showBookmarkFilled() {
        bookmarkMenuItem.setIcon(es.velvitro.digcomp.R.drawable.i_bookmark_black_header_24);
        postMenuIconTint(readerTheme);
    }

    /**
     * Hides the navigation bar and its children from accessibility services while the TTS panel is
     * shown, so focus stays on the panel.
     */
    private void startTtsPlayback(ReaderTheme theme) {
        hideReaderToolbar();
        navigationBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        ttsItemView.showWithTheme(theme);
        ttsItemView.setTTSListener(this::restoreAccessibilityFocus);
    }

    private void hideBookmarkImage() {
        setBookmarkVisible(false);
    }

    /**
     * Runs on the UI thread through resetReaderStateAndLoad. It closes every popup and the word
     * widget, releases reader focus and refreshes, then updates the cover and motion background
     * for the resulting mode.
     */
    private void resetReaderState() {
        hideToolbarShadow();
        dismissSelectionPopup();
        selectedTextWidget.hide();
        navigationBar.dismissPopup();
        readerPresenter.releaseFocus();
        readerPresenter.refresh();
        updateLoadingState();
        keepToolbarHidden = false;
    }

    /**
     * The word widget opens only for a single-word selection, when the showWidgetText resource
     * flag is true and the fragment is attached; scrollUp chooses the top or bottom position. Any
     * other selection hides a visible widget.
     */
    private void updateSelectedText(Boolean scrollUp, String selection) {
        selectedText = selection;
        if (AppUtils.hasSingleWord(selection) && getResources().getBoolean(es.velvitro.digcomp.R.bool.showWidgetText) && isAdded()) {
            selectedTextWidget.show(selection, readerTheme, getParentFragmentManager());
            if (scrollUp) {
                selectedTextWidget.showTop();
            } else {
                selectedTextWidget.showBottom();
            }

            if (!selection.equalsIgnoreCase(lastSearchQuery)) {
                lastSearchQuery = selection;
            }
        } else {
            if (selectedTextWidget.getVisibility() == View.VISIBLE) {
                selectedTextWidget.hide();
            }
        }
    }

    /**
     * Both branches first animate the image to 0 over 200 ms. If it sat at the show position,
     * hideBookmarkAnimated then runs; otherwise the image is made visible and
     * returnBookmarkAnimated brings it back down and inserts a bookmark.
     */
    private void toggleBookmark() {
        float showDimension = getResources().getDimension(es.velvitro.digcomp.R.dimen.dimen_readium_bookmark_image_translation_show);
        if (bookmarkImage.getTranslationY() == showDimension) {
            bookmarkImage.animate().translationY(0).setDuration(200).withEndAction(this::hideBookmarkAnimated).start();
        } else {
            bookmarkImage.animate().translationY(0).setDuration(200)
                    .withStartAction(this::showBookmarkImage)
                    .withEndAction(() -> returnBookmarkAnimated(showDimension))
                    .start();
        }
    }

    /**
     * Receives the reversed flag: true enables selection and sets the navigation bar to paused;
     * false disables selection.
     */
    private void setPaginationMode(boolean paginate) {
        if (paginate) {
            readerPresenter.enableSelection();
            navigationBar.setPausedState();
        } else {
            readerPresenter.disableSelection();
        }
    }

    private void showBookmarkImage() {
        setBookmarkVisible(true);
    }

    /**
     * Moves the image back to the show position, inserts a bookmark in the reader and switches the
     * menu icon to filled.
     */
    private void returnBookmarkAnimated(float slideDownDimension) {
        bookmarkImage.animate().translationY(slideDownDimension).setDuration(200).start();
        readerPresenter.insertBookmark();
        scheduleBookmarkFilled();
    }

    private void hideBookmarkImageDone() {
        setBookmarkVisible(false);
    }

    private void refreshNavigation() {
        navigationBar.setPlayingState();
    }

    private void hideLoading() {
        loadingFrame.setVisibility(View.GONE);
    }

    /**
     * Together with updateProgressVisibility, this shows exactly one of the page label and the
     * percentage, chosen by showsPercentage.
     */
    private void updatePageInfoVisibility(ReadingTheme theme) {
        pageInfoView.setVisibility(theme.showsPercentage() ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateProgressVisibility(ReadingTheme theme) {
        pageProgressView.setVisibility(theme.showsPercentage() ? View.VISIBLE : View.INVISIBLE);
    }

    private void showLoading() {
        loadingFrame.setVisibility(View.VISIBLE);
    }

    private void resetMotionLayout() {
        motionLayout.transitionToStart();
    }

    private void refreshNavigationBar() {
        navigationBar.showAutoPlay();
    }

    private void showSelectionPopup(HighlightColor appliedHighlightColor, int x, int y) {
        selectionPopup.showWithColor(appliedHighlightColor, x, y);
    }

    private void showSelectionAt(int x, int y) {
        selectionPopup.showPickerAt(x, y);
        readerPresenter.nextMediaOverlay();
    }

    /**
     * Also re-tints the new icon, because setIcon replaces the earlier tinted drawable.
     */
    private void setOutlineBookmarkIcon() {
        bookmarkMenuItem.setIcon(es.velvitro.digcomp.R.drawable.i_bookmark_header_24);
        postMenuIconTint(readerTheme);
    }

    private void refreshBookmarkIcon() {
        if (bookmarkMenuItem != null) {
            runOnUiThread(this::setOutlineBookmarkIcon);
        }
    }

    /**
     * Runs on a background thread: waits briefly before finishing the first load.
     */
    private void waitAndFinishLoading() {
        // Called only from the thread started in onReaderReady on first launch.
        SystemClock.sleep(500);
        // The remaining loading work is handed to the UI thread.
        runOnUiThread(this::onLoadingFinished);
    }

    /**
     * Hands resetReaderState to runOnUiThread, so callers need not already be on the UI thread.
     */
    public void resetReaderStateAndLoad() {
        runOnUiThread(this::resetReaderState);
    }

    /**
     * The book is open: the reader view loads its page (the EPUB reader's page, the PDF's file).
     */
    public void showContents() {
        readerPresenter.reload();
    }

    public void flushReadingPosition() {
        readerPresenter.clearSnapshot();
    }

    /**
     * View.isShown is true only when the panel and all its ancestors are visible.
     */
    public boolean isTtsShowing() {
        return ttsItemView.isShown();
    }

    @Override
    public void setBookRecords(List<BookRecord> bookRecords) {
        readerPresenter.clearHighlightTypes(bookRecords);
    }

    @Override
    public ReaderContainer.ReaderControls getReaderControls() {
        return this;
    }

    @Override
    public void hideBookmarkIcon() {
        runOnUiThread(this::hideBookmarkAndRefresh);
    }

    @Override
    public void onStreamingSearchUnavailable() {
        showSnackbarResource(es.velvitro.digcomp.R.string.READER_SEARCH_STREAMING_NOT_AVAILABLE);
    }

    @Override
    public void onSearchUnavailable() {
        showSnackbarResource(es.velvitro.digcomp.R.string.READER_SEARCH_NOT_AVAILABLE);
    }

    /**
     * Moves the image up by its own height with no animation, hides it, then reverts the menu icon
     * to the outline version.
     */
    private void hideBookmarkAndRefresh() {
        bookmarkImage.animate().translationY(-bookmarkImage.getHeight()).setDuration(0).withEndAction(this::hideBookmarkImageDone).start();
        refreshBookmarkIcon();
    }

    public void setCoverImage(String coverImageUrl) {
        if (getActivity() != null) {
            coverImage.loadImage(coverImageUrl);
        }
    }

    /**
     * Priority order: loading while the cover image loads; then annotation when the note popup is
     * showing or the word widget is shown; then reading when the MotionLayout is at its start set;
     * otherwise edit.
     */
    @Override
    public ViewMode getViewMode() {
        if (coverImage.isLoading()) {
            return ViewMode.VIEW_MODE_LOADING;
        } else {
            // The note popup is created only by showNoteEditor, so until then only the word widget
            // can report annotation mode.
            if (annotationPopup != null || selectedTextWidget.isShown()) {
                if ((annotationPopup != null && annotationPopup.isShowing()) || selectedTextWidget.isShown()) {
                    return ViewMode.VIEW_MODE_ANNOTATION;
                }
            }
            // In accessibility mode motionLayout is null, so motionReading is false, but the
            // accessibility flag still makes the result reading mode.
            boolean motionReading = motionLayout != null && motionLayout.getCurrentState() == es.velvitro.digcomp.R.id.starting_set;
            if (motionReading || isAccessibilityMode) {
                return ViewMode.VIEW_MODE_READING;
            } else {
                return ViewMode.VIEW_MODE_EDIT;
            }
        }
    }

    public void sendSearchQuery(String encodedQuery, String warningMessage) {
        readerPresenter.openElement(encodedQuery, warningMessage);
    }

    /**
     * Results come back asynchronously through onSearchResultsReceived, which calls the stored
     * callback.
     */
    public void requestTextSearch(String query, Function1<? super List<TextFound>, Unit> callback) {
        searchCallback = callback;
        readerPresenter.searchInChapters(query);
    }

    public void requestToken(String url, String http1, String http2, ReaderPresenter.TokenCallback token) {
        readerPresenter.requestToken(url, http1, http2, token);
    }

    @Override
    public void setTranslationResult(TranslationResponse translationResponse) {
        selectedTextWidget.setTranslationResult(translationResponse);
    }

    @Override
    public void setWikiResult(WikiResponse wikiResponse) {
        selectedTextWidget.setWikiResult(wikiResponse);
    }

    @Override
    public void clearTranslation() {
        selectedTextWidget.clearTranslation();
    }

    @Override
    public void clearWiktionary() {
        selectedTextWidget.clearWiktionary();
    }

    /**
     * When the launcher reports its feature enabled, the floating navigation bar's visibility is
     * left unchanged.
     */
    @Override
    public void setNavigationVisible(boolean visible) {
        if (!readerBuilder.isFeatureEnabled()) {
            navigationBar.setFloatingVisibleAsync(visible);
        }
    }

    @Override
    public ReadingTheme getReadingTheme() {
        return readerTheme;
    }

    /**
     * The field is stored first because later helpers such as applyCoverColor and
     * showBookmarkFilled read readerTheme rather than a parameter.
     */
    @Override
    public void setReadingTheme(ReadingTheme theme) {
        readerTheme = theme;
        readerPresenter.setReadingTheme(theme);
        applyReaderTheme(theme);
        pageInfoView.post(() -> updatePageInfoVisibility(theme));
        pageProgressView.post(() -> updateProgressVisibility(theme));
    }

    public void updateAnnotation(String idAnnotation, String data, String colorTag) {
        readerPresenter.openAnnotation(idAnnotation, data, colorTag);
    }

    public void updateLayoutForOrientation() {
        if (readerHost.getPresenter() == BookFormat.FIXED_LAYOUT) {
            readerPresenter.enableZoom();
        } else {
            readerPresenter.disableZoom();
        }
    }

    @Override
    public void onLoadingStarted() {
        // The loading view is shown through a post, so it appears after work already queued on
        // that view.
        loadingFrame.post(this::showLoading);
        readerPresenter.forceRefreshPage();
    }

    @Override
    public void onTtsStart(ReaderTheme readerTheme) {
        runOnUiThread(() -> startTtsPlayback(readerTheme));
    }


    /**
     * Opens the document with the theme, applies the theme to the views and hides the loading
     * frame 500 ms later.
     */
    @Override
    public void onBookLoaded(ReadingTheme theme, String documentId, String title, String language) {
        readerTheme = theme;

        readerPresenter.openWithTheme(theme, documentId, title, language);

        applyReaderTheme(theme);
        loadingFrame.postDelayed(this::hideLoading, 500);
        setReadingTheme(theme);
    }

    @Override
    public void setMediaPlaying(boolean playing) {
        runOnUiThread(() -> updateMediaPlaying(playing));
    }

    private void updateMediaPlaying(boolean playing) {
        navigationBar.setIsMediaPlaying(playing);
    }

    @Override
    public ReaderContainer.ReaderScreenListener getScreenListener() {
        return this;
    }

    @Override
    public SpeechReader getTtsController() {
        return ttsItemView.getPresenter();
    }

    /**
     * Copied to a local before the null check, so a new search assigning the field cannot swap the
     * callback between check and call.
     */
    @Override
    public void onSearchResultsReceived(List<TextFound> results) {
        Function1<? super List<TextFound>, Unit> callback = searchCallback;
        if (callback != null) callback.invoke(results);
    }


    /**
     * Enters edit mode: it clears navigation selections, darkens the motion background, dismisses
     * open popups and reapplies theme colors. It then runs the MotionLayout to its end state,
     * whose completion listener shows the toolbar shadow.
     */
    private void showOverlay() {
        navigationBar.uncheckButtons();
        if (motionLayout != null) {
            motionLayout.setBackgroundColor(ColorResolver.getColor(activity, es.velvitro.digcomp.R.color.color_02));
        }
        if (selectionPopup.isShowing()) {
            selectionPopup.dismiss();
        }
        if (annotationPopup != null && annotationPopup.isShowing()) {
            annotationPopup.dismiss();
        }
        reapplyTheme();
        if (motionLayout != null) {
            motionLayout.transitionToEnd();
        }
        activity.enterImmersiveMode();
    }

    @Override
    public void onNavigationRefresh() {
        // Acts only when the launcher feature is enabled.
        if (readerBuilder.isFeatureEnabled()) {
            runOnUiThread(this::refreshNavigationBar);
        }
    }

    @Override
    public void onEditorOpened() {
        readerPresenter.checkTtsVisibility();
    }

    @Override
    public void onHighlightSelected(String uuid, HighlightColor color, String data) {
        readerPresenter.updateAnnotation(uuid, color);
    }

    @Override
    public void onBookmarkShow() {
        // Both guards are needed because showBookmarkAnimated uses resources and views.
        if (isAdded() && getActivity() != null) {
            runOnUiThread(this::showBookmarkAnimated);
        }
    }

    @Override
    public BookSource getBookSource() {
        return readerHost.getRepository().getRenderer();
    }

    @Override
    public void showSnackbarMessage(String message) {
        if (getView() != null) {
            // The callback re-evaluates the loading state when the snackbar is dismissed, so the
            // cover and motion background match the current mode.
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).addCallback(new Snackbar.Callback() {

                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    updateLoadingState();
                }

                @Override
                public void onShown(Snackbar transientBottomBar) {
                }
            }).show();
        }
    }

    @Override
    public void setMeasurements(List<Measurement> measurements) {
        // Null shows the TTS panel's no-results state. Otherwise the panel gets the items and the
        // container's content description joins the text of visible items, each after a space:
        // visible "A" and "B" give " A B".
        if (measurements != null) {
            setNavigationVisible(false);
            ttsItemView.getPresenter().updateElements(measurements);
            if (readerContainer != null) {
                String contentDescription = "";
                for (Measurement item : measurements) {
                    if (item.isVisible()) {
                        contentDescription = contentDescription.concat(" ").concat(item.getText());
                    }
                }
                readerContainer.setContentDescription(contentDescription);
            }
        } else {
            ttsItemView.showNoResults();
        }
    }

    /**
     * Null or empty falls back to the device language. TTS receives the full tag and the word
     * widget gets at most its first two characters: "en-US" gives "en-US" and "en".
     */
    @Override
    public void setLanguage(String language) {
        if (language == null || language.isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }
        ttsItemView.getPresenter().setLanguageTag(language);
        if (language.length() > 2) {
            language = language.substring(0, 2);
        }
        selectedTextWidget.setSelectedWord(language);
    }

    @Override
    public void onLoadError(String errMsg) {
        readerHost.showTitle(errMsg);
        Logger.logEvent("ShowErrorReaderLoading", errMsg);
    }

    /**
     * Converts dp to pixels on the calling thread, with height taken as bottom minus top; at
     * density 2, y 100 dp becomes 200 px. requireContext throws if the fragment is not attached.
     */
    @Override
    public void onSelectionRect(SelectionRange selectionRect, boolean scrollToPosition) {
        int posYTop = (int) AppUtils.dipToPixels(selectionRect.getY(), requireContext());
        int selectionHeight = (int) AppUtils.dipToPixels(selectionRect.getBottom() - selectionRect.getTop(), requireContext());
        runOnUiThread(() -> updateReadingPosition(posYTop, selectionHeight, scrollToPosition));
    }

    @Override
    public void setBrightness(double level) {
        ensureReadingState();
        readerPresenter.seekToProgress(level);
    }

    /**
     * Shows the given message when a network is available, otherwise a generic no-connection
     * message; the state reset runs even if the fragment is not attached.
     */
    @Override
    public void showNetworkError(int resMessage) {
        resetReaderStateAndLoad();
        if (isAdded()) {
            showSnackbar(CookieHelper.isNetworkAvailable()
                    ? requireContext().getString(resMessage)
                    : getString(es.velvitro.digcomp.R.string.STRING_WIDGET_READER_MESSAGE_NO_INTERNET_CONNECTION));
        }
    }


    /**
     * Both flags are set at once: the next back press is swallowed and page turns stay blocked
     * until the popup is dismissed.
     */
    @Override
    public void onSelectionPopupRequested(HighlightColor color, int x, int y) {
        ignoreBackPress = true;
        runOnUiThread(() -> showSelectionPopup(color, x, y));
        isBusy = true;
    }

    @Override
    public void onMediaStopped() {
        readerPresenter.requestAnnotationListeners();
        if (pendingState == 0) {
            ensureReadingState();
        }
    }

    @Override
    public void onDocumentPreloaded(int documentIndex, String href) {
        readerPresenter.showChapterAsync(documentIndex, href);
    }

    /**
     * A new popup is built on each call. noteData and readerTheme must not be null here, since
     * both are dereferenced; empty note data falls back to selectedText.
     */
    @Override
    public void showNoteEditor(String text, String noteData) {
        isBusy = false;
        annotationPopup = new NoteEditPopup(activity, readerPresenter.getReaderCallbacks());
        annotationPopup.show(requireContext(), text, noteData.equals("") ? selectedText : noteData, readerTheme.getPalette());
        activity.showActionBar();
        if (!isAccessibilityMode) {
            activity.enterFullscreen();
        }
    }

    /**
     * The flag is stored at once so updateProgress sees it, while the selection change goes to the
     * UI thread.
     */
    @Override
    public void onReversedChanged(boolean reversed) {
        isReversed = reversed;
        runOnUiThread(() -> setPaginationMode(reversed));
    }

    /**
     * Does nothing while the cover is loading, so loading is never interrupted by the reset and
     * reopen.
     */
    @Override
    public void ensureReadingState() {
        if (getViewMode() != ViewMode.VIEW_MODE_LOADING) {
            runOnUiThread(this::restoreReadingState);
        }
    }

    /**
     * Ignored during loading. A pending ignoreBackPress consumes exactly one call. Edit and
     * annotation modes reset to reading, and reading mode opens the overlay.
     */
    @Override
    public void onNavigateBack() {
        if (!isViewNotLoading()) {
            return;
        }
        if (ignoreBackPress) {
            ignoreBackPress = false;
            return;
        }
        if (getViewMode() == ViewMode.VIEW_MODE_EDIT || getViewMode() == ViewMode.VIEW_MODE_ANNOTATION) {
            if (!isAccessibilityMode) {
                activity.enterFullscreen();
            }
            resetReaderStateAndLoad();
        } else if (getViewMode() == ViewMode.VIEW_MODE_READING) {
            toggleOverlay(true);
        }
    }

    /**
     * Ignored during loading. When hidden, the shadow is hidden and the motion state reset; when
     * shown again, the selection is cleared and the toolbar hidden, then the action bar shows the
     * book path in theme colors.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (isViewNotLoading()) {
            if (hidden) {
                hideToolbarShadow();
            } else {
                readerHost.clearSelection();
                hideReaderToolbar();
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle(readerHost.getRepository().getBookPath());
                    applyStatusColors(readerTheme);
                }
                activity.showActionBar();
            }
        }
    }

    /**
     * Turns the page only in reading mode when not busy and no TTS panel is shown, and records a
     * rightward cover slide. A shown TTS panel is hidden instead; otherwise, when not busy, the
     * tap counts as back. When busy without TTS, nothing happens.
     */
    @Override
    public void onPrevPage() {
        if (getViewMode() == ViewMode.VIEW_MODE_READING && !isBusy && !ttsItemView.isShown()) {
            readerPresenter.showPreviousPage();
            slideOffset = coverImage.getWidth();
        } else if (ttsItemView.isShown()) {
            ttsItemView.hide();
        } else if (!isBusy) {
            onNavigateBack();
        }
    }

    @Override
    public void onPlayRequested() {
        readerPresenter.startMediaOverlay();
    }

    @Override
    public void onPauseRequested() {
        readerPresenter.previousMediaOverlay();
    }

    @Override
    public void onActionDone() {
        readerPresenter.applyColumnWidth();
    }

    @Override
    public void onLocationChanged(String location, int pageProgression) {
        ensureReadingState();
        readerPresenter.openSpineItemPage(location, pageProgression);
    }

    @Override
    public void onInterfaceHidden() {
        readerPresenter.scrollToPreviousPage();
    }

    /**
     * Releases the reader view and shuts down TTS before the base class tears down the fragment.
     */
    @Override
    public void onDestroy() {
        isPaused = false;
        readerPresenter.destroy();
        ttsItemView.getPresenter().shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so the next onResume reloads the reader; pending speech stops now.
        isPaused = true;
        readerPresenter.stopPendingSpeech();
    }

    public void setNavigationToc(BookPosition entry) {
        ensureReadingState();
        readerPresenter.openPosition(entry);
    }

    @Override
    public void onRefreshRequested(boolean loading) {
        if (loading) {
            runOnUiThread(this::refreshNavigation);
        }
    }

    /**
     * Does nothing before a theme has been set.
     */
    public void reapplyTheme() {
        if (readerTheme != null) {
            applyStatusColors(readerTheme);
        }
    }

    @Override
    public void onFirstLaunchDone() {
        ensureReadingState();
        firstLaunch = false;
        // Clears firstLaunch so a later onReaderReady skips the delayed background finish.
        readerPresenter.openNextTocItem();
    }

    @Override
    public MotionEvent getTouchEvent() {
        return touchHelper.getLastEvent();
    }

    /**
     * The selection arrives asynchronously through the callback, carrying scrollUp along for the
     * widget's position.
     */
    public void listenForSelectedText(Boolean scrollUp) {
        readerPresenter.getSelectedText(text -> updateSelectedText(scrollUp, text));
    }

    @Override
    public void onPageProgress(int position, int total, int progress) {
        runOnUiThread(() -> updateProgress(position, total, progress));
    }

    public void restoreScrollPosition(int x, int y) {
        runOnUiThread(() -> showSelectionAt(x, y));
        // Sets isBusy just as onSelectionPopupRequested does, so page turns are blocked until the
        // popup is dismissed.
        isBusy = true;
    }

    @Override
    public void onAnnotationEdited(HighlightColor color, String data) {
        readerPresenter.addNoteToSelection(color, data);
    }


    @Override
    public void onSearchResults(String query, String searchTxt) {
        readerPresenter.highlightSelectionDelayed(query, searchTxt);
    }

    @Override
    public void onChapterChanged(String description) {
        readerPresenter.removeAnnotation(description);
    }

    @Override
    public void onSpeedChanged(double speed) {
        readerPresenter.setMediaRate(speed);
    }

    @Override
    public void onPopupDismissed() {
        runOnUiThread(this::dismissPopupIfShowing);
    }

    public ReaderView getReaderView() {
        return readerPresenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for any other item so that other handlers can process it.
        if (item.getItemId() == es.velvitro.digcomp.R.id.ic_menu_bookmark) {
            AnalyticsTracker tracker = ServiceLocator.get(AnalyticsTracker.class);
            tracker.trackEvent("READER_INSERT_BOOKMARK_FROM_PAGE");
            toggleBookmark();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation does not reload; only a resume after onPause does.
        if (isPaused) {
            isPaused = false;
            readerPresenter.reload();
        }
    }

    @Override
    public void onResumeReading() {
        if (readerBuilder.isFeatureEnabled()) {
            readerPresenter.enableSpeech();
        }
    }

    @Override
    public void hideReaderToolbar() {
        runOnUiThread(this::hideToolbarNow);
    }

    private void hideToolbarNow() {
        if (!isAccessibilityMode) {
            activity.enterFullscreen();
        }
        readerHost.hideActionBar();
    }

    @Override
    public void onReaderReady() {
        // On first launch the loading finish runs after a 500 ms wait on a new thread; later calls
        // finish at once. Speech resumes if the TTS panel is showing.
        if (firstLaunch) {
            firstLaunch = false;
            new Thread(this::waitAndFinishLoading).start();
        } else {
            onLoadingFinished();
        }
        if (ttsItemView.isShown()) {
            onResumeReading();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(es.velvitro.digcomp.R.menu.readium_bookmark, menu);
        bookmarkMenuItem = menu.findItem(es.velvitro.digcomp.R.id.ic_menu_bookmark);
        // The menu bookmark is hidden when accessibility touch is on, but the menu item is still
        // stored and used below.
        if (AccessibilityUtils.isAccessibilityTouchEnabled(getContext())) {
            bookmarkMenuItem.setVisible(false);
        }
        // Makes the menu icon match the bookmark image: filled when the image sits exactly at the
        // show position, otherwise hidden and outline.
        if (readerTheme != null && bookmarkImage != null) {
            float showDimension = getResources().getDimension(es.velvitro.digcomp.R.dimen.dimen_readium_bookmark_image_translation_show);
            boolean shown = bookmarkImage.getTranslationY() == showDimension;
            if (shown) {
                onBookmarkShow();
            } else {
                hideBookmarkIcon();
            }
        }
    }


    @Override
    public void onLayoutReady() {
        readerPresenter.goToNextPage();
    }

    @Override
    public void onBookmarkToggle() {
        toggleBookmark();
    }

    @Override
    public void onNextPage() {
        if (getViewMode() == ViewMode.VIEW_MODE_READING && !isBusy && !ttsItemView.isShown()) {
            readerPresenter.showNextPage();
            // A leftward slide is recorded, the mirror of onPrevPage; the branch order otherwise
            // matches onPrevPage.
            slideOffset = -coverImage.getWidth();
        } else if (ttsItemView.isShown()) {
            ttsItemView.hide();
        } else if (!isBusy) {
            onNavigateBack();
        }
    }

    /**
     * With show true the overlay always opens; with false it opens only when the TTS panel is not
     * shown.
     */
    public void toggleOverlay(boolean show) {
        if (show || !ttsItemView.isShown()) {
            runOnUiThread(this::showOverlay);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be read before inflation because it picks the layout and decides whether
        // motionLayout is looked up.
        isAccessibilityMode = accessibilitySetting.getValue().isFeatureFourEnabled();
        rootView = inflater.inflate(isAccessibilityMode
                ? es.velvitro.digcomp.R.layout.fragment_container_reader_accessibility
                : es.velvitro.digcomp.R.layout.fragment_container_reader, container, false);
        navigationBar = rootView.findViewById(es.velvitro.digcomp.R.id.nav_bar);
        rootView.findViewById(es.velvitro.digcomp.R.id.widget_selected_word);
        coverImage = rootView.findViewById(es.velvitro.digcomp.R.id.cover_image);
        readerContainer = rootView.findViewById(es.velvitro.digcomp.R.id.container_reader_item);
        bookmarkImage = rootView.findViewById(es.velvitro.digcomp.R.id.readium_bookmark);
        pageInfoView = rootView.findViewById(es.velvitro.digcomp.R.id.container_reader_page_info);
        pageProgressView = rootView.findViewById(es.velvitro.digcomp.R.id.container_reader_page_progress);
        if (!isAccessibilityMode) {
            motionLayout = rootView.findViewById(es.velvitro.digcomp.R.id.motion_container_reader);
        }
        ttsItemView = rootView.findViewById(es.velvitro.digcomp.R.id.reader_tts_item);
        dividerView = rootView.findViewById(es.velvitro.digcomp.R.id.viewDivider);
        toolbarShadowView = rootView.findViewById(es.velvitro.digcomp.R.id.toolbar_shadow);
        progressInfoLayout = rootView.findViewById(es.velvitro.digcomp.R.id.clProgressInfo);
        loadingFrame = rootView.findViewById(es.velvitro.digcomp.R.id.progressbar_loading);
        selectedTextWidget = rootView.findViewById(es.velvitro.digcomp.R.id.widget_selected_word);
        // Long presses pass through to the reader only in reading mode; in other modes
        // isLongPressAllowed returns true and consumes them.
        readerContainer.setOnLongClickListener(this::isLongPressAllowed);

        setHasOptionsMenu(true);
        if (!AppUtils.isArcDevice(requireContext())) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        readerBuilder = new ReaderLauncher(requireContext());
        touchHelper = new TapGestureHandler(this, requireContext());
        ttsItemView.setContainerTTSPlayerView(this);
        // Needs readerHost from onAttach; the presenter must exist before selectionPopup, which
        // takes its callbacks.
        readerPresenter = readerBuilder.openBook(requireContext(), readerHost.getRepository().getResourceId());
        readerPresenter.initPresenter(readerHost, this);
        readerContainer.addView(readerPresenter.getItemView());
        readerPresenter.setGestureDetector(new GestureDetector(activity, touchHelper));
        ReaderPresenterImpl readerPresenterImpl = new ReaderPresenterImpl(this, readerHost);
        navigationBar.setNavigationBarPresenter(readerPresenterImpl);
        selectionPopup = new HighlightColorPopup(activity, readerPresenter.getReaderCallbacks());
        selectedTextWidget.setReadiumView(this);
        if (motionLayout != null) {
            // Reaching the start set outside accessibility mode updates the cover and background
            // for reading; reaching the end set shows the toolbar shadow.
            motionLayout.setTransitionListener(new TransitionAdapter() {
                @Override
                public void onTransitionCompleted(MotionLayout layout, int endState) {
                    super.onTransitionCompleted(layout, endState);
                    if (!isAccessibilityMode && endState == es.velvitro.digcomp.R.id.starting_set) {
                        updateLoadingState();
                    } else if (endState == es.velvitro.digcomp.R.id.ending_set) {
                        toolbarShadowView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        navigationBar.setListenerDialogs(this);
        // Only the accessibility layout binds the next and previous buttons and enters immersive
        // mode once the view is laid out.
        if (isAccessibilityMode) {
            bindNavigationButtons(rootView);
            rootView.post(this::onViewReady);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement HoldsView.
        readerHost = (HoldsView) context;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Enables zoom only for fixed-layout books and disables it for all other formats after
        // each configuration change.
        updateLayoutForOrientation();
    }


}
