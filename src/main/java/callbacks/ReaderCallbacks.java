package callbacks;

import app.reader.settings2.HighlightColor;

/**
 * Reader callbacks for highlight choice, navigation, visibility, refresh and url changes.
 */
public interface ReaderCallbacks {

    void onItemSelected(HighlightColor item);

    void onBack();

    void onShow();

    void onHide();

    void onRefresh();

    void onUrlChanged(String url);
}
