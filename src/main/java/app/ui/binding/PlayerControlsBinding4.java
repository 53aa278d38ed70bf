/*
 * Binds three player control buttons whose root is a ConstraintLayout. There is no inflate method,
 * so callers must already hold the root view and pass it to bind. bind looks up the buttons and
 * throws if one is missing. Otherwise it returns an instance whose root is also exposed as
 * rootLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class PlayerControlsBinding4 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView forwardButton;

    @NonNull
    public final AppCompatImageView playPauseButton;

    /**
     * The root itself, not looked up by id, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView rewindButton;

    /**
     * Private, so bind is the only way to create an instance.
     */
    private PlayerControlsBinding4(@NonNull ConstraintLayout rootView,
                                   @NonNull AppCompatImageView forwardButton,
                                   @NonNull AppCompatImageView playPauseButton,
                                   @NonNull ConstraintLayout rootLayout,
                                   @NonNull AppCompatImageView rewindButton) {
        this.rootView = rootView;
        this.forwardButton = forwardButton;
        this.playPauseButton = playPauseButton;
        this.rootLayout = rootLayout;
        this.rewindButton = rewindButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks forward, then play/pause, then rewind; if play/pause and rewind are both missing,
     * only play/pause is reported.
     */
    @NonNull
    public static PlayerControlsBinding4 bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.forward_button;
            AppCompatImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
            if (forwardButton == null) {
                break missingId;
            }

            id = R.id.play_pause_button;
            AppCompatImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }

            // The cast happens before the rewind lookup, so a root of the wrong type fails with
            // ClassCastException even when rewind_button is missing.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.rewind_button;
            AppCompatImageView rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
                break missingId;
            }

            // Every button has passed its null check by this point.
            return new PlayerControlsBinding4((ConstraintLayout) rootView, forwardButton, playPauseButton,
                    rootLayout, rewindButton);
        }
        // id names the last button tried, which is the one that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
