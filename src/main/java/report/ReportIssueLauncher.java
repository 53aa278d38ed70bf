package report;

import android.app.Activity;
import android.content.Intent;

import velvitro.reader_kotlin.ui.recordcard.view.ReportIssueActivity;

/**
 * Opens the report-issue screen for one record; the screen reads the id from KEY_RECORDID.
 */
public class ReportIssueLauncher {

    private final Activity activity;
    private final String recordId;

    public ReportIssueLauncher(Activity activity, String recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    public void launch() {
        Intent intent = new Intent(activity, ReportIssueActivity.class);
        intent.putExtra("KEY_RECORDID", recordId);
        activity.startActivity(intent);
    }
}
