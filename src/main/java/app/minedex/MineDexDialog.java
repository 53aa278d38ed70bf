/*
 * A dialog that takes a RUT, inserts a hyphen while typing, and checks the text with
 * InputValidator.isValidRut. The validate button is enabled only for valid input. onCreateView
 * wires both buttons to onClickButton and installs the text watcher. setListener must be called
 * before a click, because a click forwards the text and requestCode to the RegistrationPresenter
 * or asks it to dismissError. getInstance returns one shared object, so listener and requestCode
 * stay set until replaced.
 */
package app.minedex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import es.velvitro.digcomp.R;

import app.signup2.RegistrationPresenter;

import app.util.InputValidator;

public class MineDexDialog extends DialogFragment {

    AppCompatTextView titleView;
    AppCompatEditText rutEditText;
    AppCompatButton validateButton;

    private int lastCursorPosition = 0;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static MineDexDialog instance;

    private RegistrationPresenter listener;
    private int requestCode;
    private View rootView;

    public static MineDexDialog getInstance() {
        if (MineDexDialog.instance == null) {
            MineDexDialog.instance = new MineDexDialog();
        }
        return MineDexDialog.instance;
    }

    private void addRutTextWatcher() {
        rutEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records where the edit begins. Typing at the end of a 7-character text gives
                // start 7.
                lastCursorPosition = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Adds the hyphen before the check digit once the eighth character is typed
                if (s.length() == 8 && lastCursorPosition == 7) {
                    // Example: typing the eighth character after "1234567" leaves "12345678" with
                    // start 7, so the text becomes "12345678-". Pasting eight characters at once
                    // starts at 0 and gets no hyphen. append fires this watcher again, but the
                    // text is then 9 long, so no second hyphen is added.
                    s.append("-");
                }
                // Every change revalidates the whole text, so the button state and error message
                // track the current content.
                if (InputValidator.isValidRut(s.toString())) {
                    setValidateEnabled(true);
                    rutEditText.setError(null);
                } else {
                    setValidateEnabled(false);
                    rutEditText.setError(getString(R.string.LOGIN_RUT_FORMAT));
                }
            }
        });
    }

    private void setValidateEnabled(final boolean enabled) {
        validateButton.setEnabled(enabled);
        // A disabled button is both unclickable and dimmed to 38% opacity.
        validateButton.setAlpha(enabled ? 1f : 0.38f);
    }

    public void onClickButton(final View view) {
        // Only the validate button with non-null text submits. The cancel button, or validate with
        // null text, calls dismissError.
        if (view.getId() == R.id.btn_valid && rutEditText.getText() != null) {
            listener.selectOption(rutEditText.getText().toString(), requestCode, getString(R.string.LOGIN_INVALID_RUT));
        } else {
            listener.dismissError();
        }
        // Clearing the field runs the text watcher once more before the dialog closes.
        rutEditText.setText("");
        dismiss();
    }

    public void setListener(RegistrationPresenter listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_validate_rut_view, container);

        validateButton = rootView.findViewById(R.id.btn_valid);
        titleView = rootView.findViewById(R.id.title);
        rutEditText = rootView.findViewById(R.id.editText_rut);
        rootView.findViewById(R.id.btn_valid).setOnClickListener(this::onClickButton);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this::onClickButton);
        // The button starts disabled until the watcher sees valid text.
        setValidateEnabled(false);
        addRutTextWatcher();
        return rootView;
    }
}
