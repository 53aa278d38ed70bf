/*
 * Holds a reading position in a book: CFI, href, idref, spine index, title, a page number and a
 * list of spine items, each carrying a content CFI, id and href. It can be built empty, or from a
 * JSONObject whose keys idref, href, cfi, index, title and hrefs are read in that order. The
 * setters then let callers update the position field by field. currentPage is never read from JSON
 * and starts at 0.
 */
package app.reader.position;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookPosition {

    public static class SpineItem {
        private final String contentCfi;
        private final String id;
        private final String href;

        SpineItem(String contentCfi, String id, String href) {
            this.contentCfi = contentCfi;
            this.id = id;
            this.href = href;
        }

        public String getContentCfi() {
            return contentCfi;
        }

        public String getId() {
            // The literal text "null", in any letter case, is treated like a missing id and turned
            // into an empty string. getHref below follows the same rule.
            if (this.id != null && !this.id.equalsIgnoreCase("null")) {
                return this.id;
            }
            return "";
        }

        public String getHref() {
            if (this.href != null && !this.href.equalsIgnoreCase("null")) {
                return this.href;
            }
            return "";
        }
    }

    private int currentPage;
    private int index;
    private String cfi;
    private String href;
    private String idRef;
    private String title;
    private ArrayList<SpineItem> spineItems;


    public BookPosition() {
        this.idRef = "";
        this.href = "";
        this.cfi = "";
        this.index = 0;
        this.title = "";
        this.spineItems = new ArrayList<>();
    }

    public BookPosition(JSONObject json) {
        // Defaults are set first, so a JSONException partway through leaves the later fields at
        // these values while fields already read keep theirs. For example, JSON lacking "title"
        // keeps idref, href, cfi and index, but gets an empty title and no spine items.
        this.idRef = "";
        this.href = "";
        this.cfi = "";
        this.index = 0;
        this.title = "";
        this.spineItems = new ArrayList<>();

        try {
            this.idRef = json.getString("idref");
            this.href = json.getString("href");
            this.cfi = json.getString("cfi");
            this.index = json.getInt("index");
            this.title = json.getString("title");
            JSONArray hrefs = json.getJSONArray("hrefs");
            // Each hrefs entry needs a nested "cfi" object with "contentCFI", plus "id" and
            // "href". A bad entry ends the loop through the catch below, keeping the items added
            // before it.
            for (int position = 0; position < hrefs.length(); position++) {
                JSONObject item = hrefs.getJSONObject(position);
                if(item != null) {
                    SpineItem spineItem = new SpineItem(item
                            .getJSONObject("cfi")
                            .getString("contentCFI"), item.getString("id"),
                            item.getString("href"));
                    spineItems.add(spineItem);
                }
            }
        } catch (JSONException ex) {

        }
    }

    public String getCfi() {
        return this.cfi;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public String getHref () {
        return  this.href;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this position.
     */
    public ArrayList<SpineItem> getSpineItems() {
        return spineItems;
    }

    public String getIdRef () {
        return this.idRef;
    }

    public int getIndex() {
        return this.index;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCfi(String cfi) {
        this.cfi = cfi;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setSpineItems(ArrayList<SpineItem> items) {
        // Copies the given items into a fresh list, so later changes to the argument do not reach
        // this object.
        this.spineItems = new ArrayList<>();
        this.spineItems.addAll(items);
    }

    public void setIdRef(String idRef) {
        this.idRef = idRef;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
