package app.storage;

import android.content.Context;

/**
 * The device-side store the library client opens with its context; the client keeps it beside
 * its book repository and reads nothing from it yet.
 */
public class DataStore {

    private final Context context;

    public DataStore(Context context) {
        this.context = context;
    }
}
