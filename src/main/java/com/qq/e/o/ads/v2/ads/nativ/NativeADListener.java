/*
 * Native ad callbacks; the base delegate calls onFailed with its mAdIndex and code 200003.
 */
package com.qq.e.o.ads.v2.ads.nativ;

import com.qq.e.o.ads.v2.error.AdError;

public interface NativeADListener {

    void onSuccess(int index);

    void onFailed(int index, AdError error);

    void onADPresent();

    void onADClicked();

    void onADClose();
}
