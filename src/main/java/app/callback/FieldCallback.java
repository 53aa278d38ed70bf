package app.callback;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.form.SignUpFieldAdapter;

/**
 * What a user-data form row and its adapter report to the screen that holds them: value changes,
 * a required field turning invalid, and the date and file pickers the rows open.
 */
public interface FieldCallback {
    void onFieldChanged();
    void onValueChanged(String value, int fieldId);
    SignUpFieldAdapter getConfig(Context context);
    FragmentManager getFragmentManager();
    void openFilePicker();
}
