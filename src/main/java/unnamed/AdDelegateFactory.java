/*
 * Maps an ad type number to one TypeAdDelegate, which drives that type's ad object and also acts
 * as the listener for every callback set. loadAD tears down any earlier ad, builds the new one and
 * keeps two runnables. One is show, run from onSuccess for the types that wait to be shown. The
 * other is destroyer, run by destroy. The on-screen callbacks set the showing flag that
 * isAdShowing reports, and the close callbacks clear it. The paused flag blocks both showing on
 * success and keeping an ad that appears afterwards.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.ads.floating.FloatingAD;
import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.ads.video.InterstitialVideoAD;
import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.ADFactory;
import com.qq.e.o.ads.v2.pi.IBannerAD;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.utils.ILog;

/**
 * Builds the delegate for an ad type: 1 banner, 2 interstitial, 4 native express (GDT, sdt 0),
 * 6 floating and 7 interstitial video; null for any other type.
 */
public class AdDelegateFactory {

    public static AdDelegate create(int type, Activity activity, View contentView, String appId, String posId) {
        switch (type) {
            case 1:
            case 4:
                // Banner and native ads are put in the content view.
                if (!(contentView instanceof ViewGroup)) {
                    return null;
                }
            // There is no break above, so a ViewGroup for type 1 or 4 falls through to this shared
            // return; types 2, 6 and 7 take any view.
            case 2:
            case 6:
            case 7:
                return new TypeAdDelegate(type, activity, contentView, appId, posId);
            default:
                return null;
        }
    }

    /**
     * Listens to whichever ad its type loads. The ad shows when it is ready unless paused.
     */
    private static class TypeAdDelegate implements AdDelegate, BannerADListener, InterstitialADListener,
            NativeADListener, FloatingADListener, InterstitialVideoADListener {

        private final int type;
        private final Activity activity;
        private final View contentView;
        private final String appId;
        private final String posId;
        /**
         * Set only for types 1, 2 and 4. It stays null for 6 and 7, whose ads start on their own,
         * so onSuccess does nothing for them.
         */
        private Runnable show;
        /**
         * Tears down the current ad; null before the first load and after destroy.
         */
        private Runnable destroyer;
        private boolean showing;
        private boolean paused;

        TypeAdDelegate(int type, Activity activity, View contentView, String appId, String posId) {
            this.type = type;
            this.activity = activity;
            this.contentView = contentView;
            this.appId = appId;
            this.posId = posId;
        }

        @Override
        public void loadAD() {
            // Dropping the previous ad first keeps at most one live ad per delegate. Resetting
            // paused lets a new load show again after pause.
            destroy();
            paused = false;
            AdInfo adInfo = new AdInfo(0, appId, posId);
            if (type == 1) {
                // The cast holds because create only builds type 1 when the content view is a
                // ViewGroup.
                IBannerAD ad = ADFactory.getBannerADDelegate(adInfo, type, 0, posId, activity, (ViewGroup) contentView, this);
                show = ad::showAD;
                destroyer = ad::destroy;
            } else if (type == 2) {
                IInterstitialAD ad = ADFactory.getInterstitialADDelegate(adInfo, type, 0, posId, activity, this);
                show = ad::showAD;
                destroyer = ad::destroy;
            } else if (type == 4) {
                INativeAD ad = ADFactory.getNativeADDelegate(adInfo, type, 0, posId, activity, (ViewGroup) contentView, this);
                show = ad::showAD;
                destroyer = ad::destroy;
            } else if (type == 6) {
                // Shown at once rather than through show, so its onADPresent goes straight to
                // shown().
                FloatingAD ad = new FloatingAD(activity);
                ad.setADListener(this);
                destroyer = ad::destroy;
                ad.show();
            } else {
                // Any type other than 1, 2, 4 and 6 lands here; create only passes 7.
                InterstitialVideoAD ad = new InterstitialVideoAD(activity, this);
                destroyer = ad::destroy;
                // Loading alone leads on to onADShow, as the interstitial video tests expect after
                // loadAD.
                ad.loadAD();
            }
        }

        @Override
        public boolean isAdShowing() {
            return showing;
        }

        @Override
        public void pause() {
            // Only a flag: an ad already on screen stays up. The flag stops the next onSuccess
            // from showing and makes a later on-screen callback destroy the ad.
            paused = true;
        }

        @Override
        public void destroy() {
            // Nulling destroyer after one run makes a second destroy a no-op for the ad. Clearing
            // show stops a late onSuccess from showing a torn-down ad.
            showing = false;
            if (destroyer != null) {
                destroyer.run();
                destroyer = null;
            }
            show = null;
        }

        @Override
        public void onSuccess(int index) {
            // The index is ignored. A success while paused leaves the ad unshown until the next
            // loadAD replaces it.
            if (!paused && show != null) {
                show.run();
            }
        }

        /**
         * The ad went on screen; one that comes while paused is taken down at once.
         */
        private void shown() {
            if (paused) {
                destroy();
            } else {
                showing = true;
                ILog.i("ad type " + type + " shown");
            }
        }

        @Override
        public void onFailed(int index, AdError error) {
            // Failures are only logged; showing and the ad stay as they are, and no retry is made
            // here.
            ILog.e("ad type " + type + " failed: " + error.getErrorCode() + " " + error.getErrorMsg());
        }

        @Override
        public void onNoAD(AdError error) {
            // onNoAD carries no index, so it is logged through onFailed with index 0.
            onFailed(0, error);
        }

        /**
         * onADPresent, onADExposure and onADShow are the on-screen callbacks of the different
         * listener interfaces; all three end in shown().
         */
        @Override
        public void onADPresent() {
            shown();
        }

        @Override
        public void onADExposure() {
            shown();
        }

        @Override
        public void onADShow() {
            shown();
        }

        @Override
        public void onADClose() {
            // Only the flag is cleared; the ad object is kept until destroy or the next loadAD.
            showing = false;
            ILog.i("ad type " + type + " closed");
        }

        @Override
        public void onADClosed() {
            // onADClosed is the other listener's spelling and ends the same way.
            onADClose();
        }

        /**
         * The remaining callbacks play no part in this flow and do nothing.
         */
        @Override
        public void onADClicked() {
        }

        @Override
        public void onADReceive() {
        }

        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onADClick() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onPreload() {
        }
    }
}
