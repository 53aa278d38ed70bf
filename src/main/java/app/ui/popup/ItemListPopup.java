/*
 * A full-width popup that shows a list from a supplied themed adapter and opens above its anchor.
 * setItemsAdapter sizes the list to fit its items, and showAtLocation uses that height to lift the
 * popup, so the adapter should be set before showing. If it is not, the height stays 0 and no
 * offset is applied. Showing also moves accessibility focus to the list after a delay.
 */
package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.reader.settings.ThemedListAdapter;
import app.reader.settings2.ReaderTheme;
import app.ui.binding.LayoutPopupLanguageBinding;
import app.ui.photo.FullWidthPopupWindow;
import util.AppUtils;

public class ItemListPopup extends FullWidthPopupWindow {

    private LayoutPopupLanguageBinding binding;
    /**
     * Pixel height of the list, recomputed on each setItemsAdapter call.
     */
    private int listHeight = 0;


    public ItemListPopup(Context context) {
        super(context);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        binding = LayoutPopupLanguageBinding.inflate(LayoutInflater.from(context));

        setContentView(binding.getRoot());

        setBackgroundDrawable(null);
        // The window accepts touches, including outside ones, but does not take focus.
        setElevation(24f);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
    }

    private void requestAccessibilityFocus() {
        binding.listLanguage.requestFocus();
        binding.listLanguage.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    public void setItemsAdapter(ThemedListAdapter adapter) {

        binding.listLanguage.setLayoutManager(new LinearLayoutManager(binding.listLanguage.getContext()));

        binding.listLanguage.setAdapter(adapter);
        listHeight = 0;
        // Each row counts as 48dp, plus 16dp once for the whole list. Three items give 3 × 48 + 16
        // = 160dp, converted to pixels.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            listHeight += AppUtils.pxFromDp(48);
        }
        listHeight += AppUtils.pxFromDp(16);

        ViewGroup.LayoutParams params = binding.listLanguage.getLayoutParams();
        params.height = listHeight;

        binding.listLanguage.setLayoutParams(params);
        binding.listLanguage.requestLayout();
    }

    public void applyBackground(ReaderTheme theme) {
        binding.container.setBackground(theme.getButtonBackground(binding.listLanguage.getContext(),
                false, false));
    }

    /**
     * Changes the list's layout width, not the popup window's own width, since super is not
     * called.
     */
    @Override
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = binding.listLanguage.getLayoutParams();
        params.width = width;

        binding.listLanguage.setLayoutParams(params);
        binding.listLanguage.requestLayout();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // Posted on the list, so the focus request runs 500 ms later, after the show call below
        // has returned.
        binding.listLanguage.postDelayed(this::requestAccessibilityFocus, 500);
        // Show the popup above the anchor point by the height of the list
        super.showAtLocation(parent, gravity, x, y - listHeight);
    }

}
