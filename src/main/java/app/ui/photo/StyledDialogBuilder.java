/*
 * AlertDialog builder that tints message text with the 60% text colour and resizes the positive
 * and negative buttons once the dialog appears. show creates the dialog and keeps it in a field
 * for the show listener. It displays the dialog only while the context is a non-finishing
 * AppCompatActivity.
 */
package app.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import es.velvitro.digcomp.R;

import androidx.appcompat.app.AppCompatActivity;
import compat.ColorResolver;
import util.AppUtils;

public class StyledDialogBuilder extends AlertDialog.Builder {
    @NonNull
    final Context context;
    /**
     * Set by show; adjustButtonLayout reads the buttons from it, so it cannot run before show.
     */
    AlertDialog dialog;

    public StyledDialogBuilder(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs as the show listener because the buttons can be laid out only once the dialog is shown.
     * Both buttons get a 36 dp height; the positive button gets a 16 dp left margin and the
     * negative button a 16 dp top margin. setPadding takes raw pixels, so the 16 there is not
     * scaled.
     */
    private void adjustButtonLayout(DialogInterface dialog) {
        LinearLayout.LayoutParams positiveButtonParams = (LinearLayout.LayoutParams) this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getLayoutParams();
        positiveButtonParams.height = AppUtils.pxFromDp(36);
        positiveButtonParams.setMargins(AppUtils.pxFromDp(16), 0, 0, 0);
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(positiveButtonParams);
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(16, 0, 16, 0);

        LinearLayout.LayoutParams negativeButtonParams = (LinearLayout.LayoutParams) this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getLayoutParams();
        negativeButtonParams.height = AppUtils.pxFromDp(36);
        negativeButtonParams.setMargins(0, AppUtils.pxFromDp(16), 0, 0);
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(negativeButtonParams);
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(16, 0, 16, 0);
    }

    @Override
    public AlertDialog.Builder setMessage(@Nullable CharSequence message) {
        // A null message throws here, because toString is called on it.
        message = AppUtils.colorText(message.toString(), ColorResolver.getColor(getContext(), R.color.text_color_60));
        return super.setMessage(message);
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    @Override
    public AlertDialog show() {
        dialog = create();
        dialog.setOnShowListener(this::adjustButtonLayout);
        // The window is shown non-focusable and made focusable again right after
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Only shows on a live AppCompatActivity that is not already showing it; otherwise the dialog
        // is returned unshown.
        if (context instanceof AppCompatActivity && !((AppCompatActivity) context).isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        // The flag is cleared whether or not the dialog was actually shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }

    public AlertDialog.Builder setMessageResource(@StringRes int message) {
        // Goes through setMessage, so resource strings are tinted too.
        return setMessage(getContext().getString(message));
    }
}
