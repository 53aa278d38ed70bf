/*
 * Static entry points over BookInfoDao sequences. Each one forwards its arguments unchanged to one
 * implementation and returns that result. Twenty methods go to LoanDaoImpl, five factory methods
 * go to SequenceFactory, and sequence goes to HoldsDaoImpl. The class adds no logic, checks or
 * state of its own.
 */
package sequences;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Although the class extends LoanDaoImpl, each call names its target class explicitly. A
 * same-named static here therefore never calls itself.
 */
public final class SequenceUtils extends LoanDaoImpl {
    /**
     * Function arguments use the raw Function0, Function1 and Function2 types, so element and
     * result types are not checked at compile time. A type mismatch can only surface when the
     * function runs.
     */
    public static BookInfoDao mapNotNull(BookInfoDao sequence, Function1 transform) {
        return LoanDaoImpl.mapNotNull(sequence, transform);
    }

    public static BookInfoDao plus(BookInfoDao sequence, Iterable elements) {
        return LoanDaoImpl.plus(sequence, elements);
    }

    public static BookInfoDao plusElement(BookInfoDao sequence, Object element) {
        return LoanDaoImpl.plusElement(sequence, element);
    }

    public static long sumOfLong(BookInfoDao sequence) {
        return LoanDaoImpl.sumOfLong(sequence);
    }

    public static BookInfoDao takeWhile(BookInfoDao sequence, Function1 predicate) {
        return LoanDaoImpl.takeWhile(sequence, predicate);
    }

    public static List toList(BookInfoDao sequence) {
        return LoanDaoImpl.toList(sequence);
    }

    public static List toMutableList(BookInfoDao sequence) {
        return LoanDaoImpl.toMutableList(sequence);
    }

    public static Set toSet(BookInfoDao sequence) {
        return LoanDaoImpl.toSet(sequence);
    }

    /**
     * The only method that delegates to HoldsDaoImpl. It builds its result from a two-argument
     * block rather than from an existing sequence.
     */
    public static BookInfoDao sequence(Function2 block) {
        return HoldsDaoImpl.sequence(block);
    }

    /**
     * This method and the next four build their result through SequenceFactory.
     */
    public static BookInfoDao asSequence(Iterator iterator) {
        return SequenceFactory.asSequence(iterator);
    }

    public static BookInfoDao emptySequence() {
        return SequenceFactory.emptySequence();
    }

    public static BookInfoDao flatten(BookInfoDao sequence) {
        return SequenceFactory.flatten(sequence);
    }

    public static BookInfoDao generateSequenceFrom(Object seed, Function1 nextFunction) {
        return SequenceFactory.generateSequenceFrom(seed, nextFunction);
    }

    public static BookInfoDao generateSequence(Function0 nextFunction) {
        return SequenceFactory.generateSequence(nextFunction);
    }

    /**
     * Every method from here to the end delegates to LoanDaoImpl again.
     */
    public static Iterable asIterable(BookInfoDao sequence) {
        return LoanDaoImpl.asIterable(sequence);
    }

    public static boolean contains(BookInfoDao sequence, Object element) {
        return LoanDaoImpl.contains(sequence, element);
    }

    public static int count(BookInfoDao sequence) {
        return LoanDaoImpl.count(sequence);
    }

    public static BookInfoDao drop(BookInfoDao sequence, int count) {
        return LoanDaoImpl.drop(sequence, count);
    }

    public static BookInfoDao filter(BookInfoDao sequence, Function1 predicate) {
        return LoanDaoImpl.filter(sequence, predicate);
    }

    public static BookInfoDao filterNot(BookInfoDao sequence, Function1 predicate) {
        return LoanDaoImpl.filterNot(sequence, predicate);
    }

    public static BookInfoDao filterNotNull(BookInfoDao sequence) {
        return LoanDaoImpl.filterNotNull(sequence);
    }

    public static Object first(BookInfoDao sequence) {
        return LoanDaoImpl.first(sequence);
    }

    public static BookInfoDao flatMap(BookInfoDao sequence, Function1 transform) {
        return LoanDaoImpl.flatMap(sequence, transform);
    }

    /**
     * Passes all nine arguments through unchanged, mask and marker included, and lets the
     * delegate's declared IOException propagate.
     */
    public static String joinToString(BookInfoDao sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) throws IOException {
        return LoanDaoImpl.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Object last(BookInfoDao sequence) {
        return LoanDaoImpl.last(sequence);
    }

    public static BookInfoDao map(BookInfoDao sequence, Function1 transform) {
        return LoanDaoImpl.map(sequence, transform);
    }
}
