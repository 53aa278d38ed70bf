/*
 * android.sax listeners are attached to navPoint elements one nesting level at a time. The root
 * handler covers top-level navPoints, and when parsing first reaches a new depth, the child
 * navPoint of the current element gets the same listeners. A navPoint start appends an entry with
 * the current depth as level and its playOrder as id, and the label text and content src are then
 * written to the most recently appended entry. depth rises at each navPoint start and falls at its
 * end, and the finished list is read through getItems.
 */
package toc;

import android.sax.Element;
import android.sax.RootElement;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import util.AppUtils;

/**
 * Parses EPUB NCX (Navigation Control for XML) table of contents file.
 * Traverses navMap recursively, collecting TocEntry items with hierarchy level.
 */
public class NcxTocParser {

    private ArrayList<TocEntry> items;
    /**
     * Nesting depth while parsing; an entry's level is taken before the increment, so top-level
     * entries get 0 and their children 1.
     */
    private int depth = 0;
    /**
     * Depth at which listeners for a deeper navPoint are still missing; starts at 1 because
     * createRootHandler binds the top level.
     */
    private int targetDepth = 1;

    public NcxTocParser(InputStream stream) {
        parse(stream);
    }

    private void bindNavPoint(Element navPointEl) {
        Element labelEl = navPointEl.getChild("http://www.daisy.org/z3986/2005/ncx/", "navLabel")
                .getChild("http://www.daisy.org/z3986/2005/ncx/", "text");
        Element contentEl = navPointEl.getChild("http://www.daisy.org/z3986/2005/ncx/", "content");

        navPointEl.setStartElementListener(attrs -> onNavPointStart(navPointEl, attrs));
        labelEl.setEndTextElementListener(this::onLabelText);
        contentEl.setStartElementListener(this::onContentStart);
        navPointEl.setEndElementListener(this::onNavPointEnd);
    }

    private ContentHandler createRootHandler() {
        RootElement root = new RootElement("http://www.daisy.org/z3986/2005/ncx/", "ncx");
        Element navMapEl = root.getChild("http://www.daisy.org/z3986/2005/ncx/", "navMap");
        Element navPointEl = navMapEl.getChild("http://www.daisy.org/z3986/2005/ncx/", "navPoint");
        bindNavPoint(navPointEl);
        return root.getContentHandler();
    }

    private TocEntry currentEntry() {
        // Entries are appended at navPoint start, so the last one belongs to the navPoint whose
        // label or content is being read.
        return items.get(items.size() - 1);
    }

    private void onNavPointStart(Element current, Attributes attrs) {
        TocEntry entry = new TocEntry();
        entry.setLevel(depth);
        entry.setId(attrs.getValue("playOrder"));
        items.add(entry);

        ++depth;
        // Worked case: the first top-level navPoint takes depth from 0 to 1, which equals
        // targetDepth 1, so its child navPoint element gets listeners and targetDepth becomes 2;
        // later top-level navPoints reach depth 1 again and bind nothing new.
        if (targetDepth == depth) {
            bindNavPoint(current.getChild("http://www.daisy.org/z3986/2005/ncx/", "navPoint"));
            ++targetDepth;
        }
    }

    private void onLabelText(String body) {
        currentEntry().setTitle(body);
    }

    private void onContentStart(Attributes attrs) {
        currentEntry().setHref(attrs.getValue("src"));
    }

    private void onNavPointEnd() {
        --depth;
    }

    private void parse(InputStream stream) {
        items = new ArrayList<>();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            xmlReader.setContentHandler(createRootHandler());
            String xml = AppUtils.readStream(stream);
            InputSource source = new InputSource();
            source.setCharacterStream(new StringReader(xml));
            xmlReader.parse(source);
        } catch (Exception ignored) {
            // swallow — if parsing fails, items may be partially populated
        }
    }

    public ArrayList<TocEntry> getItems() {
        return items;
    }
}
