/*
 * Extends TypeSystemContext and adds no members of its own.
 */
package typesystem

interface ExtendedTypeSystemContext : TypeSystemContext
