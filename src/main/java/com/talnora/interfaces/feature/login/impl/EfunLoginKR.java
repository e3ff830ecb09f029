/*
 * Adapts the IEfunLogin operations to the KR UI manager. Each call gets a manager from
 * EfunManager.init(activity), and KrUiCallback handlers turn its integer result codes into calls
 * on the game callbacks carried by the passed entity. Login passes the entity's login callback and
 * the configured auto-login flag straight through. Logout, phone binding and the member center
 * forward only selected result codes as logout, bind-result and process-finished notifications.
 * Message read state is fetched through JifenGetNoticeState and reduced to read or unread, while
 * restartGame, generateThirdAlias, unBindAccount and systemSetting have empty bodies.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.os.Bundle;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.talnora.gifts.pay.util.EfunThreadUtils;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.krui.async.JifenGetNoticeState;
import com.talnora.krui.callback.KrUiCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.os.sdk.listeners.UiEventCenter;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunCafeType;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCafeEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.naver.glink.android.sdk.Glink;

public class EfunLoginKR extends EfunBaseProduct implements IEfunLogin {
    /**
     * Log tag for the member-center logging below, set to the fully qualified class name.
     */
    private static final String tag = EfunLoginKR.class.getName();

    @Override
    public void login(final Activity activity, final EfunLoginEntity entity) {
        // The game's login callback from entity goes straight to efunBaseLogin, along with the
        // auto-login flag read from config, so login results reach the game through that callback.
        // The KrUiCallback given here ignores every result code. entity is dereferenced at once,
        // so it must be non-null.
        EfunManager.init(activity).efunBaseLogin(entity.geteLoginCallback(), EfunConfigUtil.isAutoLogin(activity), new KrUiCallback() {
            @Override
            public void onCallback(Activity activity, int resultCode, Object args) {
            }
        });
    }

    @Override
    public void restartGame(Activity activity, EfunLoginEntity entity) {

    }

    @Override
    public void logout(final Activity activity, final EfunLogoutEntity entity) {
        // Only result code 7 has an effect: it clears the role event and then calls the game's
        // afterLogout if one was supplied. Every other code is ignored, so the game hears nothing
        // for it.
        EfunManager.init(activity).efunLoginOut(activity, new KrUiCallback() {
            @Override
            public void onCallback(Activity activity, int resultCode, Object args) {
                if (resultCode == 7) {
                    EfunEventMgr.roleEvent(activity, false);
                    if (entity != null && entity.getEfunLogoutCallBack() != null) {
                        entity.getEfunLogoutCallBack().afterLogout();
                    }
                }

            }
        });

    }

    @Override
    public void bind(final Activity activity, final EfunBindEntity entity) {
        // Only the BIND_PHONE type is handled; any other binding type returns without opening a
        // page or calling back. The webview gets the entity's server code and role id and a fixed
        // true flag.
        if ((EfunBindEntity.EfunBindingType.BIND_PHONE == entity.getBindingType())) {
            EfunManager.init(activity).efunStartBindPhoneNumberActivityWebView(
                    activity,
                    entity.getServerCode(),
                    entity.getRoleId(),
                    true,
                    new KrUiCallback() {
                        @Override
                        public void onCallback(Activity activity, int resultCode,
                                               Object args) {
                            // Result code 8 is the only one forwarded, as onBindResult(3, "");
                            // other codes produce no bind callback.
                            if (resultCode == 8) {
                                if (entity != null
                                        && entity.getEfunBindCallback() != null) {
                                    entity.getEfunBindCallback().onBindResult(3, "");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void generateThirdAlias(Activity activity) {

    }

    @Override
    public void unBindAccount(Activity activity,
                              EfunUnbindAccountEntity unBindAccountEntity) {

    }

    @Override
    public void efunCommunity(final Activity activity, EfunSocialEntity entity) {
        // Role and server details come from entity, and its social callback is passed straight to
        // efunOpenSocial, so results reach the game unchanged.
        EfunManager.init(activity).efunOpenSocial(activity, entity.getRoleId(), entity.getRoleName(),
                entity.getServerCode(), entity.getVipLevel(), entity.getSocialCallback());
    }

    @Override
    public void efunMemberCenter(final Activity activity, final EfunMemberCenterEntity entity) {
        // entity.toString() runs before anything else, so a null entity fails here.
        LogUtil.i(tag, "EfunMemberCenterEntity ：  " + entity.toString());
        final EfunMemberCenterCallback memberCenterCallback = entity.getMemberCenterCallback();

        // One handler serves both the user-center and social branches below. It maps the manager's
        // codes as 1 to 4, 8 to 5, and 7 to a cleared role event plus 2; any unlisted code, such
        // as 3, gives 10. Each report is made only when a callback was supplied.
        KrUiCallback userCenterCallback = new KrUiCallback() {
            @Override
            public void onCallback(Activity activity, int resultCode, Object args) {
                if (resultCode == 1) {
                    if (memberCenterCallback != null) {
                        memberCenterCallback.onProcessFinished(4, null);
                    }
                } else if (resultCode == 8) {
                    if (memberCenterCallback != null) {
                        memberCenterCallback.onProcessFinished(5, null);
                    }
                } else if (resultCode == 9) {
                    // Result code 9 reports nothing to the game. It opens the cafe home for the
                    // role only when Glink says the cafe is not already showing; otherwise it only
                    // logs.
                    boolean isGlinkShow = Glink.isShowGlink(activity);
                    String message = "";
                    if (isGlinkShow) {
                        message = "cafe已经显示";
                        LogUtil.i(tag, message);
                    } else {
                        EfunCafeEntity efunCafeEntity = new EfunCafeEntity(EfunCafeType.EFUN_CAFE_HOME, entity.getRoleId(), "", "");
                        EfunSDK.getInstance().efunCafeHome(activity, efunCafeEntity);
                    }

                } else if (resultCode == 7) {
                    EfunEventMgr.roleEvent(activity, false);
                    if (memberCenterCallback != null) {
                        memberCenterCallback.onProcessFinished(2, null);
                    }
                } else {
                    if (memberCenterCallback != null) {
                        memberCenterCallback.onProcessFinished(10, null);
                    }
                }

            }
        };

        // EFUN_VIOLATION "NO" opens the user center, anything else opens the social page
        if ("NO".equals(ResourceUtil.getStringByName(activity, "EFUN_VIOLATION"))) {
            EfunManager.init(activity).efunUserCenter(activity, userCenterCallback,entity.getRoleId(),entity.getRoleName(),entity.getServerCode(),entity.getVipLevel());
        }else {
            EfunManager.init(activity).efunOpenSocial(activity,entity.getRoleId(),entity.getRoleName(),entity.getServerCode(),entity.getVipLevel(), userCenterCallback);
        }

    }



    @Override
    public void efunMessageReadState(final Activity activity, final MemberCenterListener listener) {
        // With no listener there is nothing to report to, so no request is started.
        if (listener == null) {
            return;
        }
        // Exceptions and Errors thrown while building or starting the request are only printed,
        // and the listener then gets neither alreadyRead nor unread.
        try {
            JifenGetNoticeState jifenGetNoticeState = new JifenGetNoticeState(activity) {
                // Reports read only when hasNew is false and all three counts are zero or less.
                // For example, hasNew false, bbsCount 0, messageCount 2 and gameRound 0 gives
                // unread.
                public void noticeState(boolean hasNew, int bbsCount, int messageCount, int gameRound) {

                    if (!hasNew && bbsCount <= 0 && messageCount <= 0 && gameRound <= 0) {
                        listener.alreadyRead();
                    } else {
                        listener.unread();
                    }
                }
            };
            jifenGetNoticeState.startGetNoticeState();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoginInfo(Activity activity, String userId, String timestamp,
                             String sign, String accessToken,String expired, String event) {
        // All six login values, including expired, go to the manager; the event string is then
        // uploaded through uploadEventKr.
        EfunManager.init(activity).setLoginInfo(activity, userId, timestamp, sign,accessToken,expired);
        UiEventCenter.getInstance(activity).uploadEventKr(event);
    }

    @Override
    public void systemSetting(Activity activity, EfunSettingEntity entity) {

    }


    @Override
    public void bindPhone(final Activity activity, final EfunBindEntity entity) {
        // Same flow as bind: only BIND_PHONE opens the webview, and only result code 8 is
        // forwarded, as onBindResult(3, "").
        if ((EfunBindEntity.EfunBindingType.BIND_PHONE == entity
                .getBindingType())) {
            EfunManager.init(activity)
                    .efunStartBindPhoneNumberActivityWebView(
                            activity,
                            entity.getServerCode(),
                            entity.getRoleId(),
                            true,
                            new KrUiCallback() {

                                @Override
                                public void onCallback(Activity activity,
                                                       int resultCode, Object args) {
                                    if (resultCode == 8) {
                                        if (entity != null && entity.getEfunBindCallback() != null) {
                                            entity.getEfunBindCallback().onBindResult(3, "");
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The thread loader runs before the manager is initialized for this activity. The returned
        // manager is not kept, because every method above calls EfunManager.init again.
        EfunThreadUtils.loadThread(activity);
        EfunManager.init(activity);
    }

}
