package com.cymedex.achievements;

/**
 * A tap on the row at position.
 */
public interface ListTouch {
    void index(int position);
}
