package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import of.a_2

class ThreadRandomSource : a_2() {
    override fun g(from: Int, until: Int): Int {
        // The upper bound is exclusive, and nextInt throws unless from < until.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun h(): Random {
        return ThreadLocalRandom.current()
    }
}
