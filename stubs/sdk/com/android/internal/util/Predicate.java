// Stand-in for the platform interface com.android.internal.util.Predicate, removed from recent SDKs; Fresco 0.10.0 needs it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
