package listeners;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in onClicked.
 */
public abstract class ClickListener implements View.OnClickListener {

    public abstract void onClicked(View v);

    @Override
    public void onClick(View v) {
        onClicked(v);
    }
}
