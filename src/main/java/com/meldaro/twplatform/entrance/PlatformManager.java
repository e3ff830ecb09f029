/*
 * Runs one platform session for the host game through a lazily created singleton. startPlatform
 * stores the activity and entity, stamps the session with the current time and asks CreateManager
 * for the floating-button list; that reply triggers the member-info request, and a good
 * member-info reply shows the floating button and initializes ConfigManager. The stamp goes out
 * with each request and is compared on each reply, so replies that belong to a destroyed or
 * replaced session are dropped. Button clicks either open PlatformActivity with the entity or open
 * a browser on a URL built from menu configuration and entity fields.
 */
package com.meldaro.twplatform.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.floating.FloatingManager;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.CreateManager;
import com.meldaro.twplatform.manager.CreateManagerCallback;
import com.meldaro.twplatform.manager.OnlineTimeCounter;
import com.meldaro.twplatform.manager.bean.FloatingButtons;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.modules.person.PersonalInfoUtil;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PlatformManager {
    private final static String LOG_TAG = "PlatformManager";

    private static PlatformManager manager;
    private MemberInfo mMemberInfo;
    private FloatingButtons mFloatButtons;
    private PlatformEntity mPlatformEntity;
    private Activity mActivity;
    /**
     * Stored by startPersonPage and handed out through getCloseCallBack. destroyPlatform does not
     * clear it, so it keeps the last callback that was passed in.
     */
    private OnPageCloseCallBack mCloseCallBack;

    public OnPageCloseCallBack getCloseCallBack() {
        return mCloseCallBack;
    }

    /**
     * Session stamp: it is 0 when no platform is running, and otherwise holds the millisecond time
     * that startPlatform set. Each CreateManager reply is accepted only when its time argument
     * equals this value.
     */
    private long mCreateTime = 0;

    private PlatformManager() {
        ;
    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static PlatformManager getInstance() {
        if (manager == null) {
            manager = new PlatformManager();
        }
        return manager;
    }

    /**
     * Only hands the activity to DomainHelper.init and sets no field of this class.
     */
    public void init(Activity activity) {
        DomainHelper.init(activity);
    }

    /** 会员信息 */
    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    /** 会员信息存入内存中 */
    public void setMemberInfo(MemberInfo bean) {
        // A null bean is ignored, so this method cannot clear the stored member info; only
        // destroyPlatform resets it to null.
        if (bean != null) {
            this.mMemberInfo = bean;
        }
    }

    /** 启动平台 */
    public void startPlatform(Activity activity, PlatformEntity entity) {
        // A null activity or entity makes the call return without touching the running session.
        if (activity == null || entity == null) {
            return;
        }

        // A running session is torn down first, which hides its button and resets its stamp before
        // the new session begins.
        if (mPlatformEntity != null) {
            destroyPlatform(activity);
        }

        // The stamp must be set before any request goes out, because the callbacks compare their
        // time argument against it.
        mCreateTime = System.currentTimeMillis();
        mActivity = activity;
        mPlatformEntity = entity;
        // The callback is registered before openFloatButton so that the reply is routed to this
        // manager.
        CreateManager.setmCallback(mCreateManagerCallback);
        CreateManager.openFloatButton(activity, entity, mCreateTime);
    }

    /** 销毁平台 */
    public void destroyPlatform(Activity activity) {
        // Setting mCreateTime to 0 makes late replies from the old session fail the time check,
        // since their stamp was a real clock value. mActivity and mCloseCallBack are left as they
        // are, and online-time counting is switched off.
        FloatingManager.getInstance().hideFloatingButton();
        mCreateTime = 0;
        mPlatformEntity = null;
        mFloatButtons = null;
        mMemberInfo = null;
        OnlineTimeCounter.changeCountingState(activity, false);
    }

    public void resume(Activity activity) {
        // Only resumes the online-time count; the session fields are left unchanged.
        OnlineTimeCounter.continueCount(activity);
    }

    public void pause(Activity activity) {
        // Only stops the online-time count. Unlike destroyPlatform, it keeps the entity, the
        // buttons and the member info.
        OnlineTimeCounter.stop(activity);
    }

    /* 创建平台回调 */
    private CreateManagerCallback mCreateManagerCallback = new CreateManagerCallback() {
        @Override
        public void floatButton(FloatingButtons floatation, long time) {
            // A reply counts only when its code is "1", its button list is non-empty and its time
            // matches the current stamp. If any of these fails, nothing is stored and member info
            // is never requested for this session.
            boolean ok = floatation != null && floatation.getButtons() != null
                    && floatation.getButtons().size() > 0
                    && "1".equals(floatation.getCode());
            ok = ok && time == mCreateTime;
            if (ok) {
                mFloatButtons = floatation;
                // The same stamp is sent with the request so that the member-info reply can be
                // matched to this session.
                CreateManager.getMemberInfo(mActivity, mPlatformEntity, mCreateTime);
            }
        }

        @Override
        public void memberInfo(MemberInfo info, long time) {
            // Member info is accepted only when its code is "1000", its result is non-null and its
            // time matches the current stamp; only then is it stored and the button shown.
            boolean ok = info != null && "1000".equals(info.getCode())
                    && info.getResult() != null;
            ok = ok && time == mCreateTime;
            if (ok) {
                mMemberInfo = info;
                showFloatingButton();
                // destroyPlatform resets mCreateTime, so a reply arriving after it fails the time
                // check.
                if (mPlatformEntity == null) {
                    return;
                }
                // Loads configuration for this game code. The gift and activity clicks below read
                // their URLs from ConfigManager.getMenuInfoList.
                ConfigManager.init(mActivity, mPlatformEntity.getGameCode());
            }
        }

        @Override
        public void error(String error) {
            // Errors are only logged, and no field of the manager changes here.
            LogUtil.e(LOG_TAG, error);
        }
    };

    /** 显示悬浮按钮 */

    private void showFloatingButton() {
        // Sorts the buttons by the fixed types array instead of by server order and drops any type
        // that is not in the array. For example, server order [cs, xyz, person] becomes [person,
        // cs]. When several buttons share a type, all of them are kept, in server order.
        List<FloatingButtons.ButtonsBean> buttonBeanList = new ArrayList<>();
        String[] types = new String[]{"newsandactivity", "activity", "person", "cs", "gift", "fhide"};
        if (mFloatButtons != null && mFloatButtons.getButtons() != null) {
            for (int i = 0; i < types.length; i++) {
                for (int j = 0; j < mFloatButtons.getButtons().size(); j++) {
                    if (types[i].equals(mFloatButtons.getButtons().get(j).getType())) {
                        buttonBeanList.add(mFloatButtons.getButtons().get(j));
                    }
                }
            }
        } else {
            // With no stored button list, nothing is shown.
            return;
        }
        FloatingManager.getInstance()
                .showFloatingButton(mActivity, buttonBeanList,mPlatformEntity, new FloatingManager.FloatingManagerCallback() {
                    @Override
                    public void onItemClicked(FloatingButtons.ButtonsBean entity) {
                        // One Intent is shared by all cases, so any extras the gift case adds are
                        // still present when control falls through into the shared cases.
                        Intent intent = new Intent();
                        switch (entity.getType()) {
                            // The base URL comes from the first menu entry with id "5".
                            case "gift":
                                StringBuilder sbGift = new StringBuilder();
                                String giftUrl = "";
                                List<SwitchConfig.DataBean.MenuInfoBean> configs = ConfigManager.getMenuInfoList(mActivity);
                                if (configs != null && !configs.isEmpty()) {
                                    for (SwitchConfig.DataBean.MenuInfoBean config : configs) {
                                        if ("5".equals(config.getId())) {
                                            giftUrl = config.getUrl();
                                            break;
                                        }
                                    }
                                }
                                sbGift.append(giftUrl);
                                // A URL without "?" gets "?" before gameCode; a URL that already
                                // contains "?" gets "&". Example: "a.html"
                                // becomes "a.html?gameCode=G", and "a?" becomes "a?&gameCode=G".
                                // With no menu entry of id "5", giftUrl stays empty and the result
                                // starts with "?gameCode=".
                                if (!giftUrl.contains("?")) {
                                    sbGift.append("?");
                                    sbGift.append("gameCode=");
                                    sbGift.append(mPlatformEntity.getGameCode());
                                }else {
                                    sbGift.append("&");
                                    sbGift.append("gameCode=");
                                    sbGift.append(mPlatformEntity.getGameCode());
                                }
                                sbGift.append("&");
                                sbGift.append("uid=");
                                sbGift.append(mPlatformEntity.getUid());
                                sbGift.append("&");
                                sbGift.append("serverCode=");
                                sbGift.append(mPlatformEntity.getServerCode());
                                sbGift.append("&");
                                sbGift.append("roleId=");
                                sbGift.append(mPlatformEntity.getRoleId());
                                sbGift.append("&");
                                sbGift.append("sign=");
                                sbGift.append(mPlatformEntity.getSign());
                                sbGift.append("&");
                                sbGift.append("timestamp=");
                                sbGift.append(mPlatformEntity.getTimestamp());
                                sbGift.append("&");
                                sbGift.append("language=");
                                sbGift.append(EfunResConfiguration.getSDKLanguage(mActivity));
                                sbGift.append("&");
                                sbGift.append("from=sdk");
                                sbGift.append("&");
                                sbGift.append("platform=tn");
                                sbGift.append("&");
                                sbGift.append("screen=");
                                if (ScreenUtil.isLandscape(mActivity)) {
                                    sbGift.append("landscape");
                                } else {
                                    sbGift.append("portrait");
                                }
                                // There is no break after this case, so control falls into the
                                // shared cases. As a result, "gift" opens PlatformActivity with
                                // type "gift" and the built URL in the "giftUrl" extra.
                                intent.putExtra("giftUrl", sbGift.toString());
                                // 礼包页面同样在平台页面中打开
                            case "newsandactivity":
                            case "cs":
                            case "person":
                                // The type extra tells PlatformActivity which page to show, and
                                // the entity travels as a Parcelable extra.
                                intent.setClass(mActivity, PlatformActivity.class);
                                intent.putExtra("type", entity.getType());
                                intent.putExtra("PlatformEntity", mPlatformEntity);
                                // When no entity is stored, no activity is started.
                                if (mPlatformEntity != null) {
                                    mActivity.startActivity(intent);
                                }
                                break;
                            case "activity":
                                // The base URL comes from the first menu entry with id "4". If
                                // that entry is missing or its URL is empty, a toast is shown and
                                // no browser opens.
                                String activityUrl = "";
                                List<SwitchConfig.DataBean.MenuInfoBean> activityConfigs = ConfigManager.getMenuInfoList(mActivity);
                                if (activityConfigs != null && !activityConfigs.isEmpty()) {
                                    for (SwitchConfig.DataBean.MenuInfoBean config : activityConfigs) {
                                        if ("4".equals(config.getId())) {
                                            activityUrl = config.getUrl();
                                            break;
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(activityUrl)) {
                                    Toast.makeText(mActivity, R.string.m_twpf_activity_url_empty, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                StringBuilder sbActivity = new StringBuilder();
                                sbActivity.append(activityUrl);
                                // A URL without "?" gets "?"; one that already has a query gets
                                // "&". Example: "a.php?x=1" becomes "a.php?x=1&gameCode=G".
                                if(!activityUrl.contains("?")){
                                    sbActivity.append("?");
                                    sbActivity.append("gameCode=");
                                    sbActivity.append(mPlatformEntity.getGameCode());
                                }else{
                                    sbActivity.append("&");
                                    sbActivity.append("gameCode=");
                                    sbActivity.append(mPlatformEntity.getGameCode());
                                }
                                sbActivity.append("&");
                                sbActivity.append("uid=");
                                sbActivity.append(mPlatformEntity.getUid());
                                sbActivity.append("&");
                                sbActivity.append("serverCode=");
                                sbActivity.append(mPlatformEntity.getServerCode());
                                sbActivity.append("&");
                                sbActivity.append("roleId=");
                                sbActivity.append(mPlatformEntity.getRoleId());
                                sbActivity.append("&");
                                sbActivity.append("sign=");
                                sbActivity.append(mPlatformEntity.getSign());
                                sbActivity.append("&");
                                sbActivity.append("timestamp=");
                                sbActivity.append(mPlatformEntity.getTimestamp());
                                // Unlike the gift URL, this one carries no language, from,
                                // platform or screen parameters.
                                LogUtil.d("activity url : " + sbActivity.toString());
                                activityUrl = sbActivity.toString();
                                // The URL is opened through a chooser, so the user picks the app
                                // that views it.
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(activityUrl));
                                mActivity.startActivity(Intent.createChooser(intent, mActivity.getResources().getString(R.string.m_twpf_browser_chooser)));
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    //启动个人中心页面
    public void startPersonPage(Activity activity, OnPageCloseCallBack callBack) {
        // This method needs both the entity and the member info, and both exist only after the
        // memberInfo callback has succeeded. Otherwise a toast is shown and the callback is not
        // stored.
        if (mPlatformEntity == null || mMemberInfo == null) {
            Toast.makeText(activity, R.string.m_twpf_floating_close, Toast.LENGTH_SHORT).show();
            return;
        }
        mCloseCallBack = callBack;
        Intent intent = new Intent(activity, PlatformActivity.class);
        intent.putExtra("type", "person");
        // isSingleBindPhone sets this entry point apart from the floating-button "person" click,
        // which sends no such extra.
        intent.putExtra("isSingleBindPhone", true);
        intent.putExtra("PlatformEntity", mPlatformEntity);
        activity.startActivity(intent);
    }

    //获取绑定手机号的验证码
    public void getVerifyCodeByPhone(Context context, String uid, String cc, String ph, String timeStamp, String sign, String gameCode, String outtime, PersonalInfoUtil.Callback callback) {
        // The arguments are forwarded in a different order: PersonalInfoUtil takes sign before
        // timeStamp and the phone number after outtime. Keep this in mind when changing either
        // signature.
        PersonalInfoUtil.getVerifyCodeByPhone(context, uid, cc, sign, timeStamp, gameCode, outtime, ph, callback);
    }

    //根据验证码绑定手机号
    public void bindPhoneByVerifyCode(Context context, String uid, String cc, String ph, String token, String timeStamp, String sign, String gameCode, String verifyCode, PersonalInfoUtil.Callback callback) {
        // The arguments are reordered again: sign comes before timeStamp, and the phone number and
        // token come after verifyCode.
        PersonalInfoUtil.bindPhoneByVerifyCode(context, uid, cc, sign, timeStamp, gameCode, verifyCode, ph, token, callback);
    }

    public void getUserMemberInfo(Context context, String uid, String timeStamp, String sign, String gameCode, String token, String language, PersonalInfoUtil.Callback callback) {
        // Forwards the arguments in the same order, with no check on them.
        PersonalInfoUtil.getMemberUserInfo(context,uid,timeStamp,sign,gameCode,token,language,callback);
    }
}
