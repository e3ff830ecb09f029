/*
 * Runs one shared floating-button session for an Activity. init fetches a menu configuration,
 * startPlatform requests the button list, a matching button reply triggers a member-info request,
 * and a matching member-info reply shows the floating buttons. Each request sends the current
 * mCreateTime and each reply is accepted only if its echoed time still equals mCreateTime, so a
 * restart or destroy in between makes late replies harmless. Button clicks build URLs from the
 * stored entity and menu configuration and open PlatformActivity or an external browser chooser,
 * while OnlineTimeCounter is paused, resumed or switched off alongside.
 */
package com.dalvevo.tw.pf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.floating.FloatingManager;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.tw.pf.helper.OnlineTimeCounter;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PlatformManager {
    private static final String TAG = "PlatformManager";

    private Activity mActivity;
    private PlatformEntity mPlatformEntity;
    private FloatingButtons mFloatButtons;
    private MemberInfo mMemberInfo;
    /**
     * Set only by init, and only from a reply whose code is "e1000"; destroyPlatform keeps it, so
     * menu URLs stay available across sessions.
     */
    private CdkgBean mCdkgBean;

    /**
     * Session token: 0 after destroyPlatform, otherwise the start time of the latest
     * startPlatform. Example: start at 1000, restart at 2000, then the reply echoing 1000 arrives;
     * 1000 != 2000, so it is ignored.
     */
    private long mCreateTime = 0;

    /**
     * Lazily created by getInstance; every caller shares this one instance and therefore the same
     * session fields.
     */
    private static PlatformManager manager;

    /**
     * Stored only when startPersonPage actually opens the page, and handed out through
     * getCloseCallBack.
     */
    private OnPageCloseCallBack mCloseCallBack;

    private PlatformManager() {
    }

    /**
     * Not synchronized; the null check and assignment are a plain lazy initialisation.
     */
    public static PlatformManager getInstance() {
        if (manager == null) {
            manager = new PlatformManager();
        }
        return manager;
    }

    /**
     * Called only from the button reply handler after its token matched, so the mCreateTime sent
     * here is the same token the member-info reply must echo.
     */
    private void getMemberInfo(final Activity activity, final PlatformEntity entity) {
        PlatformHelper.getMemberInfo(activity, "3.5.14", entity.getLoginType(), entity.getRoleId(),
                entity.getServerCode(), entity.getSign(), entity.getTimestamp(), entity.getUid(),
                mCreateTime, new PlatformCallback.MemberInfoCallback() {
                    @Override
                    public void onSuccess(MemberInfo memberInfo, long createTime) {
                        // Besides a non-null bean, success needs code "1000" and a non-null
                        // result; any other reply leaves mMemberInfo unchanged and no buttons
                        // appear.
                        boolean isSuccess = memberInfo != null && "1000".equals(memberInfo.getCode()) && memberInfo.getResult() != null;
                        // ignore responses belonging to an earlier startPlatform call
                        if (isSuccess && createTime == mCreateTime) {
                            mMemberInfo = memberInfo;
                            showFloatingButton();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.e(TAG, message);
                    }
                });
    }

    /**
     * Reorders the server's buttons into the fixed type order below, dropping unknown types and
     * keeping duplicates in server order. Example: server list [gift, foo, cs] becomes [cs, gift].
     * Reached only after mFloatButtons has been set by a successful button reply.
     */
    private void showFloatingButton() {
        ArrayList<FloatingButtons.ButtonsBean> buttons = new ArrayList<>();
        String[] type = {"newsandactivity", "activity", "person", "cs", "gift", "purchase", "fhide"};
        for (int i = 0; i < type.length; i++) {
            for (int j = 0; j < mFloatButtons.getButtons().size(); j++) {
                if (type[i].equals(mFloatButtons.getButtons().get(j).getType())) {
                    buttons.add(mFloatButtons.getButtons().get(j));
                }
            }
        }

        FloatingManager.getInstance().showFloatingButton(mActivity, buttons, mPlatformEntity, new FloatingManager.FloatingManagerCallback() {
            @Override
            public void onItemClicked(FloatingButtons.ButtonsBean buttonsBean) {
                Intent intent = new Intent();
                // The gift link comes from the menu entry with id "5"; without one giftUrl stays
                // empty, so the built link starts directly with "?gameCode=".
                if ("gift".equals(buttonsBean.getType())) {
                    String giftUrl = "";
                    List<CdkgBean.DataBean.SubListBean> subListBeans = getMenuInfoList(mActivity);
                    if (subListBeans != null && !subListBeans.isEmpty()) {
                        for (CdkgBean.DataBean.SubListBean subListBean : subListBeans) {
                            if ("5".equals(subListBean.getId())) {
                                giftUrl = subListBean.getUrl();
                                break;
                            }
                        }
                    }
                    final StringBuilder giftUrlBuilder = new StringBuilder();
                    giftUrlBuilder.append(giftUrl);
                    // 判断传回来的兑换码地址是否已经拼接上 ？
                    if (giftUrl.contains("?")) {
                        giftUrlBuilder.append("&gameCode=").append(mPlatformEntity.getGameCode());
                    } else {
                        giftUrlBuilder.append("?gameCode=").append(mPlatformEntity.getGameCode());
                    }
                    // These parameters always follow gameCode, so each is joined with "&"
                    // regardless of which separator was used above.
                    giftUrlBuilder.append("&uid=").append(mPlatformEntity.getUid())//
                            .append("&serverCode=").append(mPlatformEntity.getServerCode())//
                            .append("&roleId=").append(mPlatformEntity.getRoleId())//
                            .append("&sign=").append(mPlatformEntity.getSign())//
                            .append("&timestamp=").append(mPlatformEntity.getTimestamp())//
                            .append("&language=").append(ConfigUtil.getSdkLanguage(mActivity))
                            .append("&from=").append("sdk").append("&platform=").append("tn").append("&screen=")
                            .append(ScreenUtil.isLandscape(mActivity) ? "landscape" : "portrait");

                    // The built link travels to PlatformActivity in the "giftUrl" extra together
                    // with the button type and the session entity.
                    if (mPlatformEntity != null) {
                        intent.putExtra("giftUrl", giftUrlBuilder.toString());
                        intent.setClass(mActivity, PlatformActivity.class);
                        intent.putExtra("type", buttonsBean.getType());
                        intent.putExtra("PlatformEntity", mPlatformEntity);
                        mActivity.startActivity(intent);
                    }
                } else if ("cs".equals(buttonsBean.getType())
                        || "person".equals(buttonsBean.getType())
                        || "newsandactivity".equals(buttonsBean.getType())) {
                    if (mPlatformEntity != null) {
                        intent.setClass(mActivity, PlatformActivity.class);
                        intent.putExtra("type", buttonsBean.getType());
                        intent.putExtra("PlatformEntity", mPlatformEntity);
                        mActivity.startActivity(intent);
                    }
                } else if ("activity".equals(buttonsBean.getType())) {
                    // The activity link comes from the menu entry with id "4"; unlike gift and
                    // purchase, a missing link shows a toast and opens nothing.
                    String activityUrl = "";
                    List<CdkgBean.DataBean.SubListBean> subListBeans = getMenuInfoList(mActivity);
                    if (subListBeans != null && !subListBeans.isEmpty()) {
                        for (CdkgBean.DataBean.SubListBean subListBean : subListBeans) {
                            if ("4".equals(subListBean.getId())) {
                                activityUrl = subListBean.getUrl();
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(activityUrl)) {
                        Toast.makeText(mActivity, R.string.m_twpf_activity_url_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    StringBuilder activityUrlBuilder = new StringBuilder();
                    activityUrlBuilder.append(activityUrl);
                    // As with the gift URL, a URL without "?" starts a query string, so
                    // "p.html" becomes "p.html?gameCode=..." and "p?a=1" becomes
                    // "p?a=1&gameCode=...".
                    if (!activityUrl.contains("?")) {
                        activityUrlBuilder.append("?gameCode=").append(mPlatformEntity.getGameCode());
                    } else {
                        activityUrlBuilder.append("&gameCode=").append(mPlatformEntity.getGameCode());
                    }
                    activityUrlBuilder.append("&uid=").append(mPlatformEntity.getUid()).append("&serverCode=")
                            .append(mPlatformEntity.getServerCode()).append("&roleId=").append(mPlatformEntity.getRoleId())
                            .append("&sign=").append(mPlatformEntity.getSign()).append("&timestamp=").append(mPlatformEntity.getTimestamp());

                    LogUtil.d("activity url : " + activityUrlBuilder.toString());

                    String url = activityUrlBuilder.toString();

                    // Unlike the other branches this opens the link outside the app, through a
                    // chooser over apps that handle ACTION_VIEW.
                    Intent intentUrl = new Intent();
                    intentUrl.setAction("android.intent.action.VIEW");
                    intentUrl.setData(Uri.parse(url));
                    mActivity.startActivity(Intent.createChooser(intentUrl, mActivity.getResources().getString(R.string.m_twpf_browser_chooser)));
                } else if ("purchase".equals(buttonsBean.getType())) {
                    // The purchase link comes from the menu entry with id "6", with a fixed
                    // fallback link when the entry is missing or empty.
                    String purchaseUrl = "";
                    List<CdkgBean.DataBean.SubListBean> subListBeans = getMenuInfoList(mActivity);
                    if (subListBeans != null && !subListBeans.isEmpty()) {
                        for (CdkgBean.DataBean.SubListBean subListBean : subListBeans) {
                            if ("6".equals(subListBean.getId())) {
                                purchaseUrl = subListBean.getUrl();
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(purchaseUrl)) {
                        purchaseUrl = "https://www.gamestore.example/login-redirect.html?redirectUrl=/recharge/gameRecharge%3FfloatButton";
                    }

                    // A button of any other type, such as "fhide", matches none of the branches,
                    // so clicking it does nothing in this handler.
                    if (mPlatformEntity != null) {
                        intent.putExtra("purchaseUrl", purchaseUrl);
                        intent.setClass(mActivity, PlatformActivity.class);
                        intent.putExtra("type", buttonsBean.getType());
                        intent.putExtra("PlatformEntity", mPlatformEntity);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * mCdkgBean and mActivity are kept, so menu URLs survive a restart of the platform.
     * mCreateTime is reset so replies to requests still pending are dropped.
     */
    public void destroyPlatform(Activity activity) {
        // Besides hiding the buttons, this switches online-time counting off for the given
        // activity.
        FloatingManager.getInstance().hideFloatingButton();
        mCreateTime = 0;
        mPlatformEntity = null;
        mFloatButtons = null;
        mMemberInfo = null;
        OnlineTimeCounter.changeCountingState(activity, false);
    }

    public CdkgBean getCdkgBean() {
        return mCdkgBean;
    }

    public OnPageCloseCallBack getCloseCallBack() {
        return mCloseCallBack;
    }

    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    /**
     * Returns null when no menu bean is stored, its code is not "e1000" or its data is null; every
     * caller here treats null and an empty list alike and falls back to its empty-URL handling.
     */
    public List<CdkgBean.DataBean.SubListBean> getMenuInfoList(Context context) {
        if (null != mCdkgBean && "e1000".equals(mCdkgBean.getCode()) && null != mCdkgBean.getData()) {
            return mCdkgBean.getData().getMenuInfo();
        }
        return null;
    }

    /**
     * Sets the platform to "tn" before requesting the menu; a null reply, a non-"e1000" code or a
     * failure leaves any previously stored menu bean in place.
     */
    public void init(Activity activity) {
        LogUtil.i(TAG, "init");
        ConfigUtil.setPlatform(activity, "tn");
        PlatformHelper.cdkg(activity, new PlatformCallback.CdkgCallback() {
            @Override
            public void onSuccess(CdkgBean cdkgBean) {
                if (cdkgBean == null) {
                    LogUtil.e(TAG, "cdkg onSuccess: CdkgBean is null");
                } else {
                    LogUtil.i(TAG, "init cdkg: " + cdkgBean.getMessage());
                    if ("e1000".equals(cdkgBean.getCode())) {
                        mCdkgBean = cdkgBean;
                    }
                }
            }

            @Override
            public void onFail(String message) {
                LogUtil.e(TAG, "cdkg onFail: " + message);
            }
        });
    }

    /**
     * Stops the online-time counter while the activity is paused; resume continues it.
     */
    public void pause(Activity activity) {
        OnlineTimeCounter.stop(activity);
    }

    public void resume(Activity activity) {
        OnlineTimeCounter.continueCount(activity);
    }

    /**
     * Null is ignored, so this cannot clear the member info; only destroyPlatform does that.
     */
    public void setMemberInfo(MemberInfo memberInfo) {
        if (memberInfo != null) {
            mMemberInfo = memberInfo;
        }
    }

    /**
     * Opens the person page only when a session exists and its member-info reply has succeeded.
     * Otherwise a toast is shown and the callback runs at once, so the caller still hears back
     * even though no page opened.
     */
    public void startPersonPage(Activity activity, OnPageCloseCallBack callBack) {
        if (mPlatformEntity != null && mMemberInfo != null) {
            mCloseCallBack = callBack;
            Intent intent = new Intent(activity, PlatformActivity.class);
            intent.putExtra("type", "person");
            intent.putExtra("isSingleBindPhone", true);
            intent.putExtra("PlatformEntity", mPlatformEntity);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.m_twpf_floating_close, Toast.LENGTH_SHORT).show();
            if (callBack != null) {
                callBack.callBack();
            }
        }
    }

    /**
     * Null arguments return silently. A running session is destroyed first, so its buttons are
     * hidden and its token reset before the new token is taken.
     */
    public void startPlatform(final Activity activity, final PlatformEntity entity) {
        if (activity == null || entity == null) return;

        if (mPlatformEntity != null) {
            destroyPlatform(activity);
        }
        mCreateTime = System.currentTimeMillis();

        mActivity = activity;
        mPlatformEntity = entity;
        // The online time stored for this uid is sent with the button request.
        String onlineTime = OnlineTimeCounter.getPreviousOnlineTime(activity, entity.getUid());
        PlatformHelper.openFloatButton(activity, "3.5.14", entity.getPayFrom(), onlineTime,
                entity.getUid(), entity.getSign(), entity.getTimestamp(), entity.getEfunLevel(), mCreateTime,
                new PlatformCallback.FloatingButtonCallback() {
                    @Override
                    public void onSuccess(FloatingButtons floatingButtons, long createTime) {
                        // A reply counts only with a non-empty button list and code "1"; after the
                        // token check, it stores the buttons and chains the member-info request,
                        // which is what finally shows them.
                        boolean isSuccess = floatingButtons != null && floatingButtons.getButtons() != null
                                && floatingButtons.getButtons().size() > 0 && "1".equals(floatingButtons.getCode());
                        // ignore responses belonging to an earlier startPlatform call
                        if (isSuccess && mCreateTime == createTime) {
                            mFloatButtons = floatingButtons;
                            getMemberInfo(activity, entity);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.e(TAG, message);
                    }
                });
    }

}
