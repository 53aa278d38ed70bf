/*
 * Drives sign-out. logout picks a logout URL, either from a string resource or from the session's
 * configuration, adds a redirect parameter and the stored ID token to it, and opens it in a
 * browser if the network is available. When neither source applies, it only subscribes to the use
 * case. The class is also the LogoutCallback that the use case reports to: onRedirect and onFinish
 * pass on to view callbacks, and onFinish clears the stored session first. register subscribes
 * this handler and installs a default callback that does nothing.
 */
package app.logout2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import analytics3.AnalyticsTracker;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import app.callback.ActionCallbacks;
import app.config.AppConfiguration;
import app.login.usecase.UpdateRetrieveTokenUseCase;
import app.network.CookieHelper;
import app.repository.LocalFileDataSource;
import util.AppUtils;


import es.velvitro.digcomp.R;

import kotlin.Lazy;
import kotlin.Unit;

import logout.LogoutCallback;
import logout.LogoutUseCase;

import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;

import okhttp3.HttpUrl;

import org.koin.java.KoinJavaComponent;

public class LogoutHandler implements LogoutCallback {

    private final LogoutUseCase navigator;
    private final ActionCallbacks view;
    private final CustomTabsIntent.Builder customTabsBuilder;
    /**
     * Resolved lazily through Koin, so the session store is looked up on the first getValue call
     * and that one instance serves every later call.
     */
    private final Lazy<LocalFileDataSource> userSessionHolder;

    public LogoutHandler(ActionCallbacks view, LogoutUseCase navigator) {
        userSessionHolder = KoinJavaComponent.inject(LocalFileDataSource.class);
        this.view = view;
        this.navigator = navigator;
        // The view is notified during construction, so it must be ready to receive onLoad before
        // the handler exists.
        view.onLoad();
        customTabsBuilder = new CustomTabsIntent.Builder();
    }

    /**
     * When customTabs is true, the URL goes straight to an external browser intent. When it is
     * false, a Custom Tab is built with the given toolbar color and opened.
     */
    private void openLogoutUrl(Boolean customTabs, int colorResource, String finalUrl, Context context) {
        if (customTabs) {
            new OpenExternalBrowserIntent(finalUrl).openInBrowser();
        } else {
            CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
            customTabsBuilder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(colorResource)
                    .build());
            CustomTabsIntent launcher = customTabsBuilder.build();
            // NO_HISTORY keeps the tab's activity off the back stack once the user leaves it.
            launcher.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // Chrome is tried first and Firefox second. If neither is enabled, the intent has no
            // package and the system chooses a handler.
            if (AppUtils.isPackageEnabled("com.android.chrome", context)) {
                launcher.intent.setPackage("com.android.chrome");
            } else if (AppUtils.isPackageEnabled("org.mozilla.firefox", context)) {
                launcher.intent.setPackage("org.mozilla.firefox");
            }
            try {
                launcher.launchUrl(context, Uri.parse(finalUrl));
            } catch (ActivityNotFoundException e) {
                new OpenExternalBrowserIntent(finalUrl).openInBrowser();
            }
        }
    }

    private String buildLogoutUrl(String logoutUrl, Context context) {
        String redirect = context.getString(R.string.logout_redirect_uri);
        String redirectParam = context.getString(R.string.logout_parameter_uri);
        HttpUrl url = HttpUrl.parse(logoutUrl);

        // builder stays null for an unparseable URL, so the whole rewrite block is skipped.
        HttpUrl.Builder builder = null;

        if (url != null) {
            builder = url.newBuilder();
        }

        if (builder != null) {
            if (!redirect.isEmpty()) {
                builder.removeAllQueryParameters(redirectParam);
                builder.setQueryParameter(redirectParam, redirect);
            }

            // Before the hint is added, the token use case runs with false and two no-op
            // callbacks. getIdToken is then read again rather than reused from this check.
            if (!userSessionHolder.getValue().getIdToken().isEmpty()) {
                ((UpdateRetrieveTokenUseCase) KoinJavaComponent.inject(UpdateRetrieveTokenUseCase.class).getValue())
                        .invoke(false, LogoutHandler::onLogoutResult, LogoutHandler::onLogoutError);
                builder.setQueryParameter("id_token_hint", userSessionHolder.getValue().getIdToken());
            }

            // The rebuilt HttpUrl is converted through its java.net.URI form to get the final
            // string.
            logoutUrl = builder
                    .build()
                    .uri()
                    .toString();
        }

        return logoutUrl;
    }

    /**
     * True only for a non-null configuration with a non-empty custom logout URL and a session
     * client id equal to the fixed literal. The checks short-circuit in that order, so a null
     * configuration never touches the session.
     */
    private boolean hasLogoutRedirect(AppConfiguration configuration) {
        return configuration != null &&
                configuration.getCustomLogoutUrl() != null &&
                !configuration.getCustomLogoutUrl().isEmpty() &&
                userSessionHolder.getValue().getClientLibrary().getClientId().equals("E0608");
    }

    /**
     * This and onLogoutError are no-op callbacks for the token use case. They return Unit to fit
     * the Kotlin function types it takes.
     */
    private static Unit onLogoutResult(Boolean aBoolean) {
        return Unit.INSTANCE;
    }

    private static Unit onLogoutError() {
        return Unit.INSTANCE;
    }

    @Override
    public void onRedirect(String finalUrl) {
        view.onBack();
        view.onEject();
    }

    @Override
    public void onFinish() {
        // The session is cleared before any view callback runs, so it is already empty when
        // onOpen, onEject and onJump fire.
        userSessionHolder.getValue().clearSession();
        view.onOpen();
        view.onEject();
        view.onJump();
    }

    public void register() {
        navigator.subscribe(this);

        navigator.setDefaultCallback(new LogoutCallback() {
            @Override
            public void onRedirect(String finalUrl) {
                // LogoutCallback -> Default logout callback
            }

            @Override
            public void onFinish() {
                // LogoutCallback -> Default logout callback
            }
        });
    }

    /**
     * Tracks the button event and calls view.onCancel, then takes one branch. A non-empty
     * customLogout string wins. Otherwise, a non-empty redirect parameter name plus
     * hasLogoutRedirect uses the configuration's URL. Otherwise the handler only subscribes to the
     * use case.
     */
    public void logout(Boolean customTabs, int colorResource, Context context) {
        ((AnalyticsTracker) KoinJavaComponent.get(AnalyticsTracker.class)).track("ACCOUNT_BUTTON_DEACTIVATE");
        view.onCancel();
        AppConfiguration configuration = userSessionHolder.getValue().getConfiguration();
        String redirect = context.getString(R.string.logout_parameter_uri);

        if (!context.getString(R.string.customLogout).isEmpty()) {
            // The URL is built before the network check, so the token use case inside
            // buildLogoutUrl runs even when nothing is opened.
            String finalUrl = buildLogoutUrl(context.getString(R.string.customLogout), context);

            if (CookieHelper.isNetworkAvailable()) {
                openLogoutUrl(customTabs, colorResource, finalUrl, context);
            }
        } else if (!redirect.isEmpty() && hasLogoutRedirect(configuration)) {
            String finalUrl = buildLogoutUrl(configuration.getCustomLogoutUrl(), context);

            if (CookieHelper.isNetworkAvailable()) {
                // Only this branch ejects the view before the browser is opened.
                view.onEject();

                openLogoutUrl(customTabs, colorResource, finalUrl, context);
            }
        } else {
            navigator.subscribe(this);
        }
    }

}
