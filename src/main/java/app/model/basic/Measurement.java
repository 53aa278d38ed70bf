/*
 * Gson-mapped display value with text, percentage and visibility, plus a position into the text
 * that is clamped against the text's length when set.
 */
package app.model.basic;

import com.google.gson.annotations.SerializedName;

public class Measurement {

    @SerializedName("isVisible")
    private boolean visible;

    @SerializedName("text")
    private String text;

    @SerializedName("percentage")
    private double percentage;

    private int position=0;

    public int getPosition() {
        return this.position;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() { return visible; }

    public void setPosition(int value){
        // Nothing happens while text is null, so setText has to run first for a position to take
        // effect.
        if(this.text != null) {
            // Values above the length are clamped to the last index. With text "abc", 5 gives 2,
            // while 3 (equal to the length) is kept and negative values pass through unchanged.
            this.position = (value > this.text.length()) ? this.text.length() -1 : value;
        }
    }

    public void setPercentage(double value){
        percentage = value;
    }

    public void setText(String value){
        this.text = value;
    }

    public void setVisible(boolean value){
        visible = value;
    }

}
