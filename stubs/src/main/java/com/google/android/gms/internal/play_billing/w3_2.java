// Stand-in for the Google Play billing library (not on Maven Central): its read-only list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.List;

public final class w3_2<E> extends AbstractList<E> {
    private final Object[] items;

    private w3_2(Object[] items) {
        this.items = items;
    }

    /** A read-only copy of the list. */
    public static <E> w3_2<E> k(List<E> list) {
        return new w3_2<>(list.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
