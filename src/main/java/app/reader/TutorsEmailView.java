/*
 * Operations a screen exposes for its loader, fullscreen mode, back handling, refresh, closing and
 * fragment manager.
 */
package app.reader;

import androidx.fragment.app.FragmentManager;

public interface TutorsEmailView {
    void showLoader();
    void hideLoader();
    void setFullscreen(boolean fullscreen);
    void onBackPressed();
    void refresh();
    FragmentManager getFragment();
    void close();
}
