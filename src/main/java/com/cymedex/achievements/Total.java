package com.cymedex.achievements;

import java.util.List;

/**
 * A page of items as the exam service answers it, not wrapped in a code.
 */
public class Total<T> {
    public int total;
    public List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
