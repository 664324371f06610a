/*
 * Stand-in for the handmark PullToRefresh library (not the original): the labels of the
 * pull header and footer.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /** Text shown under the pull label, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);
}
