/*
 * Parsing runs once in the constructor and fills the list returned by getItems. Each entry gets a
 * sequential id from 1, a title from the item's own text without its nested lists, and an href
 * taken from its links with "../" replaced by "xhtml/". A document without a nav element gives an
 * empty list, and any exception stops parsing silently, keeping the entries added so far.
 */
package toc;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Parses EPUB3 navigation file (HTML).
 * Extracts one entry for each list item of the nav element.
 */
public class EpubNavParser {

    private ArrayList<TocEntry> items;
    private final int firstIndex = 0;
    private final int lastIndex = 1;

    public EpubNavParser(InputStream nav) {
        parseNav(nav);
    }

    private void parseNav(InputStream inputStream) {
        items = new ArrayList<>();
        try {
            Element navRoot = Jsoup.parse(inputStream, "UTF-8", "https://example.com").select("nav").first();
            if (navRoot != null) {
                // select also finds nested li elements, so sub-items become separate entries in
                // document order, with no level set.
                Iterator<Element> liElements = navRoot.select("li").iterator();
                int counter = 0;
                while (liElements.hasNext()) {
                    Element li = liElements.next();
                    counter++;
                    TocEntry entry = new TocEntry();
                    entry.setId(String.valueOf(counter));
                    // Working on a clone lets nested lists be removed for the title while li, used
                    // for the href, stays intact.
                    Element label = li.clone();
                    label.select("ol, ul").remove();
                    entry.setTitle(label.text());
                    // Replacement covers every occurrence: "../text/ch1.xhtml" becomes
                    // "xhtml/text/ch1.xhtml" and "../../a.xhtml" becomes "xhtml/xhtml/a.xhtml".
                    // The href comes from the first matched link that has one, which may lie in a
                    // nested list.
                    entry.setHref(li.select("a").attr("href").replace("../", "xhtml/"));
                    items.add(entry);
                    li.text();
                }
            }
        } catch (Exception ignored) {
            // swallow
        }
    }

    public ArrayList<TocEntry> getItems() {
        return items;
    }
}
