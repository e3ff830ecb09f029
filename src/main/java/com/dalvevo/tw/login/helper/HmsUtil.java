/*
 * Wraps the HmsProxy login call and turns its result into a local HwUser value passed to the
 * caller's Callback. Failures pass the message through unchanged.
 */
package com.dalvevo.tw.login.helper;

import android.app.Activity;

import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.HmsUser;

public class HmsUtil {
    private static final String TAG = "HmsUtil";
    /**
     * The result goes back only through the callback. If callback is null, both outcomes are
     * dropped without notice.
     */
    public static void login(Activity activity, final Callback callback) {
        HmsProxy.login(activity, new HmsContract.LoginCallback() {
            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFail(message);
                }
            }

            @Override
            public void onSuccess(HmsUser hmsUser) {
                if (callback != null) {
                    HwUser hwUser = new HwUser();
                    // Copies the four HmsUser fields one for one into a new HwUser, so callers
                    // never hold the HmsUser object.
                    String openId = hmsUser.getPlayerId();
                    String accessToken = hmsUser.getAccessToken();
                    String name = hmsUser.getName();
                    String hwid = hmsUser.getHwId();
                    hwUser.setPlayerId(openId);
                    hwUser.setHwId(hwid);
                    hwUser.setName(name);
                    hwUser.setAccessToken(accessToken);
                    callback.onSuccess(hwUser);
                }
            }
        });
    }
    /**
     * Exactly one method is called per login attempt, depending on which HmsContract callback
     * HmsProxy invokes.
     */
    public interface Callback {
        void onSuccess(HwUser user);

        void onFail(String msg);
    }

    /**
     * Plain holder for the four values copied from HmsUser; nothing here checks them for null.
     */
    public static class HwUser {
        private String accessToken;
        private String name;
        private String hwId;
        private String playerId;

        public String getAccessToken() {
            return accessToken;
        }

        public String getHwId() {
            return hwId;
        }

        public String getName() {
            return name;
        }

        public String getPlayerId() {
            return playerId;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayerId(String playerId) {
            this.playerId = playerId;
        }
    }
}
