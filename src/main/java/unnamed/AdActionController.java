package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.qq.e.o.Constants;
import com.qq.e.o.utils.Utils;

/**
 * Handles an activity's create, show and stop actions: reads the ad type setting and, with a show
 * rule of N seconds, sends the next show action N seconds later.
 */
public abstract class AdActionController {

    private static final int ACTION_SHOW = 1027;

    private final Handler mHandler;
    private volatile boolean mDestroyed;

    /**
     * The activity has already handed its context to Utils before it builds the controller.
     */
    public AdActionController(Activity activity, Handler handler) {
        mHandler = handler;
    }

    public abstract void onAdTypeChanged(int newType);

    public void setDestroyed(boolean destroyed) {
        mDestroyed = destroyed;
    }

    public void onCreateAction() {
        onShowAction();
    }

    public void onShowAction() {
        if (mDestroyed) {
            return;
        }
        onAdTypeChanged(intSetting(Constants.SP_AD_TYPE));
        int showRule = intSetting(Constants.SP_SHOW_RULE);
        if (showRule > 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(ACTION_SHOW, this), showRule * 1000L);
        }
    }

    public void onStopAction() {
        mHandler.removeCallbacksAndMessages(this);
    }

    /**
     * 0 when the setting is absent or not a number.
     */
    private static int intSetting(String key) {
        try {
            return Integer.parseInt(Utils.getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
