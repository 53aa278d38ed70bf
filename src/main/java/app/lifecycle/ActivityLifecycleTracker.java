/*
 * Acts as application activity lifecycle callbacks and tells an ActivityStateListener whether an
 * authentication-type screen or the splash screen is the current one. Started, resumed and paused
 * events, and creation of BaseActivity instances, run updateForActivity, which maps the activity's
 * type to visibility flags. Stopped, save-state and destroyed events are only logged.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.userlists.BaseActivity;

import velvitro.reader_kotlin.ui.authentication.AuthenticationActivity;
import velvitro.reader_kotlin.ui.recoverPassword.view.RecoverPasswordActivity;
import velvitro.reader_kotlin.ui.splash.views.SplashActivity;

import app.crashreport.Logger;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final ActivityStateListener listener;

    public ActivityLifecycleTracker(ActivityStateListener listener) {
        this.listener = listener;
    }

    /**
     * Authentication and password-recovery screens set only the auth flag, and the splash sets
     * only the splash flag; neither clears the other flag. Any other BaseActivity clears both. Any
     * other activity leaves the flags unchanged and logs a warning.
     */
    private void updateForActivity(Activity activity) {
        if (activity instanceof AuthenticationActivity || activity instanceof RecoverPasswordActivity) {
            listener.setAuthScreenVisible(true);
        } else if (activity instanceof SplashActivity) {
            listener.setSplashVisible(true);
        } else if (activity instanceof BaseActivity) {
            listener.setAuthScreenVisible(false);
            listener.setSplashVisible(false);
        } else {
            Logger.tag(getClass().getName()).w("setBaseActivity %s", activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // At creation only BaseActivity instances are handled; other activities are first reported
        // from onActivityStarted.
        if (activity instanceof BaseActivity) {
            Logger.tag(activity.getLocalClassName()).d("onActivityCreated %s", activity.getLocalClassName());
            updateForActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        updateForActivity(activity);
        Logger.tag(getClass().getName()).d("onActivityStarted %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        updateForActivity(activity);
        Logger.tag(getClass().getName()).d("onActivityResumed %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing sets the paused activity's flags again instead of clearing them, so the next
        // activity to start or resume is what overrides them.
        updateForActivity(activity);
        Logger.tag(getClass().getName()).d("onActivityPaused %s", activity.getLocalClassName());
    }

    /**
     * Stopping leaves the listener's flags untouched.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        Logger.tag(getClass().getName()).d("onActivityStopped %s", activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.tag(getClass().getName()).d("onActivitySaveInstanceState %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.tag(getClass().getName()).d("onActivityDestroyed %s", activity.getLocalClassName());
    }
}
