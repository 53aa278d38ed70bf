/*
 * Collection helpers: union merges two collections into an insertion-ordered set except where an
 * empty b or a null a ends it early, and filterValidScopes copies every non-null scope other than
 * Scope.ROOT into a new CompactList.
 */
package app.collections

import java.util.LinkedHashSet

import app.lists.CompactList
import app.scopes.Scope

object CollectionUtils {
    fun <T> union(a: Collection<T>?, b: Collection<T>): Collection<T>? {
        if (b.isEmpty()) {
            return a
        }
        if (a == null) {
            return b
        }
        // When a is already a LinkedHashSet it is changed in place and returned, so anyone holding
        // a sees b's elements added; any other collection is copied into a new set first.
        return if (a is LinkedHashSet<*>) {
            a as LinkedHashSet<T>
            a.addAll(b)
            a
        } else {
            val set = LinkedHashSet(a)
            set.addAll(b)
            set
        }
    }

    fun filterValidScopes(scopes: Iterable<Scope?>): CompactList<Scope> {
        val valid = CompactList<Scope>()
        for (scope in scopes) {
            if (scope != null && scope != Scope.ROOT) {
                valid.add(scope)
            }
        }
        return valid
    }
}
