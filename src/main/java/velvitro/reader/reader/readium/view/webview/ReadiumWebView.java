/*
 * Drives a Readium-based EPUB reader inside a WebView by formatting JavaScript snippets from the
 * templates below and running them through evaluateJavascript, most of them posted to the UI
 * thread. Navigation calls such as open content, open spine item, open annotation and find set
 * forceRefreshPage. That flag makes the next addHighlights remove and redraw each highlight
 * instead of only adding it. readingTheme keeps the last theme, so setReadingTheme sends only what
 * changed and applyColumnWidth can reapply margins later. A page bitmap is built lazily, painted
 * in onDraw and rebuilt on layout changes. setPresenter must run before the reader page loads.
 */
package velvitro.reader.reader.readium.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import java.util.List;

import es.velvitro.digcomp.R;

import app.reader.epub.ReaderPresenter;

import app.reader.bridge.JavascriptBridge;

import velvitro.reader.utils.widgets.LollipopFixedWebView;

import util.AppUtils;

import app.web.JsChromeClient;

import app.annotation2.BookRecord;

import app.reader.settings2.HighlightColor;

import theme.ReadingTheme;

public class ReadiumWebView extends LollipopFixedWebView {

    private ReaderPresenter presenter;
    private GestureDetector gestureDetector;
    /**
     * Canvas over pageBitmap. When it is non-null, onDraw also paints each frame into it, so the
     * cached bitmap follows the screen.
     */
    private Canvas pageCanvas;
    private Bitmap pageBitmap;
    private Bitmap snapshotBitmap;
    private boolean keepScrollPosition;
    /**
     * Makes the first playOrToggleMediaOverlay call a play call; later calls toggle instead.
     */
    private boolean mediaOverlayStarted;
    /**
     * Last applied theme. setReadingTheme diffs against it, and applyColumnWidth reads its column
     * margin.
     */
    private ReadingTheme readingTheme;

    /**
     * Starts true so the first addHighlights redraws everything. Navigation methods set it again,
     * and addHighlights clears it.
     */
    private boolean forceRefreshPage = true;

    /**
     * Wraps a script in an immediately invoked function so snippets can use return, whose value
     * evaluateJavascript hands back JSON-encoded. The leading javascript: parses as a statement
     * label.
     */
    final String wrapScriptTemplate = "javascript:(function(){ %s  })()";
	/**
	 * The declarations are inserted inside a single-quoted JSON.parse argument, so they must be
	 * valid JSON text without a single quote or the parse fails.
	 */
	final String setBookStylesScript = "ReadiumSDK.reader.setBookStyles(JSON.parse('[{\"selection\": \"p, span, h1, h2, h3, h4, h5, h6, li, blockquote, td, pre\", \"declarations\": %s}]'));  ";
    /**
     * The margin is inserted as a quoted string, and JavaScript's minus converts it to a number. A
     * frame clientWidth of 800 and a margin of "40" give columnMaxWidth 760.
     */
    final String columnWidthScript = "var ancho = document.getElementById('epub-reader-frame').clientWidth; ReadiumSDK.reader.updateSettings({ columnMaxWidth: ancho - \"%s\" })";
    final String fontSizeScript = "ReadiumSDK.reader.updateSettings({ fontSize : \"%s\" })";
    final String syntheticSpreadScript = "ReadiumSDK.reader.updateSettings({ syntheticSpread : \"%s\" })";
    final String mediaOverlayRateScript = "ReadiumSDK.reader.updateSettings({ mediaOverlaysRate : \"%s\" })";
    final String backgroundScript = "window.document.getElementById(\"app-container\").style.background = \"%s\"";
    /**
     * Reads the text selection from the content iframe, not from the outer document.
     */
    final String selectedTextScript = "return window.document.getElementById(\"epubContentIframe\").contentWindow.document.getSelection().toString()";
    String currentSelectionCfiScript = "return ReadiumSDK.reader.plugins.highlights.getCurrentSelectionCfi()";

    /**
     * Both values are placed inside double-quoted literals; getCfiForSelection escapes the search
     * text for this.
     */
    String cfiForSelectionScript = "return getCFIForSelection(\"%s\", \"%s\")";

