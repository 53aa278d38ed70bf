/*
 * Binds an existing player controls view, rooted at a ConstraintLayout, to five image buttons:
 * forward, next, play/pause, previous and rewind. bind checks them in that order and throws a
 * NullPointerException naming the first missing id, so every returned instance has all five. The
 * root itself is exposed both as getRoot() and as controlsLayout. There is no inflate method, so
 * callers pass in a view inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class PlayerControlsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView forwardButton;

    @NonNull
    public final AppCompatImageView nextButton;

    @NonNull
    public final AppCompatImageView playPauseButton;

    /**
     * Same object as rootView; bind takes it from the root, not from a lookup.
     */
    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final AppCompatImageView prevButton;

    @NonNull
    public final AppCompatImageView rewindButton;

    private PlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView forwardButton,
            @NonNull AppCompatImageView nextButton, @NonNull AppCompatImageView playPauseButton,
            @NonNull ConstraintLayout controlsLayout, @NonNull AppCompatImageView prevButton,
            @NonNull AppCompatImageView rewindButton) {
        this.rootView = rootView;
        this.forwardButton = forwardButton;
        this.nextButton = nextButton;
        this.playPauseButton = playPauseButton;
        this.controlsLayout = controlsLayout;
        this.prevButton = prevButton;
        this.rewindButton = rewindButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerControlsBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            // Lookup order decides which id is reported: with both forward_button and
            // rewind_button missing, the break happens at forward_button.
            id = R.id.forward_button;
            AppCompatImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
            if (forwardButton == null) {
                break missingId;
            }
            id = R.id.next_button;
            AppCompatImageView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = R.id.play_pause_button;
            AppCompatImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }
            // Placed between lookups but never fails with the missing-id error; a root of another
            // class throws ClassCastException at this cast.
            ConstraintLayout controlsLayout = (ConstraintLayout) rootView;
            id = R.id.prev_button;
            AppCompatImageView prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) {
                break missingId;
            }
            id = R.id.rewind_button;
            AppCompatImageView rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
                break missingId;
            }
            return new PlayerControlsBinding((ConstraintLayout) rootView, forwardButton, nextButton, playPauseButton,
                    controlsLayout, prevButton, rewindButton);
        }
        // id still holds the value set just before the failed lookup, so getResourceName resolves
        // that view's name, for example package:id/prev_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
