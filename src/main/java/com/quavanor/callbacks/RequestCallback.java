/*
 * Hands one result of type T to its single method, onResult.
 */
package com.quavanor.callbacks;

public interface RequestCallback<T> {
    public void onResult(T result);
}
