/*
 * Shows the font families in a full-width popup list and applies the one the user taps.
 * Construction creates the adapter and sizes the list, and theme changes arrive through
 * updateSettings, which redraws the rows. Showing the popup checks the current family's row and,
 * half a second later, moves input and accessibility focus onto the list. A touch release selects
 * a family through ReaderSettingsActions and dismisses the popup.
 */
package app.ui.fontpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Adapter;
import android.widget.ListView;

import app.reader.settings2.ReaderTheme;
import app.ui.binding.FontFamilyPopupBinding;
import app.ui.photo.FullWidthPopupWindow;
import reader.ReaderSettingsActions;

public class FontFamilyPopup extends FullWidthPopupWindow {

    private final ReaderSettingsActions itemListener;

    private FontFamilyPopupBinding binding;
    private FontFamilyAdapter adapter;

    public FontFamilyPopup(Context context, ReaderSettingsActions itemListener) {
        super(context);
        this.itemListener = itemListener;
        initialize(context);
    }

    private void initialize(Context context) {
        binding = FontFamilyPopupBinding.inflate(LayoutInflater.from(context));

        setContentView(binding.getRoot());
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(10f);

        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);

        this.adapter = new FontFamilyAdapter(context);
        binding.listFontFamily.setAdapter(adapter);
        binding.listFontFamily.setOnTouchListener(this::onListTouch);
        // Must run after setAdapter, because it measures the rows through the list's adapter.
        measureListHeight(binding.listFontFamily);
    }

    private boolean onListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int position = binding.listFontFamily.pointToPosition((int) event.getX(), (int) event.getY());
            // pointToPosition returns -1 when the release lands on no row, for example below the
            // last item, so the first family in the adapter is chosen instead.
            itemListener.setFontFamily(adapter.getItem(position >= 0 ? position : 0));
            dismiss();
        }
        // Returning false lets the ListView handle the touch as well.
        return false;
    }

    private void focusList() {
        binding.listFontFamily.requestFocus();
        binding.listFontFamily.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    private void measureListHeight(ListView listView) {

        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A 0 spec is UNSPECIFIED mode, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example, six rows of 48 px with 1 px
        // dividers give 288 + 5 = 293 px, so the list shows every row without scrolling.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public void updateSettings(ReaderTheme settings) {
        if (adapter != null) {
            adapter.setSettings(settings);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        binding.listFontFamily.postDelayed(this::focusList, 500);
        // Checks the row whose position equals the current family's getNumVal().
        binding.listFontFamily.setItemChecked(itemListener.getEltaRo().fontFamily.getNumVal(), true);
        super.showAtLocation(parent, gravity, x, y);
    }
}
