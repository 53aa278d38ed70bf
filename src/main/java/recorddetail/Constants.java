/*
 * Empty final class in the recorddetail package with no members.
 */
package recorddetail;

public final class Constants {}