    final String addHighlightScript = "ReadiumSDK.reader.plugins.highlights.addHighlight(\"%s\", \"%s\", \"%s\" , \"%s\"); return ReadiumSDK.reader.plugins.highlights.getHighlight(\"%s\") ";
    /**
     * The highlight id is made in JavaScript from Math.random, so the Java side learns it only
     * from the returned highlight object.
     */
    final String addSelectionHighlightScript = "var id = Math.ceil ( Math.random() * 1000000 ); ReadiumSDK.reader.plugins.highlights.addSelectionHighlight((id),\"%s\"); console.log(id);  return ReadiumSDK.reader.plugins.highlights.getHighlight(id)";
    final String updateAnnotationScript = "ReadiumSDK.reader.plugins.highlights.updateAnnotation(\"%s\",\"%s\") ;  return ReadiumSDK.reader.plugins.highlights.getHighlight(\"%s\")";
    /**
     * Fetches the annotation before removing it, so the callback receives the highlight that was
     * removed.
     */
    final String removeHighlightScript = "var annotation = ReadiumSDK.reader.plugins.highlights.getHighlight(\"%s\");  ReadiumSDK.reader.plugins.highlights.removeHighlight(\"%s\"); return annotation;";
    final String openSpineItemIdScript = "ReadiumSDK.reader.openSpineItemElementId(\"%s\" , \"%s\" , \"\")";
    final String openSpineItemCfiScript = "ReadiumSDK.reader.openSpineItemElementCfi(\"%s\", \"%s\");";
    final String openAnnotationScript = "openAnnotationByContextWord(\"%s\", \"%s\", \"%s\");";
    final String openContentUrlScript = "ReadiumSDK.reader.openContentUrl(\"%s\");";

    String redrawAnnotationsScript = "ReadiumSDK.reader.plugins.highlights.redrawAnnotations();";
    final String openPageIndexScript = "ReadiumSDK.reader.openPageIndex(\"%s\" )";
    final String openSpineItemPageScript = "ReadiumSDK.reader.openSpineItemPage(\"%s\",\"%s\",\"\")";
    String openPageByPercentScript = "openPageByPercent(%s)";
    /**
     * The %b value is quoted, so the page function receives the string "true" or "false", not a
     * boolean.
     */
    final String scrollNextPageScript = "scrollToNextPage(\"%b\")";
    final String notifyReaderElementsScript = "notifyReaderElements()";
    final String scrollPrevPageScript = "scrollToPrevPage(\"%b\")";
    final String searchVisibleElementsScript = "searchAllVisiblesElements(%s)";

    /**
     * Clears all three highlight color types; replaceHighlights uses it before drawing again.
     */
    final String removeHighlightsByTypeScript = "ReadiumSDK.reader.plugins.highlights.removeHighlightsByType(\"highlight-yellow\") ; ReadiumSDK.reader.plugins.highlights.removeHighlightsByType(\"highlight-green\") ; ReadiumSDK.reader.plugins.highlights.removeHighlightsByType(\"highlight-blue\")";
    final String playMediaOverlayScript = "ReadiumSDK.reader.playMediaOverlay();";
    final String toggleMediaOverlayScript = "ReadiumSDK.reader.toggleMediaOverlay()";
    final String previousMediaOverlayScript = "ReadiumSDK.reader.previousMediaOverlay()";
    /**
     * Drops earlier listeners first so repeated registration does not stack handlers. Clicks go to
     * the bridge object exposed as Android in setPresenter, with the handler's fourth and third
     * arguments.
     */
    final String registerAnnotationClickScript = "ReadiumSDK.reader.plugins.highlights.removeAllListeners(); ReadiumSDK.reader.plugins.highlights.on(\"annotationClicked\", function(e,t,n,r) { console.debug(\"ANNOTATION CLICK READER\");Android.eventOnclickSelectionHighlight(r, n);});";
    final String nextMediaOverlayScript = "ReadiumSDK.reader.nextMediaOverlay()";
    final String escapeMediaOverlayScript = "ReadiumSDK.reader.escapeMediaOverlay()";
    final String ttsEndedMediaOverlayScript = "ReadiumSDK.reader.ttsEndedMediaOverlay()";

    final String pauseMediaOverlayScript ="ReadiumSDK.reader.pauseMediaOverlay();";
    final String enableScrollSelectionScript = "enableScrollSelectionCSS()";
    final String disableScrollSelectionScript = "disableScrollSelectionCSS()";
    final String handleInternalLinkScript = "handleInternalLink()";
    final String findTextScript = "findTextInDocument(\"%s\",\"%s\",\"%s\",\"%s\")";

