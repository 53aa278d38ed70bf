package animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the record lists: items fade in and out and slide to their new places; a
 * changed item is redrawn in place, without a cross-fade between its old and new contents.
 */
public class CustomAnimator extends DefaultItemAnimator {

    public CustomAnimator() {
        setSupportsChangeAnimations(false);
    }
}
