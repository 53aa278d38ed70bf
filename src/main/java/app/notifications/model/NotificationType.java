/*
 * Notification categories, each with a numeric code and a string key. A static map built when the
 * class loads turns codes back into constants.
 */
package app.notifications.model;

import java.util.HashMap;
import java.util.Map;

public enum NotificationType {
    NOTIFICATION_HOLD(1),
    NOTIFICATION_EXPIRED(2),
    NOTIFICATION_NORMAL(3),
    NOTIFICATION_UNLINKED(4),
    NOTIFICATION_DOWNLOAD_FILE(5),
    NOTIFICATION_REMINDER(99);

    /**
     * Filled by the static block from values(). The codes are all distinct, so each code maps to
     * exactly one constant.
     */
    private static final Map<Integer, NotificationType> map = new HashMap<>();

    public int getValue() {
        return numVal;
    }

    private final int numVal;

    static {

        // Enum constructors cannot touch static fields, so the map is filled here, after the
        // constants exist and the map field above has been created.
        final NotificationType[] notificationTypes = NotificationType.values();
        for (final NotificationType notificationType : notificationTypes) {
            map.put(notificationType.getValue(), notificationType);
        }
    }

    NotificationType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Returns null for a code not in the map, such as 0 or 6. Only 1 to 5 and 99 resolve.
     */
    public static NotificationType fromValue(int pageType) {
        return map.get(pageType);
    }

    public String getKey() {
        switch (this) {
            case NOTIFICATION_EXPIRED:
                return "notification_expired";
            case NOTIFICATION_HOLD:
                return "notification_hold";
            case NOTIFICATION_UNLINKED:
                return "notification_unlinked";
            case NOTIFICATION_DOWNLOAD_FILE:
                return "notification_file";
            case NOTIFICATION_REMINDER:
                return "notification_reminder";
            // NOTIFICATION_NORMAL reaches this default branch. Note that
            // NOTIFICATION_DOWNLOAD_FILE maps to "notification_file", not to a key matching its
            // constant name.
            default:
                return "notification_normal";
        }
    }
}
