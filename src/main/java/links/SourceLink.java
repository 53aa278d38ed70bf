package links;

/**
 * A link to the source an item comes from.
 */
public interface SourceLink {
}
