// Stand-in for the pull-to-refresh widget: the refresh callback.
package com.handmark.pulltorefresh.library;

public interface j {
    // A refresh was started; the owner calls PullToRefreshListView.l() when it is done.
    void a();
}
