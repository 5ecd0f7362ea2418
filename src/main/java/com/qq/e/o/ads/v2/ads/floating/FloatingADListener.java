/*
 * Floating ad callbacks; a failure arrives as onNoAD, with no index.
 */
package com.qq.e.o.ads.v2.ads.floating;

import com.qq.e.o.ads.v2.error.AdError;

public interface FloatingADListener {

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADClose();
}
