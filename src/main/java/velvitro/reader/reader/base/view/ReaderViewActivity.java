/*
 * Activity that hosts a book reader. onCreate reads the book path, id and streaming flag from the
 * intent, builds a ReaderPresenter around this activity and attaches a ReaderFragment to
 * reader_container. onPostCreate then asks the presenter to open the book on a background
 * scheduler. The HoldsView methods route work to the reader fragment, to a ReaderSettingsDialog
 * bottom sheet, and to annotations and word-search fragments. Those fragments are added to the
 * same container and swapped in with showFragment, while currentFragment tracks the one on screen.
 * Leaving goes through closeReader, or through finishWithError from the open-book error dialog;
 * both flush the reading position and notify the presenter first.
 */
package velvitro.reader.reader.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics3.AnalyticsTracker;

import app.annotations.AnnotationsFragment;

import app.userlists.BaseActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.view.contract.HoldsView;

import databinding.ReaderViewBinding;

import app.ui.photo.StyledDialogBuilder;

import es.velvitro.digcomp.R;

import app.preferences.ViewExtensionsKt;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function1;

import app.di.ServiceLocator;

import app.crashreport.Logger;

import app.reader.position.BookPosition;

import app.reader.presenter.ReaderPresenter;

import reader.view.ReaderContainer;
import reader.view.ReaderFragment;

import reader.readium.ReadiumReaderView;

import schedulers.SchedulerProvider;

import reader.search.TextFound;

import reader.ReaderSettingsDialog;

import app.security.FileDeleter;

import theme.ReadingTheme;

import toc.BookFormat;

import util.AppUtils;

import reader.search.view.SearchWordFragment;

import kotlin.Unit;
import rx.Observable;

public class ReaderViewActivity extends BaseActivity implements HoldsView {

    private ReaderFragment readerFragment;
    private AnnotationsFragment notesFragment;
    private String bookPath;
    private String bookId;
    private boolean streaming;
    /**
     * The fragment last shown through showFragment; back handling and showFragment both read it.
     */
    Fragment currentFragment;

