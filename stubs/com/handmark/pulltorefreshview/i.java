// Small stand-in replacement for the pull-to-refresh list (com.handmark.pulltorefreshview, not served on Maven Central), written from the app's calls.
package com.handmark.pulltorefreshview;

/** Listener of PullToRefreshListView: a_() is called when the list is pulled down past its top. */
public interface i {
    void a_();
}
