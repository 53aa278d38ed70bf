/*
 * Receives the result of the JavaScript call that turns scroll selection CSS on and only writes a
 * debug log line. The returned value is not read.
 */
package velvitro.reader.reader.readium.view.webview;

import android.webkit.ValueCallback;

import app.crashreport.Logger;

class RateChangedCallback implements ValueCallback<String> {

    final ReadiumWebView webView;
    final double rate;

    RateChangedCallback(ReadiumWebView webView, double rate) {
        this.webView = webView;
        this.rate = rate;
    }

    @Override
    public void onReceiveValue(String highlight) {
        Logger.tag(getClass().getName()).d( "notifyRateSpeedChanged " + rate );
    }
}
