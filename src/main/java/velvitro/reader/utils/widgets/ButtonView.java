/*
 * A button whose label and colour scheme both follow an integer type code. The code comes from
 * layout attribute index 1 (default LOAN, 0) or from later calls to setTypeButton, and it matches
 * the ButtonType values returned by getValue. For each code, setTypeButton picks an outlined or
 * coloured style and an upper-cased label. The format field affects only code 3, and setFormat
 * reapplies the current code so that label is rebuilt. forceOutline, read from attribute index 0,
 * wins over the coloured style because every style change goes through setStyleButton.
 * ButtonType.getStringResId gives a parallel mapping from codes to string resource IDs.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import es.velvitro.digcomp.R;

import app.bookshelf.nav.ResourceIds;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;

import util.AppUtils;

import compat.ColorResolver;

public class ButtonView extends AppCompatButton {

    /**
     * Only the int codes from getValue are stored and tested by the switches below, never the
     * constants themselves, so a constant's number must stay in step with both switches.
     */
    public enum ButtonType {
        LOAN(0),
        HOLD(1),
        PREVIEW(2),
        ON_LOAN(3),
        VISUALIZE(4),
        CANCEL_HOLD(5),
        DOWNLOAD_EPUB(6),
        DOWNLOAD_PDF(7),
        SAVE(8),
        CANCEL(9),
        STYLE_BORDER(10),
        STYLE_OUTLINE(11),
        SEND(12),
        /**
         * Code 13, which takes the renew-loan branch everywhere the code is switched on.
         */
        RENEW(13),
        ACCEPT(14),
        DOWNLOAD(15),
        ALREADY_HOLD(16),
        LOAN_NOT_STYLE(17),
        LOAN_SHOW_ALL(18),
        DOWNLOAD_CERTIFICATE(19);

        /**
         * The number that typeButton holds and that the switches in getStringResId and
         * setTypeButton compare against.
         */
        private final int numVal;

        ButtonType(int numVal) {
            this.numVal = numVal;
        }

        public int getValue() {
            return numVal;
        }

        /**
         * Switches on the buttonType argument, not on the constant it is called on, so
         * ButtonType.LOAN.getStringResId(3, f) still returns AppUtils.getFormatButtonId(f). Code
         * 17, like any code not listed, falls to the default borrow ID.
         */
        public int getStringResId(int buttonType, BookInfoFormat format) {
            switch (buttonType) {
                case 0:
                    return R.string.BUTTON_BORROW;
                case 1:
                    return R.string.BUTTON_HOLD;
                case 2:
                    return R.string.STRING_CATALOGUE_PREVIEW;
                case 3:
                    return AppUtils.getFormatButtonId(format);
                case 4:
                    return R.string.BUTTON_OPEN;
                case 5:
                    return R.string.HOLDS_CANCEL_BUTTON;
                case 6:
                    return R.string.STRING_RECORD_LABEL_DOWNLOAD_EPUB;
                case 7:
                    return R.string.STRING_RECORD_LABEL_DOWNLOAD_PDF;
                case 8:
                    return R.string.STRING_SAVE;
                case 9:
                    return R.string.REUSABLE_KEY_CANCEL;
                case 18:
                    return R.string.ACCESSIBILITY_VIEW_ALL;
                case 12:
                    return R.string.SIGNUP_SEND_FORM;
                case 13:
                    return R.string.STRING_LIBRARY_ITEM_RENEW_LOAN;
                case 14:
                    return R.string.REUSABLE_KEY_ACCEPT;
                case 15:
                    return R.string.REUSABLE_KEY_DOWNLOAD;
                case 16:
                    return R.string.BUTTON_ALREADY_ON_HOLD;
                case 19:
                    return R.string.BUTTON_DOWNLOAD_CERTIFICATE;
                // These two codes only change the style and carry no label, so -1 is returned in
                // place of a resource ID.
                case 10:
                case 11:
                    return -1;
                default:
                    return AppUtils.getBorrowButtonId();
            }
        }
    }

    /**
     * Stays LOAN until the layout attribute or setTypeButton replaces it. getTypeButton returns
     * this raw int.
     */
    private int typeButton = ButtonType.LOAN.getValue();
    /**
     * Null until setFormat is called. Only code 3 reads it, to build its label.
     */
    private BookInfoFormat format = null;
    /**
     * Set only from the layout attribute. When true, no type can get the coloured style.
     */
    private boolean forceOutline = false;

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 holds the type code and index 0 holds forceOutline. The finally block recycles
        // the TypedArray even if a read throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.buttonViewStyleable);
        try {
            typeButton = attributes.getInt(1, ButtonType.LOAN.getValue());
            forceOutline = attributes.getBoolean(0, false);
        } finally {
            attributes.recycle();
        }

        // Runs after the attributes are read, so the first setTypeButton call applies the type
        // from the layout rather than the field's default.
        initStyle(context);
    }

    private void initStyle(Context context) {
        setTypeButton(typeButton);
        setTextSize(14f);
        // A null state list animator removes the press-state elevation animation that the platform
        // button would otherwise run.
        setStateListAnimator(null);
    }

    public int getTypeButton() {
        return typeButton;
    }

    /**
     * Reapplying the stored code relabels a code-3 button with the new format. For any other code
     * it just sets the same style and text again.
     */
    public void setFormat(BookInfoFormat format) {
        this.format = format;
        setTypeButton(typeButton);
    }

    /**
     * An outline (transparent background with app_color text) is used when it is forced or when
     * the coloured style is not requested. Otherwise the button gets the coloured rounded
     * background with color_04 text.
     */
    public void setStyleButton(boolean isColouredButton) {
        if (forceOutline || !isColouredButton) {
            setBackground(ColorResolver.getDrawable(getContext(), R.drawable.background_button_outline_solid_transparent));
            setTextColor(ColorResolver.getColor(getContext(), R.color.app_color));
        } else {
            setBackground(ColorResolver.getDrawable(getContext(), R.drawable.background_button_colored_rounded_4));
            setTextColor(ColorResolver.getColor(getContext(), R.color.color_04));
        }
    }

    /**
     * The code is stored before styling so that getTypeButton and a later setFormat see it.
     * Example: setTypeButton(4) gives the coloured style and the upper-cased BUTTON_OPEN text,
     * while setTypeButton(0) or an unlisted code such as 42 reaches the default branch and shows
     * the coloured borrow label.
     */
    public void setTypeButton(int type) {
        typeButton = type;
        switch (type) {
            case 1:
                setStyleButton(false);
                setText(getResources().getString(R.string.BUTTON_HOLD).toUpperCase());
                break;
            case 2:
                setStyleButton(false);
                setText(getResources().getString(R.string.STRING_CATALOGUE_PREVIEW).toUpperCase());
                break;
            case 3:
                setStyleButton(false);
                // The text depends on the current format field, so a later setFormat call is what
                // refreshes it.
                setText(AppUtils.getFormatLabel(getContext(), format).toUpperCase());
                break;
            case 4:
                setStyleButton(true);
                setText(getContext().getString(R.string.BUTTON_OPEN).toUpperCase());
                break;
            case 5:
                setStyleButton(false);
                setText(getContext().getString(R.string.HOLDS_CANCEL_BUTTON).toUpperCase());
                break;
            case 6:
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_RECORD_LABEL_DOWNLOAD_EPUB).toUpperCase());
                break;
            case 7:
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_RECORD_LABEL_DOWNLOAD_PDF).toUpperCase());
                break;
            case 8:
                setStyleButton(true);
                setText(getContext().getString(R.string.STRING_SAVE).toUpperCase());
                break;
            case 9:
                setStyleButton(false);
                setText(getContext().getString(R.string.REUSABLE_KEY_CANCEL).toUpperCase());
                break;
            // Codes 10 and 11 set only the style and leave whatever text the button already shows.
            case 10:
                setStyleButton(true);
                break;
            case 11:
                setStyleButton(false);
                break;
            case 12:
                setStyleButton(true);
                setText(getContext().getString(R.string.SIGNUP_SEND_FORM).toUpperCase());
                break;
            case 13:
                setStyleButton(false);
                setText(getContext().getString(R.string.STRING_LIBRARY_ITEM_RENEW_LOAN).toUpperCase());
                break;
            case 14:
                setStyleButton(true);
                setText(getContext().getString(R.string.REUSABLE_KEY_ACCEPT).toUpperCase());
                break;
            case 15:
                setStyleButton(true);
                setText(getContext().getString(R.string.REUSABLE_KEY_DOWNLOAD).toUpperCase());
                break;
            case 16:
                setStyleButton(false);
                setText(getContext().getString(R.string.BUTTON_ALREADY_ON_HOLD).toUpperCase());
                break;
            // Shows the same borrow label as the default branch, but in the outlined style.
            case 17:
                setStyleButton(false);
                setText(AppUtils.getBorrowLabel(getContext()).toUpperCase());
                break;
            case 18:
                setStyleButton(false);
                setText(getContext().getString(R.string.ACCESSIBILITY_VIEW_ALL).toUpperCase());
                break;
            case 19:
                setStyleButton(false);
                setText(getContext().getString(R.string.BUTTON_DOWNLOAD_CERTIFICATE).toUpperCase());
                break;
            // Covers LOAN (0) and every code without its own case.
            default:
                setStyleButton(true);
                setText(AppUtils.getBorrowLabel(getContext()).toUpperCase());
        }
    }
}
