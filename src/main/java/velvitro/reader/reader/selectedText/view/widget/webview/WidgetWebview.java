/*
 * Configures a web view for the lookup panel by giving it a WidgetWebViewClient for page handling
 * and a plain WebChromeClient, both set once during construction from XML.
 */
package velvitro.reader.reader.selectedText.view.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;

import velvitro.reader.utils.widgets.LollipopFixedWebView;

import webclient.WidgetWebViewClient;

public class WidgetWebview extends LollipopFixedWebView {
    public WidgetWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {
        setWebViewClient(new WidgetWebViewClient(getContext()));
        // An empty subclass keeps default chrome behaviour while still giving the view a chrome
        // client.
        setWebChromeClient(new WebChromeClient() { });
    }
}
