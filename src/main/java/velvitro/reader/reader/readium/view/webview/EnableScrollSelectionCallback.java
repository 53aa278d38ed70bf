/*
 * Receives the result of the JavaScript call that turns scroll selection CSS off and only writes a
 * debug log line. The returned value is not read.
 */
package velvitro.reader.reader.readium.view.webview;

import android.webkit.ValueCallback;

import app.crashreport.Logger;

class EnableScrollSelectionCallback implements ValueCallback<String> {

    final ReadiumWebView webView;

    EnableScrollSelectionCallback(ReadiumWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(String highlight) {
        Logger.tag(getClass().getName()).d( "enable scroll selection CSS" );
    }
}
