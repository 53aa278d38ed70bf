/*
 * An Intent aimed at RecoverPasswordActivity that keeps the context it was built with, so start
 * can launch it from that context.
 */
package password;

import android.content.Context;
import android.content.Intent;

import velvitro.reader_kotlin.ui.recoverPassword.view.RecoverPasswordActivity;

/**
 * Opens the password recovery screen from the login.
 */
public class ForgotPasswordIntent extends Intent {

    private final Context context;

    public ForgotPasswordIntent(Context context) {
        super(context, RecoverPasswordActivity.class);
        this.context = context;
    }

    public void start() {
        context.startActivity(this);
    }
}
