// Stand-in for the searchable spinner library (toptoche SearchableSpinner) the app's
// CustomSearchableSpinner extends: no registry here serves it. A touch opens a plain list dialog
// of the adapter's items, with the given title and close button, and selects the picked item;
// the library's search field is left out.
package spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

public class BaseSearchableSpinner extends AppCompatSpinner implements View.OnTouchListener {

    private String title;
    private String positiveButton;

    public BaseSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SpinnerAdapter adapter = getAdapter();
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            CharSequence[] items = new CharSequence[adapter.getCount()];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(adapter.getItem(i));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setItems(items, (dialog, which) -> setSelection(which));
            if (positiveButton != null) {
                builder.setPositiveButton(positiveButton, (dialog, which) -> dialog.dismiss());
            }
            builder.show();
        }
        return true;
    }
}
