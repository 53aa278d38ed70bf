/*
 * Builds a launch intent once in the constructor and starts it on each launch call. The flag
 * chooses between MainActivity and LibraryInformationBookActivity, and the record travels as an
 * extra.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.libraryInformationBook.view.LibraryInformationBookActivity;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader_kotlin.ui.main.MainActivity;

public class RecordLauncher {

    private final Context context;
    private final Intent launchIntent;

    public RecordLauncher(Context context, Record record, boolean isUserSpecial) {
        this.context = context;

        launchIntent = new Intent(
                context,
                isUserSpecial ? MainActivity.class : LibraryInformationBookActivity.class
        );

        launchIntent.setAction("velvitro.reader.libraryInformationBook.view.action");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.putExtra("bundler_record_id", record);
    }

    public void launch() {
        // Reuses the same intent, so repeated calls start the same screen with the same record.
        context.startActivity(launchIntent);
    }
}
