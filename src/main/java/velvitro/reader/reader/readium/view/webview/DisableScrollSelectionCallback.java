/*
 * Receives a string result as an Android WebView value callback and responds by writing one debug
 * log line.
 */
package velvitro.reader.reader.readium.view.webview;

import android.webkit.ValueCallback;

import app.crashreport.Logger;

class DisableScrollSelectionCallback implements ValueCallback<String> {

    final ReadiumWebView webView;

    DisableScrollSelectionCallback(ReadiumWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(String highlight) {
        // The tag is the runtime class name, so a subclass would log under its own name.
        Logger.tag(getClass().getName()).d( "disable scroll selection CSS" );
    }
}
