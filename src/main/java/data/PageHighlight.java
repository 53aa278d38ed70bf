package data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import sources.RecordSource;

/**
 * A highlight as the page's highlights plugin gives it back (getHighlight, also after adding,
 * recolouring or removing one): its id, its type (the colour, e.g. "highlight-yellow"), its CFI
 * in the chapter and the text it covers. A new BookRecord is built from it.
 */
public class PageHighlight implements RecordSource {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("CFI")
    private String cfi;

    @SerializedName("selectedText")
    private String selectedText;

    /**
     * The page's answer (a JSON object); an answer that is not one (null, empty) gives a highlight
     * with no values, whose record gets a new id.
     */
    public static PageHighlight parse(String json) {
        PageHighlight highlight = null;
        try {
            highlight = new Gson().fromJson(json, PageHighlight.class);
        } catch (JsonParseException ignored) {
            // Not a highlight object.
        }
        return highlight != null ? highlight : new PageHighlight();
    }

    @Override
    public String getUuid() {
        return id != null ? id : "";
    }

    @Override
    public String getLocalPath() {
        return type;
    }

    @Override
    public String getCover() {
        return selectedText;
    }

    @Override
    public String getThumbnail() {
        return cfi;
    }
}
