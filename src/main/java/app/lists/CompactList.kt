package app.lists

/**
 * A growable list that keeps its items in insertion order, duplicates included.
 */
class CompactList<E> : ArrayList<E>()
