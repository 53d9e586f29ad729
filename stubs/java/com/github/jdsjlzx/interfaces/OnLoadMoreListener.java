// Stand-in for the LRecyclerView library (com.github.jdsjlzx), written for this project.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
