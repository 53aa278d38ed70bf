/*
 * A RecyclerView item animator with change animations turned off, so updated items redraw in
 * place.
 */
package app.util;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class NoChangeAnimationItemAnimator extends DefaultItemAnimator {

    public NoChangeAnimationItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
