/*
 * A searchable spinner that lets only alternate ACTION_UP events reach the base spinner's touch
 * handling, using a static flag shared by every instance.
 */
package velvitro.reader.utils.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import spinner.BaseSearchableSpinner;

@SuppressLint("ParcelCreator")
public class CustomSearchableSpinner extends BaseSearchableSpinner implements Parcelable {

    /**
     * Because the flag is static, a tap on one spinner changes whether the next ACTION_UP on any
     * other spinner is forwarded.
     */
    public static boolean suppressTouch;

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void unlockTouch() {
        CustomSearchableSpinner.suppressTouch = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Only every other ACTION_UP reaches the spinner; the flag is reset after a short delay.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An ACTION_UP that is forwarded returns before any reset is scheduled, so the flag is
        // cleared only by a later event: a second ACTION_UP, or the delayed unlock that every
        // other event posts. Events that are not ACTION_UP are consumed here and never forwarded.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!CustomSearchableSpinner.suppressTouch) {
                suppressTouch = true;
                return super.onTouch(v, event);
            } else {
                suppressTouch = false;
            }
        }

        // new Handler() binds to the calling thread's looper, which for touch events is the UI
        // thread, so the unlock runs there 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(CustomSearchableSpinner::unlockTouch, 500);

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
