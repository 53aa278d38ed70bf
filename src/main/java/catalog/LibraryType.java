/*
 * Turns a library type label into one of five constants and chooses the wording of a title's
 * action buttons from it. fromLabel compares the label with each constant's status text, ignoring
 * case, and falls back to DEFAULT for a null, empty or unknown label. The action methods come in
 * pairs, one returning a resolved string and one a resource id, and both follow the same rules:
 * CORPORATE uses the open label for reading and playing, the other types use read or play
 * depending on the format, and a null format means the title is already on loan.
 */
package catalog;

import android.content.Context;

import es.velvitro.digcomp.R;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;

/**
 * Library type to apply conditions for showing or not the different library actions
 *
 */
public enum LibraryType {

    CORPORATE("Corporate"),
    LIBRARY("Library"),
    ACADEMIC("Academic"),
    SCHOOL("School"),
    DEFAULT("Default")
    ;

    private final String status;

    LibraryType(String status){
        this.status = status;
    }

    public static LibraryType fromLabel(String libraryTypeLabel) {
        if(libraryTypeLabel != null && !libraryTypeLabel.isEmpty()) {
            for (LibraryType libraryType : LibraryType.values()) {
                // toString returns the status text, so for example "academic" matches ACADEMIC
                // through "Academic".
                if (libraryType.toString().equalsIgnoreCase(libraryTypeLabel)) {
                    return libraryType;
                }
            }
        }
        return LibraryType.DEFAULT;
    }

    /**
     * Get the appropiate READ mode string for the current library type
     */
    private String getReadText(Context context){
        if(this == CORPORATE)
            return context.getString(R.string.BUTTON_OPEN);
        return context.getString(R.string.BUTTON_READ);
    }

    /**
     * Get the appropiate PLAY mode string for the current library type
     */
    private String getPlayText(Context context){
        if(this == CORPORATE)
            return context.getString(R.string.BUTTON_OPEN);
        return context.getString(R.string.BUTTON_PLAY);
    }

    private int getReadResId(){
        if(this == CORPORATE)
            return R.string.BUTTON_OPEN;
        return R.string.BUTTON_READ;
    }

    private int getPlayResId(){
        if(this == CORPORATE)
            return R.string.BUTTON_OPEN;
        return R.string.BUTTON_PLAY;
    }

    public String getActionText(Context context, BookInfoFormat format){
        if(format == null)
            return context.getString(R.string.BUTTON_ALREADY_ON_LOAN);

        if(format.isAudioOrVideo())
            return getPlayText(context);

        return getReadText(context);
    }

    /**
     * Get the appropiate BORROW mode string for the current library type
     */
    public String getBorrowText(Context context){
        // ACADEMIC and CORPORATE get the access label; LIBRARY, SCHOOL and DEFAULT fall through to
        // borrow.
        switch (this){

            case ACADEMIC:
            case CORPORATE:
                return context.getString(R.string.BUTTON_ACCESS);
            case LIBRARY:
            default:
                return context.getString(R.string.BUTTON_BORROW);
        }
    }

    /**
     * Follows the same choices as getActionText but returns the resource id, for callers that
     * resolve the text later.
     */
    public int getActionResId(BookInfoFormat format){
        if(format == null)
            return R.string.BUTTON_ALREADY_ON_LOAN;

        if(format.isAudioOrVideo())
            return getPlayResId();

        return getReadResId();
    }

    @Override
    public String toString() {
        return status;
    }
}