    private ReaderPresenter presenter;
    private ReaderSettingsDialog bottomSheet;
    private ReaderViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ReaderViewBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());

        hideActionBar();
        ViewExtensionsKt.setBackButton(this, R.drawable.i_arrow_back_header_24);
        readIntentExtras(getIntent());
        presenter = new ReaderPresenter(this);

        FirebaseCrashlytics.getInstance().log("ReaderViewActivity onCreate:  "+bookId);
        presenter.setResourceId(bookId);
        // The reader fragment is added first, or reused when restored, and becomes the current
        // one; later swaps look it up by its class name tag.
        Fragment restoredReader = getSupportFragmentManager().findFragmentByTag(ReaderFragment.class.getName());
        if (restoredReader instanceof ReaderFragment) {
            currentFragment = readerFragment = (ReaderFragment) restoredReader;
        } else {
            currentFragment = readerFragment = ReaderFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reader_container, readerFragment, ReaderFragment.class.getName())
                    .commitNow();
        }

        if (presenter.isKeepScreenOn()) {
            keepScreenOn();
        }

        setRequestedOrientation(10);
    }

    @Override
    protected void onDestroy() {
        // Screen capture is blocked while the reader is in front, only when the resource disallows
        // it, and allowed again on destroy.
        if (!getResources().getBoolean(R.bool.hasCaptureScreen)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        ViewExtensionsKt.lockOrientation(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate so the reader fragment from onCreate is already attached when
        // openBook inspects its view. ignoreLoadError turns any exception into FALSE, and the
        // emitted value is not used. With no observeOn, all of openBook's work stays on the
        // background scheduler.
        Observable.fromCallable(this::openBook)
                .onErrorReturn(ReaderViewActivity::ignoreLoadError)
                .subscribeOn(SchedulerProvider.background())
                .subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getResources().getBoolean(R.bool.hasCaptureScreen)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The theme is reapplied on every resume, and the action bar is hidden again while the TTS
        // view is showing.
        if (readerFragment != null) {
            readerFragment.reapplyTheme();
            if (readerFragment.isTtsShowing()) {
                hideActionBar();
            }
        }
    }

    /**
     * Lays the decor out as stable and full-screen, flushes the position and notifies the
     * presenter, then returns result code -2 with the book id under request_error_book.
     */
    private void finishWithError(){
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
        readerFragment.flushReadingPosition();
        presenter.onReaderClosed();
        setResult(-2, new Intent()
                .putExtra("request_error_book", bookId));
        finish();
    }

    private void readIntentExtras(Intent intent) {
        // Missing extras leave bookPath and bookId null and streaming false.
        if (intent != null && intent.getExtras() != null) {

            bookPath = intent.getExtras().getString(
                    "request_open_book_path");

            bookId = intent.getExtras().getString(
                    "request_open_book_id");

            streaming = intent.getExtras().getBoolean(
                    "request_open_streaming");
        }
    }

    private void keepScreenOn() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void applyTitle(String label) {
       readerFragment.setCoverImage(label);
    }

    private Boolean openBook() throws Exception {
        FirebaseCrashlytics.getInstance().log("ReaderViewActivity onPostCreate:  "+bookId);
        // The last argument tells the presenter whether the fragment's reader view is a
        // ReadiumReaderView.
        presenter.openBook(bookId, bookPath, readerFragment.getReaderView() instanceof ReadiumReaderView);
        return Boolean.TRUE;
    }

    private static Boolean ignoreLoadError(Throwable throwable) {
        return Boolean.FALSE;
    }

    private void showOpenBookError() {
        // No dialog appears when bookPath is null or empty. Otherwise the dialog cannot be
        // cancelled, and its accept button deletes the book file and finishes with an error.
        if (bookPath != null && !bookPath.isEmpty()) {
            new StyledDialogBuilder(this)
                    .setMessageResource(R.string.STRING_ERROR_MESSAGE_DIALOG_OPEN_BOOK)
                    .setCancelable(false)
                    .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, this::deleteBookAndFinish)
                    .show();
        }
    }

    private void deleteBookAndFinish(DialogInterface dialogInterface, int i) {
        FileDeleter.Companion.secureDelete(new File(bookPath));
        finishWithError();
    }

    /**
     * Pending transactions run first so that a fragment just added with commitAllowingStateLoss
     * can be found by its tag. The current fragment is hidden and the tagged one shown in two
     * separate back-stack transactions, each run at once. Nothing changes when currentFragment is
     * not added. For example, hideProgress adds AnnotationsFragment and then calls this with its
     * class name, which hides the reader and makes the notes fragment current.
     */
    private void showFragment(String fragmentTag) {
        getSupportFragmentManager().executePendingTransactions();
        if(currentFragment.isAdded()){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
            currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(currentFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
            invalidateOptionsMenu();
        }
    }

    /**
     * Exposes the reader fragment through its ReaderContainer type.
     */
    public ReaderContainer getReaderFragment() {
        return readerFragment;
    }

    /**
     * Hides the action bar and selection, and restores the scroll range when enabled. It then
     * listens for selected text with a flag that is true when bottom lies below mid-screen: on a
     * 2000 px screen, bottom 1200 gives true and 800 gives false.
     */
    @Override
    public void showProgress(int top, int bottom, boolean enabled) {
        new StringBuilder().append("onActionSelectTextModStart: ").append(top).append(" ; ").append(bottom);
        hideActionBar();
        clearSelection();
        if (enabled) {
            readerFragment.restoreScrollPosition(top, bottom);
        }
        readerFragment.listenForSelectedText(bottom > (AppUtils.getScreenHeight(getContext()) / 2));
    }

    /**
     * Each call builds a new AnnotationsFragment from the presenter's book path and reload flag,
     * adds it to the container and shows it. The reader's palette is applied only when a reading
     * theme exists.
     */
    @Override
    public void hideProgress() {
        setActionBarVisible(true);
        ServiceLocator.getService(AnalyticsTracker.class)
                .trackEvent("EVENT_READER_OPEN_NOTES_AND_BOOKMARKS");
        notesFragment = AnnotationsFragment.newInstance(presenter.getBookPath(), presenter.isForceReload());
                getSupportFragmentManager().beginTransaction()
                .add(R.id.reader_container, notesFragment,
                        AnnotationsFragment.class.getName())
                .commitAllowingStateLoss();
        showFragment(AnnotationsFragment.class.getName());
        if(readerFragment != null &&
                readerFragment.getReadingTheme() != null
        ){
            notesFragment.setTheme(readerFragment.getReadingTheme().getPalette());
        }
    }

    public void clearSelection() {
        readerFragment.hideToolbarShadow();
        hideActionBar();
    }

    @Override
    public void dismiss() {
        if (readerFragment != null) {
            readerFragment.onPopupDismissed();
        }
    }

    /**
     * Returns to the reader before handing both strings to onSearchResults.
     */
    @Override
    public void showDialog(String bookPath, String bookId) {
        showFragment(ReaderFragment.class.getName());
        readerFragment.ensureReadingState();
        readerFragment.onSearchResults(bookPath, bookId);
    }

    @Override
    public void showMessage(String title, String path) {
        readerFragment.onSearchResults(title, path);
        readerFragment.sendSearchQuery(title, path);
    }

    @Override
    public boolean isConnected() {
        // Reports the streaming flag read from the intent.
        return streaming;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            keepScreenOn();
        } else {
            allowScreenOff();
        }
    }

    @Override
    public void setRefreshing(Boolean refreshing) {
        // Each call creates a new settings sheet, wires it to the presenter, shows it and then
        // gives it the current reading palette. showItem and showRetry use the sheet stored here.
        bottomSheet = ReaderSettingsDialog.newInstance(
                refreshing);
        bottomSheet.setPresenter(presenter);
        bottomSheet.setCallback(presenter);
        bottomSheet.show(getSupportFragmentManager(), null);

        bottomSheet.setSettings(readerFragment.getReadingTheme().getPalette());
    }

    @Override
    public void showList() {
        readerFragment.showContents();
    }

    @Override
    public void clearList() {
        hideActionBar();
        enterFullscreen();
        setActionBarVisible(true);
        SearchWordFragment instance = SearchWordFragment.Companion.newInstance();
        if(readerFragment!=null
                && readerFragment.getReadingTheme()!=null
                ){
            instance.setTheme(readerFragment.getReadingTheme().getPalette());
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.reader_container, instance,
                        SearchWordFragment.class.getName())
                .commitAllowingStateLoss();
        showFragment(SearchWordFragment.class.getName());
    }

    @Override
    public void showItem(ReadingTheme theme) {
        // Relies on setRefreshing having created bottomSheet. The notes palette is updated only
        // once an annotations fragment exists.
        readerFragment.setReadingTheme(theme);
        bottomSheet.setSettings(theme.getPalette());

        if (notesFragment != null) {
            notesFragment.setTheme(readerFragment.getReadingTheme().getPalette());
        }
    }

    @Override
    public void showItems(BookPosition position) {
        // Switches back to the reader, resets and reloads it, then navigates to the given
        // position.
        showFragment(ReaderFragment.class.getName());
        hideRetry();
        readerFragment.setNavigationToc(position);
    }

    @Override
    public void hideRetry() {
        readerFragment.resetReaderStateAndLoad();
    }

    @Override
    public void showRetry() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    @Override
    public void showTitle(String text) {
        // Logs the text against the book id, then shows the open-book dialog on the UI thread,
        // whatever thread called this.
        Logger.logError(bookId, text);
        runOnUiThread(this::showOpenBookError);
    }

    @Override
    public void openLink(String path) {
        super.setTitle(path);
        if (readerFragment!= null) {
            readerFragment.reapplyTheme();
        }
    }

    @Override
    public void showNoNetwork() {
        readerFragment.updateLayoutForOrientation();
    }

    @Override
    public void showDetail(String bookPath, String bookId, String localPath) {
        showFragment(ReaderFragment.class.getName());
        readerFragment.ensureReadingState();
        readerFragment.updateAnnotation(bookPath, bookId, localPath);
    }

    @Override
    public void showError(String text) {
        // Null or empty text is ignored; other text goes to the reader's setCoverImage on the UI
        // thread.
        if (text != null && !text.isEmpty()) {
            runOnUiThread(() -> applyTitle(text));
        }
    }

    @Override
    public void showEmpty() {
        // Skips the reload once the activity is finishing.
        if (!isFinishing()) {
            hideRetry();
        }
    }

    @Override
    public boolean isLoading() {
        // True only while an annotations fragment exists and is visible.
        return notesFragment != null && notesFragment.isVisible();
    }

    @Override
    public void refresh() {
        readerFragment.flushReadingPosition();
    }

    /**
     * Reached by back from the reader. It finishes with RESULT_OK after the position flush and the
     * presenter notice.
     */
    public void closeReader() {
        readerFragment.flushReadingPosition();
        presenter.onReaderClosed();
        // Streamed books also delete the book's files before closing.
        if (streaming) {
            presenter.deleteBookFiles(bookId);
        }
        setResult(RESULT_OK);
        finish();
    }

    public void setActionBarVisible(boolean visible) {
        // Only the elevation changes here: 0 when visible, 4 otherwise. Nothing is shown or
        // hidden.
        float elevation = visible? 0 :4f;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(elevation);
        }
    }

    @Override
    public BookFormat getPresenter() {
        // A Readium view gives FIXED_LAYOUT when zoomed and EPUB otherwise; any other reader view
        // gives PDF.
        if (readerFragment.getReaderView() instanceof ReadiumReaderView) {
            return ((ReadiumReaderView) readerFragment.getReaderView()).isZoomed() ? BookFormat.FIXED_LAYOUT : BookFormat.EPUB;
        }
        return BookFormat.PDF;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Every action mode is emptied and finished as soon as it starts, so no system selection
        // menu stays on screen.
        mode.getMenu().clear();
        mode.getMenu().close();
        mode.finish();
        super.onActionModeStarted(mode);
    }

    @Override
    public void onBackPressed() {
        // Back is handled without calling super, so the back stack is not popped. From the reader
        // it closes the reader; from any other fragment it swaps the reader back in.
        if (currentFragment instanceof ReaderFragment) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
            closeReader();
        } else {
            showFragment(ReaderFragment.class.getName());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change the settings sheet is dismissed, the back icon set again,
        // the theme reapplied and the overlay hidden.
        super.onConfigurationChanged(newConfig);
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        ViewExtensionsKt.setBackButton(this, R.drawable.i_arrow_back_header_24);
        readerFragment.reapplyTheme();
        readerFragment.toggleOverlay(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ReaderPresenter getRepository() {
        return presenter;
    }

    @Override
    public void requestData(String query, Function1<? super List<TextFound>, Unit> callback) {
        // With no reader fragment the callback is never invoked.
        if(readerFragment!=null) {
            readerFragment.requestTextSearch(query, callback);
        }
    }
}
