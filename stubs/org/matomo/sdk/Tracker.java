// Stand-in for the Matomo Android SDK's Tracker: the Matomo tracker is not served by any registry
// here, and Matomo is an outside service. Tracked events are kept in memory, where the app can read
// them back (getTrackedEvents); nothing is sent to the Matomo server.
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {

    private final Matomo matomo;
    private final String apiUrl;
    private final int siteId;
    private final List<Event> trackedEvents = new ArrayList<>();

    Tracker(Matomo matomo, String apiUrl, int siteId) {
        this.matomo = matomo;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public void track(Event event) {
        synchronized (trackedEvents) {
            trackedEvents.add(event);
        }
    }

    public List<Event> getTrackedEvents() {
        synchronized (trackedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(trackedEvents));
        }
    }

    /** One tracked event: its category, action and name. */
    public static final class Event {
        public final String category;
        public final String action;
        public final String name;

        public Event(String category, String action, String name) {
            this.category = category;
            this.action = action;
            this.name = name;
        }
    }
}
