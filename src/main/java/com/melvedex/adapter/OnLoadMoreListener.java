/*
 * A one-method callback that tells its implementer to load more items.
 */
package com.melvedex.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
