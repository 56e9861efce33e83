/*
 * Only ROW is defined here; flexbox's own FlexDirection also has ROW_REVERSE, COLUMN and
 * COLUMN_REVERSE.
 */
package com.google.android.flexbox;

/**
 * Stand-in for flexbox's FlexDirection (flexbox for the support library can't be had here): the
 * direction in which FlexboxLayoutManager places its items. Only rows are laid out.
 */
public final class FlexDirection {
    /** Items go left to right and wrap onto the next row. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
