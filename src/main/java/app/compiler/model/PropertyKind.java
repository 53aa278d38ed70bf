package app.compiler.model;

/**
 * The kinds of callable members: functions, properties and property accessors.
 */
public enum PropertyKind {
    FUNCTION,
    PROPERTY,
    PROPERTY_GETTER,
    PROPERTY_SETTER
}
