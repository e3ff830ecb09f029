/*
 * Keeps a single FloatingButton and its last position in a lazily created singleton.
 * showFloatingButton creates the button or re-adds it, then installs a click handler. When the
 * button is tapped, the handler fetches the gift red-dot state, at most once per five minutes, and
 * opens FloatingWindow with the button list. A choice in that window goes to the caller's
 * callback, and the button is re-shown, half-hidden or removed according to the item.
 * hideFloatingButton closes both windows and resets the stored position.
 */
package com.dalvevo.tw.pf.floating;

import android.app.Activity;
import android.view.View;

import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FloatingManager mFloatingManager;
    private Activity mActivity;
    private FloatingButton mFloatingButton;
    /**
     * A position of (0,0) is treated as unset, and showFloatingButton then starts at mid-height on
     * the left.
     */
    private int positionX = 0;
    private int positionY = 0;

    private FloatingManager() {

    }

    public static FloatingManager getInstance() {
        if (mFloatingManager == null) {
            mFloatingManager = new FloatingManager();
        }
        return mFloatingManager;
    }

    /**
     * The FloatingWindow is hidden even when no button exists; clearing the position makes the
     * next show start from the default.
     */
    public void hideFloatingButton() {
        FloatingWindow.hide();
        if (mFloatingButton == null) {
            return;
        }
        positionX = 0;
        positionY = 0;
        mFloatingButton.hide();
        mFloatingButton = null;

    }

    public void setFloatingPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }

    public void setVisibility(boolean visible) {
        FloatingButton floatingButton = mFloatingButton;
        if (floatingButton == null) {
            return;
        }
        if (visible) {
            floatingButton.setVisibility(View.VISIBLE);
        } else {
            floatingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns silently for a null activity or callback, or a null or empty list.
     */
    public void showFloatingButton(final Activity activity, final ArrayList<FloatingButtons.ButtonsBean> list,
                                   final PlatformEntity platformEntity,
                                   final FloatingManager.FloatingManagerCallback callback) {
        if (activity == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        if (callback == null) {
            return;
        }
        mActivity = activity;
        // For example, on a screen 2340 px tall, the unset position becomes (0, 1170).
        if (positionX == 0 && positionY == 0) {
            positionY = ScreenUtil.getScreenHeight(mActivity) / 2;
        }
        // An x of the full screen width lies past the midpoint, so the constructor's move2Edge
        // docks the button on the right.
        if (platformEntity.isShowOnRight()) {
            positionX = ScreenUtil.getScreenWidth(mActivity);
        }
        // An existing button is re-added at the stored position, and its listener is replaced to
        // use the current arguments.
        if (mFloatingButton != null) {
            mFloatingButton.show(positionX, positionY);
        } else {
            mFloatingButton = new FloatingButton(mActivity, positionX, positionY);
        }
        mFloatingButton.setmFloatingClickListener(new FloatingButton.FloatingClickListener() {
            @Override
            public void onClick(View view, int x, int y) {
                // 5*60*1000 = 300000 ms; taps within that window of the last recorded request skip
                // the network call.
                long lastTime = SPUtil.getLong(activity, "twpf.db", "lastRequestGiftTime");
                if (System.currentTimeMillis() - lastTime < 5 * 60 * 1000) { //5分钟内无需请求
                    LogUtil.d("距离上次请求红点接口时间间隔不足5分钟，跳过请求");
                } else {
                    PlatformHelper.getGiftRedDotInfo(activity, platformEntity.getUid(), platformEntity.getServerCode(),
                            platformEntity.getRoleId(), platformEntity.getTimestamp(), platformEntity.getSign(),
                            new PlatformCallback.GiftRedDotInfoCallback() {
                                @Override
                                public void onError() {
                                    LogUtil.d("礼包红点接口请求失败");
                                }

                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Only a response with code "e1000" changes the dot, on
                                        // the button, in the stored "needRedDot" flag and in the
                                        // window's gift module.
                                        if ("e1000".equals(jsonObject.optString("code"))) {
                                            boolean isRedPot = jsonObject.optBoolean("isRedPot");
                                            if (mFloatingButton != null) {
                                                mFloatingButton.getRedDot().setVisibility(isRedPot ? View.VISIBLE : View.GONE);
                                            }
                                            SPUtil.putBoolean(mActivity, "twpf.db", "needRedDot", isRedPot);
                                            FloatingWindow.getFloatingWindow().updateModuleRedDotStatus("gift", isRedPot);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The time is recorded after any successful response, even one
                                    // that fails to parse; onError records nothing, so the next
                                    // tap retries.
                                    SPUtil.putLong(activity, "twpf.db", "lastRequestGiftTime", System.currentTimeMillis());
                                }
                            });
                }

                // These are the button's docked coordinates, so the window opens there and the
                // button returns to the same place.
                setFloatingPosition(x, y);
                FloatingWindow.show(mActivity, positionX, positionY, list, new FloatingWindow.FloatingWindowClickListener() {
                    @Override
                    public void onClick(View view, FloatingButtons.ButtonsBean buttonBean) {
                        callback.onItemClicked(buttonBean);
                        // The tap removed the button, so it is added back first. An "fhide" item
                        // then removes it again when getFullHidden is "1", or half-hides it
                        // otherwise.
                        mFloatingButton.show(positionX, positionY);
                        if ("fhide".equals(buttonBean.getType())) {
                            if ("1".equals(buttonBean.getFullHidden())) { //全部隐藏
                                mFloatingButton.hide();
                            } else { //部分隐藏
                                mFloatingButton.halfHide();
                            }
                        }
                        // Opening the gift item clears both the visible dot and the persisted
                        // "needRedDot" flag.
                        if ("gift".equals(buttonBean.getType())) {
                            if (mFloatingButton != null) {
                                mFloatingButton.getRedDot().setVisibility(View.GONE);
                                SPUtil.putBoolean(mActivity, "twpf.db", "needRedDot", false);
                            }
                        }
                    }
                });
            }
        });
    }

    public interface FloatingManagerCallback {
        void onItemClicked(FloatingButtons.ButtonsBean buttonBean);
    }
}
