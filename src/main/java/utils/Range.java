/*
 * An immutable closed interval between two non-null elements, ordered by a given comparator or,
 * when none is given, by natural ordering. The constructor swaps the bounds when needed, so of(5,
 * 2) yields [2..5], and contains includes both ends. equals and hashCode use only the bounds, not
 * the comparator.
 */
package utils;

import java.io.Serializable;
import java.util.Comparator;

public final class Range<T> implements Serializable {

    private final Comparator<T> comparator;
    private final T minElement;
    private final T maxElement;
    /**
     * Transient caches, recomputed after deserialization; a hash of 0 means it has not been
     * computed yet.
     */
    private transient int cachedHashCode;
    private transient String cachedString;

    private Range(T minElement, T maxElement, Comparator<T> comparator) {
        if(minElement == null || maxElement == null) {
            throw new IllegalArgumentException("Elements in a range must not be null: element1=" + minElement + ", element2=" + maxElement);
        } else {
            if(comparator == null) {
                this.comparator = ComparableComparator.INSTANCE;
            } else {
                this.comparator = comparator;
            }

            // A result below 1 means the first element does not exceed the second, so equal bounds
            // are kept as given.
            if(this.comparator.compare(minElement, maxElement) < 1) {
                this.minElement = minElement;
                this.maxElement = maxElement;
            } else {
                this.minElement = maxElement;
                this.maxElement = minElement;
            }

        }
    }

    public static <T extends Comparable<T>> Range<T> of(T minElement, T maxElement) {
        return of(minElement, maxElement, null);
    }

    public static <T> Range<T> of(T minElement, T maxElement, Comparator<T> comparator) {
        return new Range(minElement, maxElement, comparator);
    }

    public boolean contains(T element) {
        if(element == null) {
            return false;
        } else {
            // Above -1 means at least min and below 1 means at most max; a null element is never
            // contained.
            return this.comparator.compare(element, this.minElement) > -1 && this.comparator.compare(element, this.maxElement) < 1;
        }
    }


    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(obj != null && obj.getClass() == Range.class) {
            Range other = (Range)obj;
            // Bounds are compared with equals, so two ranges built with different comparators can
            // be equal.
            return this.minElement.equals(other.minElement) && this.maxElement.equals(other.maxElement);
        } else {
            return false;
        }
    }


    public int hashCode() {
        int result = this.cachedHashCode;
        if(this.cachedHashCode == 0) {
            result = 17;
            result = 37 * result + Range.class.hashCode();
            result = 37 * result + this.minElement.hashCode();
            result = 37 * result + this.maxElement.hashCode();
            this.cachedHashCode = result;
        }

        return result;
    }


    public String toString() {
        if(this.cachedString == null) {
            this.cachedString = "[" + this.minElement + ".." + this.maxElement + "]";
        }

        return this.cachedString;
    }

    private static enum ComparableComparator implements Comparator {

        INSTANCE;

        private ComparableComparator() {
        }

        /**
         * Casts to Comparable, so without a comparator the elements must implement it, as the
         * two-argument of requires.
         */
        public int compare(Object obj1, Object obj2) {
            return ((Comparable)obj1).compareTo(obj2);
        }
    }
}
