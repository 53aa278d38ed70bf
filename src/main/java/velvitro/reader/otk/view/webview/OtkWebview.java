/*
 * WebView subclass that ignores null or empty URLs, keeps the first real page URL it loads and
 * skips its parent's pause step. It also offers helpers that wipe the view or reload the page
 * after clearing history and cache. resetView posts the wipe to the view's message queue, so the
 * wipe runs on the UI thread after any work already queued.
 */
package velvitro.reader.otk.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

import velvitro.reader.utils.widgets.LollipopFixedWebView;

public class OtkWebview extends LollipopFixedWebView {

    private String firstUrl = "";

    public OtkWebview(Context context) {
        super(context);
    }

    public OtkWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPause() {
        // NO hacer nada.
    }

    /**
     * clearCache(true) also removes the cache files on disk, not only the in-memory cache.
     */
    private void clearWebView(){
        stopLoading();
        setVisibility(View.INVISIBLE);
        clearHistory();
        clearCache(true);
        setVisibility(View.INVISIBLE);
    }

    public void resetView(){
        post(this::clearWebView);
    }

    public boolean isPageLoaded(){
        // The page counts as loaded only when a non-empty URL is set and progress has reached 100.
        return getUrl() != null && !getUrl().isEmpty() && getProgress() == 100;
    }

    public void clearHistoryAndReload(){
        clearHistory();
        clearCache(true);
        evaluateJavascript("javascript:(function(){" +
                "setTimeout(function(){\n" +
                "    window.location.reload(true);\n" +
                "},10); " +
                "  })()",null);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.isEmpty()) {
            super.loadUrl(url);
            // Only the first URL that does not start with "javascript" is kept; later loads leave
            // firstUrl unchanged.
            if (firstUrl.isEmpty() && !url.startsWith("javascript")) {
                firstUrl = url;
            }
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && !url.isEmpty()) {
            super.loadUrl(url, additionalHttpHeaders);
            if (firstUrl.isEmpty() && !url.startsWith("javascript")) {
                firstUrl = url;
            }
        }
    }
}
