/*
 * Decides how each page load in a WebView is handled and reports loading state through
 * ReaderCallbacks. Navigations go through handleCustomUrl first, which consumes them when offline,
 * when the url holds a trusted host, or when it contains the host stored by the last load error;
 * the rest either stay in the view or open in an external browser, depending on an allowed-host
 * list built once from a resource array and the stored configuration. onPageStarted marks a load
 * as running and schedules a 30-second timeout, and onPageFinished shows the content once that
 * load completes.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import es.velvitro.digcomp.R;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.network.CookieHelper;

import app.config.AppConfiguration;

import app.crashreport.Logger;

import app.repository.LocalFileDataSource;

import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;

import app.di.ServiceLocator;

import reader2.ReaderCallbacks;

public class PageWebViewClient extends WebViewClient {
    /**
     * Filled lazily by getAllowedHosts and then kept for the life of this client, so later
     * configuration changes are not picked up.
     */
    private List<String> allowedHosts = null;
    private boolean streamingEpub = false;
    /**
     * Host of the last failed load while online; an empty string means none, and each
     * handleCustomUrl call made while online clears it.
     */
    private String currentHost = "";
    /**
     * Set when a page starts and cleared when one finishes; the loading view is only hidden for a
     * finish that follows a start.
     */
    private boolean loading = false;
    private String bouncerHost = "";
    /**
     * Stays true until a finished page is not consumed by handleCustomUrl; the load timeout only
     * acts while it is true.
     */
    boolean initialLoad = true;
    private final ReaderCallbacks callbacks;
    private final View loadingView;
    private final String[] trustedHosts;

    public PageWebViewClient(ReaderCallbacks callbacks, View loadingView, String[] trustedHosts) {
        this.callbacks = callbacks;
        this.loadingView = loadingView;
        this.trustedHosts = trustedHosts;
    }

    private List<String> getAllowedHosts(Context context) {
        if (allowedHosts == null) {
            loadAllowedHosts(context);
        }
        return allowedHosts;
    }

    // Remembers the host of a failed load, or reports a lost connection
    private void recordErrorHost(String failedUrl) {
        try {
            if (CookieHelper.isNetworkAvailable()) {
                URL url = new URL(failedUrl);
                currentHost = url.getHost();
            } else {
                callbacks.setLoading(true);
            }
        } catch (MalformedURLException ignored) {

        }
    }

    // Extracts the host of the target url of a bouncer redirect
    private void parseBouncerHost(String url) {
        if (url != null && url.contains("bouncer") && url.contains("url=")) {
            try {
                URI uri = new URI(url);
                String host = uri.getQuery().replace("url=", "");
                uri = new URI(host);
                bouncerHost = uri.getHost() != null ? uri.getHost() : "";
            } catch (URISyntaxException ignored) {

            }
        } else {
            bouncerHost = "";
        }
    }

    // Runs 30 seconds after a page starts loading, while the first page hasn't finished
    private void onLoadTimeout() {
        // A check is posted on every page start and none is cancelled, so several may be pending,
        // and each one clears loading only while initialLoad holds.
        if (initialLoad) {
            callbacks.setLoading(false);
        }
    }

    // Builds the list of hosts that may be loaded inside the WebView
    private void loadAllowedHosts(Context context) {
        // Wrapped in an ArrayList because the list from Arrays.asList cannot grow.
        allowedHosts = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.available_urls)));
        LocalFileDataSource localFileDataSource = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        // A malformed url ends the whole step, so entries after it, including library.example, are
        // not added, while those added before it remain.
        try {
            AppConfiguration appConfiguration = localFileDataSource.getSettings();
            if (appConfiguration != null) {
                if (!appConfiguration.getBookClubUrl().isEmpty()) {
                    allowedHosts.add(new URL(appConfiguration.getBookClubUrl()).getHost());
                }
                if (!localFileDataSource.getUserName().isEmpty()) {
                    allowedHosts.add(new URL(localFileDataSource.getUserName()).getHost());
                }
                if (localFileDataSource.getClientLibrary() != null && localFileDataSource.getClientLibrary().getUrl() != null && !localFileDataSource.getClientLibrary().getUrl().isEmpty()) {
                    allowedHosts.add(new URL(localFileDataSource.getClientLibrary().getUrl()).getHost());
                }
                // Uri.parse can yield a null host, so the list may hold null entries, which
                // shouldOpenExternally skips.
                if (localFileDataSource.getClientLibrary() != null && localFileDataSource.getClientLibrary().getUrl() != null) {
                    allowedHosts.add(Uri.parse(localFileDataSource.getClientLibrary().getUrl()).getHost());
                }
                // These two are added as stored, not reduced to a host; matchesAllowedHost parses
                // a host out of them when they are full urls.
                if (!appConfiguration.getPrivatePolicyApps().isEmpty()) {
                    allowedHosts.add(appConfiguration.getPrivatePolicyApps());
                }
                if (!appConfiguration.getTermsUrlApps().isEmpty()) {
                    allowedHosts.add(appConfiguration.getTermsUrlApps());
                }
            }
            allowedHosts.add("library.example");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    // Returns true when the load was handled: no connection, a trusted url or the host that last failed
    private boolean handleCustomUrl(String url)  {
        // Offline, every load is reported as loading and consumed, and currentHost is kept for the
        // next call.
        if (!CookieHelper.isNetworkAvailable()) {
            callbacks.setLoading(true);
            return true;
        } else if (isTrustedUrl(url) || (currentHost != null && !currentHost.isEmpty() && url.contains(currentHost))) {
            Logger.recordMaintenanceError(url);
            callbacks.onRetry();
            currentHost = "";
            return true;
        }
        currentHost = "";
        return false;
    }

    private boolean isBouncerUrl(String url) {
        // A bouncer url carries its target in the query, so it contains bouncerHost and counts as
        // recognized itself.
        return !bouncerHost.isEmpty() && url.contains(bouncerHost);
    }

    // Returns true when the url contains one of the trusted hosts
    private boolean isTrustedUrl(String url) {
        for (String trustedHost : trustedHosts) {
            if (url.contains(trustedHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty url, a bouncer url or one matching an allowed host, and false for
     * .pdf urls and everything else.
     */
    private boolean shouldOpenExternally(Context context, String url)  {
        boolean recognizedUrl = false;

        if (url == null || url.isEmpty())  {
            return true;
        } else if (url.endsWith(".pdf")) {
            return false;
        }
        // Must run before isBouncerUrl, which reads the host this sets.
        parseBouncerHost(url);
        if (!(recognizedUrl = isBouncerUrl(url))) {
            for (String allowedHost : getAllowedHosts(context)) {
                if (allowedHost != null && !allowedHost.isEmpty() && matchesAllowedHost(url, allowedHost)) {
                    recognizedUrl = true;
                    break;
                }
            }
        }
        return recognizedUrl;
    }

    // Returns true when the host of the url is the allowed host or one of its subdomains
    private boolean matchesAllowedHost(String url, String allowedHost) {
        // A url without a host falls back to prefix or containment checks.
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            return url.startsWith(allowedHost) || allowedHost.contains(url);
        }
        String allowed = Uri.parse(allowedHost).getHost();
        if (allowed == null || allowed.isEmpty()) {
            allowed = allowedHost;
        }
        host = host.toLowerCase(Locale.ROOT);
        allowed = allowed.toLowerCase(Locale.ROOT);
        return host.equals(allowed) || host.endsWith("." + allowed);
    }

    @Override
    public void onPageFinished(WebView view, String url)  {
        Logger.logError(this.getClass().getName(), "onPageFinished " + url);
        super.onPageFinished(view, url);
        // A consumed url returns before loading and initialLoad are reset, so the load timeout can
        // still fire.
        if (handleCustomUrl(url)) {
            return;
        }

        if (loading) {
            loadingView.setVisibility(View.GONE);
            callbacks.showContent();
        }

        loading = false;
        initialLoad = false;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logError(this.getClass().getName(), "onPageStarted " + url);

        loading = true;
        if (callbacks != null) {
            callbacks.onBack();
        }

        if (streamingEpub) {
            // Lets the previously streamed epub release its resources
            view.loadUrl("javascript:window.dispatchEvent(new Event('pagehide'));");
        }
        // Decided after the dispatch above, so the event reaches only a page that was streamed
        // before this one.
        streamingEpub = url.contains("TIPO_STREAMING_EPUB");

        // Posts to the calling thread's looper; nothing cancels it when the page finishes early.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(() -> onLoadTimeout(), 30 * 1000);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This overload reports failures for subresources too, so a failing asset can also set
        // currentHost.
        recordErrorHost(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url != null && !url.isEmpty()) {
            if (handleCustomUrl(url)) {
                return true;
            }
            LocalFileDataSource localFileDataSource = ServiceLocator.inject(LocalFileDataSource.class).getValue();
            // Unrecognized urls, .pdf urls and urls containing the stored user name open in an
            // external browser; returning true keeps the WebView from loading them.
            if (!shouldOpenExternally(view.getContext(), url) || (!localFileDataSource.getUserName().isEmpty() && url.contains(localFileDataSource.getUserName()))) {
                final OpenExternalBrowserIntent intent = new OpenExternalBrowserIntent(url);
                try {
                    intent.openInBrowser();
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link; the page stays as it is.
                }
                return true;
            }
            if (!localFileDataSource.getUserName().isEmpty() && url.contains(localFileDataSource.getUserName()) && !url.contains("client=app")) {
                Uri uri = Uri.parse(url);
                uri = uri.buildUpon().appendQueryParameter("client", "app").build();
                view.loadUrl(uri.toString());
            }
        }
        // Empty urls and those not handled above are left to the default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        recordErrorHost(failingUrl);
    }
}
