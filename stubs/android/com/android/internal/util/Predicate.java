// Stand-in for the hidden framework interface com.android.internal.util.Predicate that Fresco 1.0.1 loads.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
