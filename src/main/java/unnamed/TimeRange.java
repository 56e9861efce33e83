/*
 * Holds a start and an end value as longs; the constructor does not check that start comes before
 * end.
 */
package unnamed;

public final class TimeRange {
    private long start;
    private long end;

    public final long getStart() {
        return this.start;
    }

    public final long getEnd() {
        return this.end;
    }

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