    /**
     * Layout inflation constructor. Settings are applied here, before any content loads.
     */
    public ReadiumWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureWebView();
    }

    private void playMediaOverlay() {
        evaluateJavascript(String.format(wrapScriptTemplate, playMediaOverlayScript), null);
    }

    private void toggleMediaOverlay() {
        evaluateJavascript(String.format(wrapScriptTemplate, toggleMediaOverlayScript), null);
    }

    private void evaluateScript(String script, ValueCallback callback) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), callback);
    }

    /**
     * Invalidate cached page view.
     */
    private void resetSnapshot(boolean keepScrollPosition) {
        // Stores the scroll flag and drops the reference to the cached snapshot.
        this.keepScrollPosition = keepScrollPosition;
        if (snapshotBitmap != null && snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
        }
        snapshotBitmap = null;
    }

    /**
     * Called once from the constructor. JavaScript must stay enabled because every method below
     * works through evaluateJavascript.
     */
    private void configureWebView() {
        // Init WebView
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUserAgentString(AppUtils.getUserAgent());
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(false);
        getSettings().setGeolocationEnabled(true);

        // Lets scripts in pages loaded from file URLs read content from any origin.
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setLoadWithOverviewMode(true);
        // Loads are never served from the WebView cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setDrawingCacheEnabled(true);

        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Refresh the cached page bitmap when the view's layout changes
        getViewTreeObserver().addOnGlobalLayoutListener(ReadiumWebView.this::refreshPageBitmap);
    }

    /**
     * Removal callback used by addHighlights. The record's title, thumbnail, uuid and local path
     * fill createHighlight's content, title, uuid and color slots in that order.
     */
    private void highlightFromAnnotation(BookRecord bookRecord, String s) {
        createHighlight(bookRecord.getTitle(), bookRecord.getThumbnail(),
                bookRecord.getUuid(), HighlightColor.fromValue(bookRecord.getLocalPath()));
    }

    /**
     * Posted so the script runs on the UI thread. The reader's highlights plugin must already
     * exist on the page when it runs.
     */
    public void requestAnnotationListeners() {
        post(this::registerAnnotationListeners);
    }

    private void registerAnnotationListeners() {
        evaluateJavascript(String.format(wrapScriptTemplate, registerAnnotationClickScript), null);
    }

    /**
     * The first call plays and each later call toggles. Nothing in this class resets
     * mediaOverlayStarted, so once started it stays in toggle mode.
     */
    private void playOrToggleMediaOverlay() {
        if (!mediaOverlayStarted) {
            mediaOverlayStarted = true;
            post(this::playMediaOverlay);
        } else {
            post(this::toggleMediaOverlay);
        }
    }

    public void requestDisableScrollSelection() {
        post(this::disableScrollSelection);
    }

    public void requestEnableScrollSelection() {
        post(this::enableScrollSelection);
    }

    private void disableScrollSelection() {
        evaluateJavascript(String.format(wrapScriptTemplate, disableScrollSelectionScript), new DisableScrollSelectionCallback(this));
    }

    private void enableScrollSelection() {
        evaluateJavascript(String.format(wrapScriptTemplate, enableScrollSelectionScript), new EnableScrollSelectionCallback(this));
    }

    private void runScript(String script) {
        evaluateJavascript(String.format( wrapScriptTemplate, script ), null);
    }

    /**
     * evaluateJavascript returns JSON-encoded strings, so every double quote is stripped: "abc"
     * reaches the callback as abc. Quotes inside the value are removed too, and a null response
     * never reaches the callback.
     */
    private void evaluateForResult(String script, ReaderPresenter.TokenCallback tokenCallback) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), (ValueCallback<String>) response -> {
         if(response != null)
            tokenCallback.onResult(response.replace("\"", ""));
        });
    }

    private void notifyReaderElements() {
         evaluateJavascript(String.format(wrapScriptTemplate, notifyReaderElementsScript), (ValueCallback<String>) s -> {

        });
    }

    /**
     * With a non-empty cfi and a spine index that is neither empty nor "0", it opens that spine
     * element. Otherwise, given a non-empty cfi and contentId, it searches by context with
     * contentId as both prefix and suffix. In any other case it does nothing.
     */
    private void openHighlightTarget(String cfi, String spineItemIndex, String contentId, String f) {
        if( !cfi.isEmpty() && !spineItemIndex.isEmpty() && !spineItemIndex.equals("0") ) {
            openSpineItemElement(cfi, spineItemIndex );
        } else if(contentId != null && !cfi.isEmpty() && !contentId.isEmpty())
            openAnnotationByContext(cfi, contentId, contentId);
    }

    /**
     * Navigation waits for the theme script's result, so styles are applied before the target
     * opens. Concatenation instead of String.format keeps a percent sign in the style script from
     * being read as a format specifier.
     */
    private void evaluateThenOpen(String script, String cfi, String spineItemIndex, String contentId) {
        evaluateJavascript("javascript:(function(){" + script + "})()", (ValueCallback<String>) f -> {
            openHighlightTarget(cfi, spineItemIndex, contentId, f);
        });
    }

    /**
     * Runs on each global layout. It rebuilds only when no bitmap exists, or when both its width
     * and height differ from the view's. getCurrentPageBitmap then allocates one at the current
     * size, or nothing while either dimension is zero.
     */
    private void refreshPageBitmap() {
        if (pageBitmap == null
            || pageBitmap.getWidth() != getWidth() && pageBitmap.getHeight() != getHeight()) {
            if (pageBitmap != null && pageBitmap.isRecycled())
                pageBitmap.recycle();
            pageBitmap = null;
            getCurrentPageBitmap();
        }
    }

    public void requestNextMediaOverlay() {
        post(this::nextMediaOverlay);
    }

    private void nextMediaOverlay() {
        evaluateJavascript(String.format(wrapScriptTemplate, nextMediaOverlayScript), null);
    }

    public void requestMediaRate(double rate) {
        post(() -> setMediaRate(rate));
    }

    /**
     * String.valueOf(1.5) gives "1.5", which is sent as mediaOverlaysRate : "1.5"; the callback
     * then logs the rate.
     */
    private void setMediaRate(double rate) {
        String script = String.format(mediaOverlayRateScript, String.valueOf(rate));

        evaluateJavascript(String.format(wrapScriptTemplate, script), new RateChangedCallback(this, rate));
    }

    /**
     * Marks the page for a highlight redraw. A null suffix becomes empty, and newlines become
     * spaces because a raw newline inside the double-quoted JavaScript literal is a syntax error.
     */
    public void openAnnotationByContext(String textToSearch, String prefix, String sufix) {
        forceRefreshPage = true;
        if (sufix == null)
            sufix = "";
        sufix = sufix.replace("\n", " ");
        String script = String.format(openAnnotationScript, textToSearch, prefix, sufix);

        post(() -> runOpenAnnotation(script));
    }

    /**
     * With forceRefreshPage set, each record's highlight is removed by uuid and recreated in the
     * removal callback; otherwise each one is only added. The flag is cleared right after the
     * loop, before the posted scripts run. For two records after navigation, both are removed and
     * redrawn, and the next call just adds.
     */
    public void addHighlights(List<BookRecord> highlights) {
        for (BookRecord bookRecord : highlights) {
            if (forceRefreshPage) {
                // Remove the existing highlight first, then draw it again
                removeAnnotation(String.valueOf(bookRecord.getUuid()), s -> highlightFromAnnotation(bookRecord, s));
                continue;
            }
            createHighlight(bookRecord.getTitle(), bookRecord.getThumbnail(),
                    bookRecord.getUuid(), HighlightColor.fromValue(bookRecord.getLocalPath()));
        }
        forceRefreshPage = false;
    }

    /**
     * Clears every highlight of the three color types and adds the list only from the clear
     * script's callback, so no addition runs before the removal.
     */
    public void replaceHighlights(List<BookRecord> highlights) {
        post(() -> clearAndAddHighlights(highlights));
    }

    private void clearAndAddHighlights(List highlights) {
        evaluateJavascript(String.format(wrapScriptTemplate, removeHighlightsByTypeScript),
                s -> addHighlights(highlights));
    }

    public void requestPreviousMediaOverlay() {
        post(this::previousMediaOverlay);
    }

    private void previousMediaOverlay() {
        evaluateJavascript(String.format(wrapScriptTemplate, previousMediaOverlayScript), null);
    }

    /**
     * Teardown paints the background, queues a media overlay pause, clears history, child views
     * and cache, and loads a blank page. The pause is posted, so its script runs after these
     * direct calls.
     */
    public void destroyView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.color_02));
        requestPauseMediaOverlay();
        clearHistory();
        removeAllViews();
        clearCache(true);
        loadUrl("about:blank");
        destroyDrawingCache();
    }

    public void reloadPage() {
       this.reload();
    }

    public void openContentUrl(String contentUrl) {
        // Sets the flag so the next addHighlights redraws the highlights on the new content.
        forceRefreshPage = true;
        String script = String.format(openContentUrlScript, contentUrl);
        post(() -> runOpenContent(script));
    }

    private void runOpenContent(String script) {
           evaluateJavascript(String.format(wrapScriptTemplate, script), null);
    }

    private void runOpenAnnotation(String script) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), null);
    }

    /**
     * The two arguments fill the two slots of openSpineItemElementCfi in order.
     */
    public void openSpineItemElement(String spineIdRef, String elementId) {
        forceRefreshPage = true;
        String script = String.format(openSpineItemCfiScript, spineIdRef, elementId );

        post(() -> runOpenSpineElement(script));
    }

    private void runOpenSpineElement(String script) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), null);
    }

    /**
     * pageIndex is formatted into a quoted string, so page 3 is sent as "3".
     */
    public void openSpineItemPage(String spineIdRef, int pageIndex) {
        forceRefreshPage = true;
        String script = String.format(openSpineItemPageScript, spineIdRef, pageIndex);

        post(() -> runOpenSpineItemPage(script));
    }

    private void runOpenSpineItemPage(String script) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), null);
    }

    /**
     * Runs without post, so it must be called on the UI thread. The callback gets the new
     * highlight object as JSON.
     */
    public void addSelectionHighlight(HighlightColor color, ValueCallback<String> callbackWithHighlightObject) {
        String script = String.format(addSelectionHighlightScript, color.getValue());
        evaluateJavascript(String.format(wrapScriptTemplate, script), callbackWithHighlightObject);
    }

    public void enableBuiltInZoom() {
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    public void disableZoom() {
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDisplayZoomControls(false);
        getSettings().setSupportZoom(false);
    }

    /**
     * Reapplies the stored theme's margin half a second later. It does nothing until a theme with
     * a margin has been set through openWithTheme or setReadingTheme.
     */
    public void applyColumnWidth() {
        if( readingTheme != null && readingTheme.getColumnMargin() != null ) {
            String script = String.format(columnWidthScript, readingTheme.getColumnMargin());

            postDelayed( () -> evaluateInline(script), 500 );
        }
    }

    /**
     * Concatenation instead of String.format keeps a percent sign already in the script from being
     * read as a format specifier.
     */
    private void evaluateInline(String script){
        evaluateJavascript("javascript:(function(){" + script + "})()", null);
    }

    public void clearSnapshot() {
        resetSnapshot(true);
    }

    /**
     * uuid fills both the update and the lookup, so the callback receives the updated highlight.
     */
    public void updateAnnotation(String  uuid, HighlightColor color, ValueCallback<String > callbackWithHighlightObject) {
        String script = String.format(updateAnnotationScript, uuid, color.getValue(), uuid);
        post(() -> evaluateScript(script, callbackWithHighlightObject));
    }

    public void findText(String findRequest, String caseSensitive, String wholeWord, String regExp) {
        // Sets the flag like the navigation methods do, so highlights are redrawn on the next
        // addHighlights.
        forceRefreshPage = true;
        String script = String.format(findTextScript, findRequest, caseSensitive, wholeWord, regExp, "UTF8");

        post(() -> runScript(script));
    }

    /**
     * Backslashes are escaped before quotes; otherwise the backslash added for each quote would
     * itself be doubled. The text a"b\c becomes a\"b\\c, and newlines become spaces.
     */
    public void getCfiForSelection(String spineIdRef, String startNode, String textToSearch , ReaderPresenter.TokenCallback tokenCallback) {
        String script = String.format(cfiForSelectionScript, startNode,
                textToSearch.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", " "));
        post(() -> evaluateForResult(script, tokenCallback));
    }

    /**
     * Posted to the UI thread. The callback receives the removed highlight, and addHighlights
     * chains its re-creation onto it.
     */
    public void removeAnnotation(String uuid, ValueCallback<String > callbackWithHighlightObject) {
        String script = String.format(removeHighlightScript, uuid, uuid);
        post(() -> evaluateWithCallback(script, callbackWithHighlightObject));
    }

    private void evaluateWithCallback(String script, ValueCallback<String > callbackWithHighlightObject) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), callbackWithHighlightObject);
    }

    /**
     * Draws to the screen and, once getCurrentPageBitmap has made pageCanvas, also into the cached
     * bitmap, so it is kept current each frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCanvas != null) {
            super.onDraw(pageCanvas);
        }
    }

    /**
     * Events reach WebView only when a gestureDetector is set. Without one, every event returns
     * false unhandled; with one, WebView handles the events the detector does not consume.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return gestureDetector != null && (gestureDetector.onTouchEvent(motionEvent) || super.onTouchEvent(motionEvent));
    }

    /**
     * Passing true for bool yields scrollToNextPage("true").
     */
    public void scrollToNextPage2(boolean keepScrollPosition, boolean bool) {
        this.keepScrollPosition = keepScrollPosition;

        String script = String.format(scrollNextPageScript, bool);
        post(() -> runScrollNextPage(script));
    }

    private void runScrollNextPage(String script) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), response -> {});
    }

    /**
     * Runs without post, so it must be called on the UI thread. The callback receives the
     * selection as a JSON-encoded string.
     */
    public void getSelectedText(ValueCallback<String> callback) {
        evaluateJavascript(String.format(wrapScriptTemplate, selectedTextScript),
            callback);
    }

    public void scrollToPrevPage2(boolean keepScrollPosition, boolean bool) {
        this.keepScrollPosition = keepScrollPosition;

        String script = String.format(scrollPrevPageScript, bool);
        post(() -> runScrollPrevPage(script));
    }

    private void runScrollPrevPage(String script) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), response -> {});
    }

    public void setForceRefreshPage(boolean forceRefreshPage) {
        this.forceRefreshPage = forceRefreshPage;
    }

    /**
     * Unlike setReadingTheme, this sends every theme setting joined with " ; " and then stores the
     * theme. idRef, elementCFI and fragmentId become evaluateThenOpen's cfi, spine index and
     * content id.
     */
    public void openWithTheme(ReadingTheme readingTheme, String idRef, String elementCFI, String fragmentId) {
       String script = String.format(setBookStylesScript, readingTheme.getBookStyles()) + " ; ";
       script += String.format(backgroundScript, readingTheme.getBackgroundColor()) + " ; ";
       script += String.format(columnWidthScript, readingTheme.getColumnMargin()) + " ; ";
       script += String.format(fontSizeScript, readingTheme.getFontSize()) + " ; ";
       script += String.format(syntheticSpreadScript, readingTheme.getSyntheticSpread()) + " ; ";

        this.readingTheme = readingTheme;

        String finalScript = script;
        post(() -> evaluateThenOpen(finalScript, idRef, elementCFI, fragmentId));
    }

    /**
     * All four values go into double-quoted literals. uuid is used twice so the script returns the
     * highlight it just added.
     */
    public void createHighlight(String overlay_content, String title, String uuid, HighlightColor color) {
        StringBuilder log = new StringBuilder();
        log.append("setCreateHighlight: ");
        log.append(overlay_content);
        log.append(" ; ");
        log.append(title);
        log.append(" ; ");
        log.append(uuid);
        log.append(" ; ");
        log.append(color.getValue());


        String script = String.format(addHighlightScript, overlay_content, title, uuid, color.getValue(),uuid );
        post(() -> evaluateHighlight(script));
    }

    private void evaluateHighlight(String script) {
        evaluateJavascript(String.format(wrapScriptTemplate, script), response -> {
        });
    }

    /**
     * Must be set for the view to handle touches at all; see onTouchEvent.
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Wires the page client, chrome client and JavaScript bridge to the presenter. Call it before
     * loading the reader page, since an interface added later becomes visible to the page only
     * after a reload.
     */
    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;

        final PublicationWebViewClient viewClient = new PublicationWebViewClient(this.presenter);

        JsChromeClient chromeClient = new JsChromeClient();

        // Bind to a new instance of JavascriptBridge
        JavascriptBridge bridge = new JavascriptBridge( this.presenter );

        // Exposed to page scripts as "Android"
        addJavascriptInterface(bridge, "Android");

        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);

    }

    /**
     * Builds a script from only the settings that differ from the stored theme, or from all of
     * them when no theme is stored. Book styles are resent whenever the whole theme differs by
     * equals. The new theme is stored before the posted script runs, and when nothing differs
     * nothing is evaluated.
     */
    public void setReadingTheme(ReadingTheme readingTheme) {
        StringBuilder script = new StringBuilder();

        if( ! readingTheme.equals(this.readingTheme) ) {
            script.append(String.format(setBookStylesScript, readingTheme.getBookStyles()));
            script.append(" ; ");
        }

        if( this.readingTheme == null || !readingTheme.getBackgroundColor().equals(this.readingTheme.getBackgroundColor()) ) {
            script.append(String.format(backgroundScript, readingTheme.getBackgroundColor()));
            script.append(" ; ");
        }

        if( this.readingTheme == null || !readingTheme.getColumnMargin().equals(this.readingTheme.getColumnMargin()) ) {
            script.append(String.format(columnWidthScript, readingTheme.getColumnMargin()));
            script.append(" ; ");
        }

        if( this.readingTheme == null || readingTheme.getFontSize() != this.readingTheme.getFontSize() ) {
            script.append(String.format(fontSizeScript, readingTheme.getFontSize()));
            script.append(" ; ");
        }

        if( this.readingTheme == null || !readingTheme.getSyntheticSpread().equals(this.readingTheme.getSyntheticSpread()) ) {
            script.append(String.format(syntheticSpreadScript, readingTheme.getSyntheticSpread()));
            script.append(" ; ");
        }

        if( this.readingTheme == null || !readingTheme.isCustomFont() == this.readingTheme.isCustomFont() ) {
            script.append(String.format(fontSizeScript, readingTheme.getFontSize()));
            script.append(" ; ");
        }

        this.readingTheme = readingTheme;

        if( ! script.toString().isEmpty() ) {
            post(() -> applyReadingTheme(script));
        } else {
            String log = "wrong setReadingTheme " + " " + readingTheme.toString();
        }
    }

    /**
     * The builder's text is concatenated into the wrapper, so a percent sign in it is not read as
     * a format specifier.
     */
    private void applyReadingTheme(StringBuilder script) {
        evaluateJavascript("javascript:(function(){" + script + "})()", null);
    }

    /**
     * Allocates the cache once the view has a size: an ARGB_8888 bitmap of the view, a canvas that
     * onDraw keeps painting into, and one immediate draw. While width or height is 0, it returns a
     * new blank screen-sized bitmap on each call without caching it. At 4 bytes per pixel, a 1080
     * by 2340 screen costs about 10 MB per call.
     */
    public Bitmap getCurrentPageBitmap() {
        if (getWidth() != 0
                && getHeight() != 0
                && pageBitmap == null) {
            pageBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            pageCanvas = new Canvas(pageBitmap);
            super.onDraw(pageCanvas);
        }

        return pageBitmap == null
                ? Bitmap.createBitmap(AppUtils.getScreenWidth(getContext()), AppUtils.getScreenHeight(getContext()),
                Bitmap.Config.ARGB_8888)
                : pageBitmap;
    }

    public void requestPauseMediaOverlay() {
        post(this::pauseMediaOverlay);
    }

    private void pauseMediaOverlay() {
        evaluateJavascript(String.format(wrapScriptTemplate, pauseMediaOverlayScript), null);
    }

    /**
     * Replaces the caller's callback with one that creates the mode without adding menu items, so
     * selection starts through the parent but shows no menu entries. With no parent, no action
     * mode starts.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ViewParent parent = getParent();
        if (parent == null)
            return null;
        return parent.startActionModeForChild(this, new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    /**
     * presenter must be set through setPresenter first. Outside fullscreen nothing happens.
     */
    public void maybeStartMediaOverlay() {
        if( presenter.isFullscreen() ) {
            playOrToggleMediaOverlay();
        }
    }

    /**
     * Posts notifyReaderElements, whose script result is discarded.
     */
    public void getTTSElementVisible() {
        post(this::notifyReaderElements);
    }
}
