/*
 * Generic callback that hands one typed result to onSuccess and has no failure method.
 */
package com.melvedex.apicom;

public interface VolleyCallback<T> {
    void onSuccess(T result);
}
