/*
 * Compound view showing a purchase status as a text label next to a coloured circle icon. The
 * constructor inflates the layout and finds both child views. Either setStatus overload then fills
 * the label from the status's label resource and picks the icon.
 */
package velvitro.reader.cyraVel.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import purchase.PurchaseStatus;

import es.velvitro.digcomp.R;

import compat.ColorResolver;

public class CyraVelStatusTextView extends LinearLayout {

    TextView statusText;
    ImageView statusIcon;

    public CyraVelStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    /**
     * WAITING, BOUGHT and REFUSED each get their own circle. Any other status falls through to the
     * white circle.
     */
    private void updateIcon(String status) {
        if (PurchaseStatus.valueOf(status) == PurchaseStatus.WAITING) {
            statusIcon.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.circle_color_waiting));
        } else if (PurchaseStatus.valueOf(status) == PurchaseStatus.BOUGHT) {
            statusIcon.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.circle_color_green));
        } else if (PurchaseStatus.valueOf(status) == PurchaseStatus.REFUSED) {
            statusIcon.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.circle_color_red));
        } else {
            statusIcon.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.circle_color_white));
        }
    }

    private void inflateLayout(Context context) {
        // attachToRoot is true, so the returned view is this layout. The lookups below search the
        // inflated children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_status_textview, this, true);
        statusText = v.findViewById(R.id.text_status);
        statusIcon = v.findViewById(R.id.icon_status);
    }

    public void setStatus(String status) {
        // Converts the raw string with PurchaseStatus.fromValue, then uses the same path as the
        // typed overload.
        setStatus(PurchaseStatus.fromValue(status));
    }

    public void setStatus(PurchaseStatus status) {
        statusText.setText(getContext().getString(status.getLabelRes()));
        // The icon is chosen by passing the status's toString through PurchaseStatus.valueOf
        // inside updateIcon.
        updateIcon(status.toString());
    }
}
