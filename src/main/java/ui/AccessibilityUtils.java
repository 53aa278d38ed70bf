package ui;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Accessibility state of the device.
 */
public class AccessibilityUtils {

    /**
     * True when a screen reader explores the screen by touch (for example TalkBack).
     */
    public static boolean isAccessibilityTouchEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
