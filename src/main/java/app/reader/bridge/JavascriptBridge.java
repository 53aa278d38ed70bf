/*
 * Receives calls from JavaScript in a WebView through its @JavascriptInterface methods and
 * forwards them to one ReaderListener. Loading and lifecycle events go through AppUtils.runAsync.
 * Data events parse their string arguments with org.json or Gson and call the listener inline. For
 * the org.json handlers, a JSONException is swallowed, so malformed input simply produces no
 * listener call for the callbacks not yet reached. These methods run on a thread managed by the
 * WebView, not the main thread.
 */
package app.reader.bridge;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import app.model.basic.Measurement;
import app.model.basic.SelectionRange;
import app.reader.position.BookPosition;
import reader.search.TextFound;
import util.AppUtils;
import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class JavascriptBridge {

    final ReaderListener listener;

    public JavascriptBridge(ReaderListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void eventDocumentLoaded() {
        Timber.tag(this.getClass().getName()).d("eventDocumentLoaded");
        // The listener is reached through AppUtils.runAsync instead of directly from the WebView's
        // calling thread.
        AppUtils.runAsync(listener::onDocumentLoaded);
    }


    @JavascriptInterface
    public boolean isCalculateNumberPage() {
        // The boolean goes straight back to the script as the call's return value.
        return listener.shouldCalculateNumberPage();
    }

    @JavascriptInterface
    public void notifyMetaData(String metaData) {
        try {
            JSONObject json = new JSONObject(metaData);
            // If "language" is missing or the text is not JSON, the JSONException is caught and
            // setLanguage is never called.
            listener.setLanguage(json.getString("language"));
        } catch (JSONException ignored) {
            //No need to handle
        }
    }

    @JavascriptInterface
    public int provideDelayTimeInMillis(){
        // A fixed delay of 100 ms is handed back to the script.
        return 100;
    }

    @JavascriptInterface
    public void eventReadiumStartLoading() {
        AppUtils.runAsync(listener::onStartLoading);
    }

    @JavascriptInterface
    public void eventReadiumEndLoading() {
        AppUtils.runAsync(listener::onEndLoading);
    }

    @JavascriptInterface
    public void eventDocumentPreloaded(int spineIndex, String htmlContent) {
        AppUtils.runAsync(() -> dispatchPreloaded(spineIndex, htmlContent));
    }

    @JavascriptInterface
    public void isMediaAvailable(boolean isAvailable) {
        listener.setMediaAvailable(isAvailable);
    }

    @JavascriptInterface
    public void eventFindText(String findTextResult) {
        // Empty input makes Gson return null, and that null list is passed to the listener.
        // Malformed JSON throws from fromJson, which this method does not catch.
        List<TextFound> results = new Gson()
                .fromJson(findTextResult,  new TypeToken<List<TextFound>>() {
                }.getType());
        listener.onFindTextResults(results);
    }
    @JavascriptInterface
    public void eventPaginationChangeEvent(String spinItem, String spine, String spineBasic, String autoJumpCfi) {

        try {
            // The callbacks fire in order: first visible CFI, last visible CFI, then pagination. A
            // parse failure partway leaves the earlier ones delivered. For example, if spineBasic
            // lacks "contentCFI", onFirstVisibleCfi is called but onLastVisibleCfi and
            // onPaginationChanged are not.
            JSONObject firstVisible = new JSONObject(spine);
            listener.onFirstVisibleCfi(firstVisible.getString("contentCFI"));
            JSONObject lastVisible = new JSONObject(spineBasic);
            listener.onLastVisibleCfi(lastVisible.getString("contentCFI"));
            JSONObject spineItem = new JSONObject(spinItem);
            spineItem.toString();
            // The JSON keys map in order onto the listener's parameters. "cfiRef" becomes
            // currentPageCfi, "href" becomes spinePageCfi, and the three index fields become
            // spineIndex, currentPageIndex and totalPageIndex. autoJumpCfi is passed through
            // untouched.
            listener.onPaginationChanged(spineItem.getString("idref"), spineItem.getString("cfiRef"), spineItem.getString("href"), spineItem.getInt("spineItemIndex"),
                    spineItem.getInt("spineItemPageIndex"), spineItem.getInt("spineItemPageCount"), autoJumpCfi
                    );
        } catch (JSONException e) {
            //No need to handle
        }
    }

    /**
     * Wraps both arguments into a no-argument call, so eventDocumentPreloaded can hand a single
     * lambda to runAsync.
     */
    private void dispatchPreloaded(int spineIndex, String htmlContent) {
        listener.onDocumentPreloaded(spineIndex, htmlContent);
    }

    @JavascriptInterface
    public void notifySelectionChanged(String selection) {
        try {
            // A JSONException from parsing or from building the SelectionRange means no selection
            // event is delivered.
            listener.onSelectionChanged(new SelectionRange(new JSONObject(selection)));
        } catch (JSONException e) {
            //No need to handle
        }
    }

    @JavascriptInterface
    public void eventOnclickSelectionHighlight(String selection, String idHighlight) {
        listener.onSelectionHighlight(selection, idHighlight);
    }


    @JavascriptInterface
    public void providerReadiumElements(String elementTags) {
        // Parsed the same way as eventFindText: empty input reaches the listener as null.
        List<Measurement> elements = (List<Measurement>) new Gson()
                .fromJson(elementTags, new TypeToken<List<Measurement>>() {
                }.getType());
        listener.setReadiumElements(elements);
    }

    @JavascriptInterface
    public void onClickInternalLink(String hrefElement) {
        listener.onInternalLinkClicked(hrefElement);
    }

    @JavascriptInterface
    public void eventReadiumIsReady() {
        AppUtils.runAsync(listener::onReady);
    }

    @JavascriptInterface
    public void eventReadiumDocumentLoadStart() {
        AppUtils.runAsync(listener::onDocumentLoadStart);
    }

    @JavascriptInterface
    public void eventReadiumMediaStatusChanged(boolean isPlaying) {
        listener.onMediaStatusChanged(isPlaying);
    }

    @JavascriptInterface
    public void providerSpineItems(String spineItems) {
        try {
            JSONArray spineJson = new JSONArray(spineItems);
            ArrayList<BookPosition> spine = new ArrayList<>();
            for (int i = 0; i < spineJson.length(); i++) {
                // Each array element must be a JSON object for the cast to succeed. A
                // JSONException at any index means setSpineItems is never called, so the listener
                // gets no partial list.
                spine.add(new BookPosition((JSONObject) spineJson.get(i)));
            }
            listener.setSpineItems(spine);
        } catch (JSONException e) {
            //No need to handle
        }
    }

    @JavascriptInterface
    public void notifyIsFixedLayout(boolean isFixedLayout) {
        listener.setFixedLayout(isFixedLayout);
    }
}
