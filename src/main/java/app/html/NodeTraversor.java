package app.html;

import org.jsoup.nodes.Node;

/**
 * Depth-first node traversor. Use to iterate through all nodes under and
 * including the specified root node.
 * <p>
 * This implementation does not use recursion, so a deep DOM does not risk blowing the stack.
 */
public class NodeTraversor {

    /**
     * Start a depth-first traverse of the root and all of its descendants.
     * @param visitor Node visitor.
     * @param root the root node point to traverse.
     */
    public static void traverse(NodeVisitor visitor, Node root) {
        Node node = root;
        int depth = 0;

        while (node != null) {
            // Here tail fires on a node's first visit and head when it is left, which matches
            // NodeVisitor's descriptions rather than the usual names.
            visitor.tail(node, depth); // visit the node itself

            if (node.childNodeSize() > 0) { // descend
                node = node.childNode(0);
                depth++;
                continue;
            }

            // The climb stops at depth 0, so siblings of the root are never visited.
            while (node.nextSibling() == null && depth > 0) {
                // when no more siblings, ascend
                visitor.head(node, depth);
                node = node.parentNode();
                depth--;
            }

            visitor.head(node, depth);
            // Stopping once the root's head has fired ends the walk. A root without children gets
            // tail and head and nothing more.
            if (node == root)
                break;
            node = node.nextSibling();
        }
    }
}
