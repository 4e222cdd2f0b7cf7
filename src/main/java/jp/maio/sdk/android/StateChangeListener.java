/*
 * Package-private callback that receives a new state, whether more can be loaded, and two integer
 * codes.
 */
package jp.maio.sdk.android;

/*package*/ interface StateChangeListener {
    void onStateChanged(final int newState, final boolean canLoadMore, final int detailCode,
                        final int errorCode);

}
