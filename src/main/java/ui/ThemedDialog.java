package ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The plain dialog, in the given theme, that holds the reader settings on tablets (phones use a
 * bottom sheet).
 */
public class ThemedDialog extends AppCompatDialog {

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
