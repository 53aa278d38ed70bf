/*
 * Moves and resizes the popup to the screen width reported by AppUtils minus 100, with the
 * content's measured height as its height. On API 23 and later, the first showAtLocation after
 * construction or dismiss only shows the popup, and each later call moves and resizes it instead.
 * On older versions every call shows the popup and then immediately moves and resizes it.
 */
package app.ui.photo;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import util.AppUtils;

public class FullWidthPopupWindow extends PopupWindow {
    private boolean firstShowPending = true;

    public FullWidthPopupWindow(Context context){
        super(context);
    }

    private void updateLocation(int x, int y) {
        View contentView = getContentView();
        // Measuring with UNSPECIFIED specs yields the content's natural height, which becomes the
        // popup height below.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        this.update(x, y, AppUtils.getScreenWidth(getContentView().getContext()) - 100, contentView.getMeasuredHeight());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        firstShowPending = true;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (firstShowPending) {
                super.showAtLocation(parent, gravity, x, y);
                firstShowPending = false;
            } else {
                updateLocation(x, y);
            }
        } else {
            super.showAtLocation(parent, gravity, x, y);
            updateLocation(x, y);
        }
    }
}
