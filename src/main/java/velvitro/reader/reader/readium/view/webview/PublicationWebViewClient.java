/*
 * A WebViewClient that serves a publication's own resources from a ReaderPresenter and sends
 * outside links to other apps. Every intercepted request first asks the presenter to fetch the
 * path, then waits until it stops loading. URLs that contain the app's package name are answered
 * from the presenter's stream, and all others fall back to WebView's default loading.
 */
package velvitro.reader.reader.readium.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.reader.epub.ReaderPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;

public class PublicationWebViewClient extends WebViewClient {

    private final ReaderPresenter server;

    PublicationWebViewClient(ReaderPresenter reader) {
        super();
        server = reader;
    }


    private WebResourceResponse buildResponse(final WebView view, final String path) {

        // The MIME type is guessed from the path's file extension; getContentTypeFor returns null
        // when the extension is unknown.
        return new WebResourceResponse(
                URLConnection.getFileNameMap().getContentTypeFor(path), "UTF-8", server.openStream(path)
        );
    }

    // blocks the calling thread until the requested resource has finished loading
    private void awaitResource(String path) {
        // The presenter is told first, then polled every 500 ms; the wait ends only when isLoading
        // returns false.
        server.onResourceMissing(path);
        while (server.isLoading()) {
            SystemClock.sleep(500L);
        }
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {

        // WebView calls this method off the UI thread, so the blocking wait does not stall
        // drawing.
        awaitResource(request.getUrl().toString());

        try {
            if (request.getUrl().toString().contains((view.getContext().getPackageName()))) {
                // The URL is decoded so percent-escaped names match the stored paths; if decoding
                // throws, the raw URL is used instead.
                return buildResponse(view, URLDecoder.decode(request.getUrl().toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            return buildResponse(view, request.getUrl().toString());
        }

        return super.shouldInterceptRequest(view, request);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links that have a host and are not bundled assets open in another app. Returning true
        // keeps the WebView on its current page even when no app can take the link.
        if (Uri.parse(url).getHost() != null && !url.contains("android_asset")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                view.getContext().startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; the page stays as it is.
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {

        // The string overload follows the same flow as the request-based one, but without URL
        // decoding.
        awaitResource(url);

        if (url.contains((view.getContext().getPackageName())))
            return buildResponse(view, url);

        return super.shouldInterceptRequest(view, url);

    }

}
