/*
 * Callback that reports a single boolean outcome through OnResult.
 */
package com.melvedex.apicom;

public interface NetworkCallBack {
    void OnResult(boolean status);
}
