package app.html;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.internal.StringUtil;

/**
 * A list of {@link Element}, with utility methods that work on all of its elements.
 */
public class ElementList extends ArrayList<Element> {
    public ElementList() {
        super();
    }

    public ElementList(int initialCapacity) {
        super(initialCapacity);
    }

    public ElementList(List<Element> elements) {
        super(elements);
    }

    /**
     * Get the first matching attribute value from any element in this list.
     * @param attributeKey attribute key
     * @return the first matching attribute value from any element in this list, or empty string if none
     */
    public String attr(String attributeKey) {
        // The first element that has the key wins, even when its value is empty.
        for (Element element : this) {
            if (element.hasAttr(attributeKey))
                return element.attr(attributeKey);
        }
        return "";
    }

    /**
     * Get a clone of each of the elements in this list.
     * @return A new list with a clone of each element in this list.
     */
    @Override
    @SuppressWarnings("MethodDoesntCallSuperMethod")
    public ElementList clone() {
        // Deep copy: every element is cloned into a list presized to this one.
        ElementList clone = new ElementList(size());
        for (Element e: this)
            clone.add(e.clone());
        return clone;
    }


    /**
     * Get the first element, or null if there are none.
     * @return the first element, or null.
     */
    public Element first() {
        return isEmpty() ? null : get(0);
    }

    /**
     * Get the {@link Element#outerHtml() outer HTML} of each element, joined by a newline.
     * @return HTML from all Elements in this list.
     */
    public String outerHtml() {
        StringBuilder sb = StringUtil.borrowBuilder();
        for (Element element : this) {
            // The separator depends on the builder's length, so leading elements with empty HTML
            // add no newline. An empty list gives "".
            if (sb.length() != 0)
                sb.append("\n");
            sb.append(element.outerHtml());
        }
        return StringUtil.releaseBuilder(sb);
    }

    /**
     * Remove each matched element from the DOM.
     * @return this, for chaining
     * @see Element#remove()
     */
    public ElementList removeAll() {
        // Elements leave the DOM but stay in this list. This overloads
        // ArrayList.removeAll(Collection) rather than overriding it.
        for (Element element : this)
            element.remove();
        return this;
    }

    /**
     * Get the {@link Element#outerHtml() outer HTML} of the matched nodes.
     * @return list outer HTML
     * @see #outerHtml()
     */
    @Override
    public String toString() {
        return outerHtml();
    }
}
