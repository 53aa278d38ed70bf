/*
 * Hosts the suggestion search screen and forwards back presses, menu selections and activity
 * results to the AddCyraVelFragment it finds in its layout. On tablets the filters live in a
 * locked drawer that only code opens or closes. Closing that drawer also tells the fragment to
 * show its main content again. Drawer calls throughout use the same gravity value, 8388613.
 */
package velvitro.reader.cyraVel.view;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

import es.velvitro.digcomp.R;

import java.util.ArrayList;

import app.userlists.BaseActivity;
import util.AppUtils;
import compat.ColorResolver;

public class AddCyraVelActivity extends BaseActivity {

    /**
     * Assigned only on tablets, so the back and menu handlers check it for null before using it.
     */
    private DrawerLayout drawerLayout;
    /**
     * Looked up at the end of onCreate; the drawer listener reads this field only when the drawer
     * closes.
     */
    private AddCyraVelFragment fragment;

    /**
     * Restores the fragment's main content before closing the drawer, so the screen under the
     * drawer is visible again.
     */
    public void closeFilterDrawer() {
        fragment.setSecondaryVisible(false);
        drawerLayout.closeDrawer(8388613);
    }

    public void showFilters(SuggestFiltersFragment filters) {
        // Replaces the drawer contents only the first time; a fragment that is already added is
        // reused as it is.
        if (!filters.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.filterContainer, filters).commit();
        }

        // Toggles the drawer, so calling this twice opens it and then closes it again.
        if (drawerLayout.isDrawerOpen(8388613)) {
            drawerLayout.closeDrawer(8388613);
        } else {
            drawerLayout.openDrawer(8388613);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 is read as a speech recognition result. Only an OK result with data is
        // applied, and an empty result list submits an empty string.
        if (requestCode == 8) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (resultCode == RESULT_OK)
                    fragment.applySearchText(result.size() > 0 ? result.get(0) : "");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters: an open drawer is closed first. Otherwise the fragment gets a chance to pop
     * its own screens, and the activity finishes only when the fragment reports nothing was
     * handled.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(8388613)) {
            closeFilterDrawer();
        } else if (!fragment.canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_suggest_search);
        setupBaseViews();

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (AppUtils.isTablet()) {
            drawerLayout = findViewById(R.id.drawerLayout);
            // Locking the drawer closed stops swipe gestures, so only showFilters and
            // closeFilterDrawer move it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    fragment.setSecondaryVisible(false);
                }
            });
        }

        setStatusBarColor(ColorResolver.getColor(this, R.color.color_106));
        fragment = (AddCyraVelFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_add_suggest_purchase_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer is open, any menu item, including home, just closes it and consumes the
        // event.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(8388613)) {
            closeFilterDrawer();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
