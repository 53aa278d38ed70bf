/*
 * Button whose look follows a suggestion status: each of the four statuses sets its own
 * background, label and text colour, and the current status can be read back. New buttons start in
 * ADD_SUGGEST.
 */
package velvitro.reader.cyraVel.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import es.velvitro.digcomp.R;

import compat.ColorResolver;

public class AddCyraVelButton extends AppCompatButton {

    private SuggestStatus status;

    public AddCyraVelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSuggestedStatus(SuggestStatus.ADD_SUGGEST);
    }

    public SuggestStatus getStatus() {
        return status;
    }

    /**
     * NOT_SUGGEST is the only status using the plain border and color_106; the other three use the
     * coloured border and color_113. A null status matches no branch, so it is stored but the
     * appearance is left unchanged.
     */
    public void setSuggestedStatus(SuggestStatus status) {
        this.status = status;
        if (this.status == SuggestStatus.ADD_SUGGEST) {
            setBackground(ColorResolver.getDrawable(getContext(), R.drawable.background_button_border_colored_suggest_view));
            setText(R.string.SUGGESTIONS_ADD_SUGGESTION);
            setTextColor(ColorResolver.getColor(getContext(), R.color.color_113));
        } else if (status == SuggestStatus.NOT_SUGGEST) {
            setBackground(ColorResolver.getDrawable(getContext(), R.drawable.background_button_border_suggest_view));
            setTextColor(ColorResolver.getColor(getContext(), R.color.color_106));
            setText(R.string.SUGGESTIONS_OPL_DELETE_SUGGESTION);
        } else if (status == SuggestStatus.REQUEST_SUGGEST) {
            setBackground(ColorResolver.getDrawable(getContext(), R.drawable.background_button_border_colored_suggest_view));
            setText(R.string.SUGGESTIONS_OPL_SUGGEST_MORE_COPIES);
            setTextColor(ColorResolver.getColor(getContext(), R.color.color_113));
        } else if (status == SuggestStatus.REFUSED_SUGGEST) {
            setBackground(ColorResolver.getDrawable(getContext(), R.drawable.background_button_border_colored_suggest_view));
            setText(R.string.SUGGESTIONS_OPL_SUGGESTION_REJECTED);
            setTextColor(ColorResolver.getColor(getContext(), R.color.color_113));
        }
        // Runs for every status and removes the state-driven animator, so pressing gives no
        // animated state change such as elevation.
        setStateListAnimator(null);
    }

    /**
     * Each constant carries its own string for toString. NOT_SUGGEST returns "NOT_SUGGESTED",
     * which differs from its constant name, so the string cannot be passed back to valueOf.
     */
    public enum SuggestStatus {
        ADD_SUGGEST("ADD_SUGGEST"),
        NOT_SUGGEST("NOT_SUGGESTED"),
        REFUSED_SUGGEST("REFUSED_SUGGEST"),
        REQUEST_SUGGEST("REQUEST_SUGGEST");

        private final String status;

        SuggestStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return status;
        }
    }
}
