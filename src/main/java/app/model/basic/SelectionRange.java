/*
 * Rectangle-style value built from a JSONObject with eight integer keys. Every value appears in
 * toString, but only some have getters.
 */
package app.model.basic;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectionRange {

    private int height;
    private int width;
    private int bottom;
    private int left;
    private int right;
    private int y;
    private int top;
    private int x;

    public SelectionRange(final JSONObject json) {
        // The keys are read in this order, and a missing or non-integer key throws JSONException,
        // which is swallowed. Fields read before the failure keep their values and the rest stay
        // 0: if top is missing, height and width are set, while top, bottom, left, right, x and y
        // remain 0.
        try {
            this.height = json.getInt("height");
            this.width = json.getInt("width");
            this.top = json.getInt("top");
            this.bottom = json.getInt("bottom");
            this.left = json.getInt("left");
            this.right = json.getInt("right");
            this.x = json.getInt("x");
            this.y = json.getInt("y");
        } catch (JSONException ex) {
            // Ignore
        }

    }

    public int getHeight() {
        return this.height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() { return this.top; }

    public int getY() { return this.y; }

    public int getBottom() { return this.bottom; }

    @Override
    public String toString()
    {
        return "SelectionRange [" + "height = " + height + ", width = " + width + ", bottom = " + bottom + ", left = " + left + ", right = " + right +  ", y = " + y +  ", top = " + top +  ", x = " + x + "]";
    }

}
