package unnamed

/**
 * A [Sequence] that returns the ranges of this char sequence excluding the separators.
 *
 * @property input the char sequence that will be split.
 * @property startIndex the index from which the search for separators starts.
 * @property limit the maximum number of substrings to return. Zero or less means no limit.
 * @property getNextMatch a function that returns the index and length of the next separator
 * occurrence in the char sequence, starting from the given index, or null if there is none.
 */
private class SplitRangeSequence(
        private val input: CharSequence,
        private val startIndex: Int,
        private val limit: Int,
        private val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    /**
     * Each iterator keeps its own state, so the sequence can be iterated more than once.
     */
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        private var nextItem: IntRange? = null
        private var counter = 0
        // -1: next item not computed yet, 0: no more items, 1: next item ready
        private var state = -1
        // Clamps the start into 0..length, so a start of -3 begins at 0.
        private var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        private var nextSearchIndex: Int = currentStartIndex

        // Works without a prior hasNext call and throws NoSuchElementException once the ranges run
        // out.
        public override fun next(): IntRange {
            if (state == -1) calcNext()
            if (state == 0) throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            state = -1
            return result
        }

        public override fun hasNext(): Boolean {
            if (state == -1) calcNext()
            return state == 1
        }

        private fun calcNext() {
            // A negative search index means the final range has already been returned.
            if (nextSearchIndex < 0) {
                state = 0
                nextItem = null
            } else {
                // Once the limit is reached, the rest of the input becomes the last range. With
                // limit 2, "a,b,c" split on "," gives 0..0 and 2..4. counter only grows when limit
                // > 0.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = IntRange(currentStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    val match = getNextMatch(this@SplitRangeSequence.input, nextSearchIndex)
                    if (match == null) {
                        nextItem = IntRange(currentStartIndex, input.lastIndex)
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        nextItem = IntRange(currentStartIndex, index - 1)
                        currentStartIndex = index + length
                        // A zero-length match moves the search on by one so it cannot match the
                        // same spot forever. The next range still starts at the match.
                        nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
                    }
                }
                state = 1
            }
        }
    }
}
