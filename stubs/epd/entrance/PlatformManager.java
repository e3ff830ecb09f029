package epd.entrance;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the SDK's AE platform module (epd.entrance, not part of this program, with its own
 * floating button and pages), which the older facade's EfunPlatformAE calls. It keeps the platform
 * it is asked to start, logging its role and area, and opens no page: the video and customer
 * service pages are reported as not shown.
 */
public class PlatformManager {
    private static final String TAG = "EpdPlatformManager";
    private static PlatformManager sInstance;
    /**
     * The values the platform was started with; null before startPlatform and after destory.
     */
    private HashMap mPlatform;

    public static synchronized PlatformManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformManager();
        }
        return sInstance;
    }

    public void startPlatform(Activity activity, HashMap map) {
        Log.i(TAG, "startPlatform: no AE platform page in this build, role " + map.get("roleId")
                + ", area " + map.get("area"));
        mPlatform = map;
    }

    public void pauseAndStop(Activity activity) {
        Log.i(TAG, "pauseAndStop: " + (mPlatform != null));
    }

    public void resume(Activity activity) {
        Log.i(TAG, "resume: " + (mPlatform != null));
    }

    public void destory(Activity activity) {
        Log.i(TAG, "destory");
        mPlatform = null;
    }

    public void openVideoFunction(Activity activity, HashMap map) {
        Log.w(TAG, "openVideoFunction: no AE video page in this build, role " + map.get("roleId"));
    }

    public void openCsFunction(Activity activity, HashMap map) {
        Log.w(TAG, "openCsFunction: no AE customer service page in this build, role " + map.get("roleId"));
    }
}
