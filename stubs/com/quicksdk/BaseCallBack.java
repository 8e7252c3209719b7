// Stand-in for the QuickSDK channel SDK (not rebuilt here): the callback of its extended functions.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
