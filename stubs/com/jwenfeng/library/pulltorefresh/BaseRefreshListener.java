/*
 * Stand-in for jwenfeng's BaseRefreshListener (pulltorefresh is not served): told when the user
 * pulls a PullToRefreshLayout down (refresh) or up (load more).
 */
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
