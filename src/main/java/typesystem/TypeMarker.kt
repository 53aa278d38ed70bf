/*
 * Empty root interface that the simple-type and bound markers extend.
 */
package typesystem

interface TypeMarker
