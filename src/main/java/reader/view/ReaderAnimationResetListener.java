/*
 * Resets the reader fragment's cover-slide state when the cover's exit animation ends. It clears
 * the in-progress flag and the offset, hides the cover and moves it back to its resting position.
 */
package reader.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ReaderAnimationResetListener extends AnimatorListenerAdapter {

    final ReaderFragment owner;

    ReaderAnimationResetListener(ReaderFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.isAnimatingOut = false;
        owner.slideOffset = 0;
        owner.coverImage.setVisibility(View.INVISIBLE);
        owner.coverImage.setTranslationX(0);
        super.onAnimationEnd(animation);
    }
}
