/*
 * Builds and fires the intent that opens InformationActivity, either for a PublicPage type or for
 * a custom title and URL. The extras use the same keys the activity reads. start() launches the
 * wrapped intent rather than this object, so only extras on the inner intent are delivered.
 */
package velvitro.reader.information.view.intent;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.information.view.InformationActivity;

import app.links.PublicPage;

public class InformationIntent extends Intent {
    private final Intent intent;
    private final Context context;

    public InformationIntent(Context context, PublicPage informationType){
        this.context = context;

        this.intent = new Intent(context, InformationActivity.class);
        // A running activity is reused and gets these extras through onNewIntent.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.intent.putExtra("information_load_type_intent_param", informationType.getNumVal());
    }

    public InformationIntent(Context context, String informationTitle, String informationUrl){
        this.context = context;

        this.intent = new Intent(context, InformationActivity.class);
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.intent.putExtra("information_custom_title", informationTitle);
        this.intent.putExtra("information_custom_url", informationUrl);
    }

    public void start()
    {
        context.startActivity(intent);
    }
}
