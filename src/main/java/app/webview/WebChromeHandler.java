/*
 * Reports page progress to a progress bar, pulls an ninf query value out of console messages, and
 * hands file chooser requests to an IntentLauncher, keeping the pending ValueCallback in
 * fileCallback. While the page url contains #fichaResultados, progress updates run a script that
 * logs each .button02 link to the console instead of moving the bar; console output then passes
 * through onConsoleMessage.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeHandler extends WebChromeClient {

    final ProgressBar progressBar;
    final String jsWrapperFormat = "javascript:(function(){ %s  })()";

    final String jsSelectorScript =
            "$.each($('.button02'),function(index,element){\u2002console.log(element.href);  return element.href; })";


    String ninfValue = "";
    public ValueCallback<Uri[]> fileCallback;
    private final IntentLauncher launcher;

    public interface IntentLauncher {
        void launchIntent(Intent intent);
    }

    public WebChromeHandler(ProgressBar progressBar, IntentLauncher launcher) {
        this.progressBar = progressBar;
        this.launcher = launcher;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (message.message().contains("ninf")) {
            String query = Uri.parse(message.message()).getQuery();
            String[] queryParts = query == null ? new String[0] : query.split("&");
            for (String queryPart : queryParts) {
                if (queryPart.startsWith("ninf=")) {
                    ninfValue = queryPart.replace("ninf=", "");
                }
            }
        }
        return super.onConsoleMessage(message);
    }

    /**
     * On result pages the progress bar is not updated, so it keeps its last state there.
     */
    public void onProgressChanged(WebView view, int newProgress) {
        String urlToRead = view.getUrl();
        if (urlToRead != null && view.getUrl().contains("#fichaResultados")) {
            // Logs the links of the result buttons to the console
            String javascript = String.format(jsWrapperFormat, jsSelectorScript);
            view.evaluateJavascript(javascript, null);
        } else {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    }

    public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback,
                                      WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent = fileChooserParams.createIntent();
        // A request still pending is answered with null before the new callback replaces it.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        try {
            fileCallback = filePathCallback;
            launcher.launchIntent(intent);
            // True tells the WebView the callback will be answered later; when no activity handles
            // the intent, the stored callback is dropped and false lets the WebView cancel the
            // request.
            return true;
        } catch (ActivityNotFoundException e) {
            fileCallback = null;
        }
        return false;
    }

}
