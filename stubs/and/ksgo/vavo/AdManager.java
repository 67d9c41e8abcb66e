// Stand-in for the ad and update SDK: update check and bind offer, without any network.
// Nothing is set by default: checkUpdate answers 1 (no update) and d() is false. A run or a test
// sets what the SDK would have fetched with setUpdateConfig(AdConfig) and setBindOffer(BindAdInfo),
// and reads what the app bound with getBoundInfo(). The values are static (one shared SDK state);
// reset() clears all three.
package and.ksgo.vavo;

import android.app.Activity;
import android.content.Context;

public final class AdManager {
    private static AdManager instance;
    private static AdConfig updateConfig;
    private static BindAdInfo bindOffer;
    private static BindAdInfo boundInfo;

    private AdManager() {
    }

    // The context is not needed by the stand-in and may be null.
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void checkUpdate(Context context, AdListener listener) {
        listener.onCheckResult(updateConfig != null ? 0 : 1);
    }

    public AdConfig getConfig() {
        return updateConfig;
    }

    public void performBind(Activity activity, BindAdInfo info) {
        boundInfo = info;
    }

    // Whether a bind offer exists.
    public boolean d() {
        return bindOffer != null;
    }

    // The bind offer, or null.
    public BindAdInfo c() {
        return bindOffer;
    }

    public static void setUpdateConfig(AdConfig config) {
        updateConfig = config;
    }

    public static void setBindOffer(BindAdInfo offer) {
        bindOffer = offer;
    }

    // The info passed to the last performBind, or null if none happened.
    public static BindAdInfo getBoundInfo() {
        return boundInfo;
    }

    public static void reset() {
        updateConfig = null;
        bindOffer = null;
        boundInfo = null;
    }
}
