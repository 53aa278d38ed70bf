/*
 * Finds every element in the subtree under a root, the root included, that an Evaluator matches,
 * and returns them in an ElementList. collect walks the tree with NodeTraversor and a visitor that
 * tests each element against the same root; since NodeTraversor calls tail when it first reaches a
 * node, before its children, matches come out in document order.
 */
package app.html;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;

/**
 * Collects a list of elements that match the supplied criteria.
 */
public class ElementCollector {

    public static ElementList collect(Evaluator evaluator, Element root) {
        ElementList elements = new ElementList();
        NodeTraversor.traverse(new ElementCollectorVisitor(root, elements, evaluator), root);
        return elements;
    }


    private static class ElementCollectorVisitor implements NodeVisitor {
        private final Element root;
        private final ElementList elements;
        private final Evaluator evaluator;

        ElementCollectorVisitor(Element root, ElementList elements, Evaluator evaluator) {
            this.root = root;
            this.elements = elements;
            this.evaluator = evaluator;
        }

        @Override
        public void head(Node node, int depth) {
        }

        @Override
        public void tail(Node node, int depth) {
            if (node instanceof Element) {
                Element el = (Element) node;
                if (evaluator.matches(root, el))
                    elements.add(el);
            }
        }
    }
}
