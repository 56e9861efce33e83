/*
 * Only FLEX_START is defined here; flexbox's own JustifyContent also has FLEX_END, CENTER,
 * SPACE_BETWEEN, SPACE_AROUND and SPACE_EVENLY.
 */
package com.google.android.flexbox;

/**
 * Stand-in for flexbox's JustifyContent (flexbox for the support library can't be had here): where
 * FlexboxLayoutManager puts the items of a row. Only the start is laid out.
 */
public final class JustifyContent {
    /** Items sit at the start of their row, one after the other. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
