/*
 * Base fragment for the personal-center screens; it owns one PersonPresenter and hands it to
 * BaseFragment through getPresenter. The presenter reports results by calling the set* methods,
 * which here only log the received object under LOG_TAG. Subclasses such as MeMacFragment override
 * the ones they need and call super to keep the log line. showLoading and hideLoading manage a
 * single progress dialog that is built on first use.
 */
package com.meldaro.twplatform.modules.person;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.base.BaseFragment;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.modules.person.bean.AppGetGifts;
import com.meldaro.twplatform.modules.person.bean.BindAccount;
import com.meldaro.twplatform.modules.person.bean.BindEmailByVcode;
import com.meldaro.twplatform.modules.person.bean.BindPhone;
import com.meldaro.twplatform.modules.person.bean.GiftGetGift;
import com.meldaro.twplatform.modules.person.bean.GiftHandleGiftStatus;
import com.meldaro.twplatform.modules.person.bean.GiftMaxCreatedTime;
import com.meldaro.twplatform.modules.person.bean.GiftMyGifts;
import com.meldaro.twplatform.modules.person.bean.GiftSerial;
import com.meldaro.twplatform.modules.person.bean.GoodsGet;
import com.meldaro.twplatform.modules.person.bean.MemberGetReward;
import com.meldaro.twplatform.modules.person.bean.MsgUnreadCount;
import com.meldaro.twplatform.modules.person.bean.PointSurplus;
import com.meldaro.twplatform.modules.person.bean.SendVcode;
import com.meldaro.twplatform.util.LogUtil;

public class PersonBaseFragment extends BaseFragment {
    private static final String LOG_TAG = "PersonBaseFragment";
    /**
     * Created together with the fragment; subclasses call it directly, and getPresenter returns
     * this same instance, so both share one presenter.
     */
    protected PersonPresenter mPersonPresenter = new PersonPresenter();

    /**
     * Built on the first showLoading call and reused for every later call.
     */
    private Dialog loading;

    @Override
    public BasePresenter getPresenter() {
        return mPersonPresenter;
    }

    public void showLoading(){
        // The dialog is created once, with a bare ProgressBar as its only content, and then shown
        // on every call.
        if (loading == null) {
            loading = new Dialog(getContext(), R.style.m_twpf_dialog);
            ProgressBar progressBar = new ProgressBar(getContext());
            loading.setContentView(progressBar);
        }
        loading.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading has never run.
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Each default callback from here down only writes the received object to the debug log;
     * subclasses override a callback to react to that result.
     */
    public void setMemberInfo(MemberInfo memberInfo) {
        LogUtil.d(LOG_TAG, "setMemberInfo : " + memberInfo);
    }


    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        LogUtil.d(LOG_TAG, "setImageUpLoadResult : " + imageUpLoad);
    }

    public void setSendVcode(SendVcode sendVcode) {
        LogUtil.d(LOG_TAG, "setSendVcode : " + sendVcode);
    }

    public void setBindEmailByVcode(BindEmailByVcode bindEmailByVcode, String email) {
        LogUtil.d(LOG_TAG, "setBindEmailByVcode : " + bindEmailByVcode);
    }

    public void setBindPhone(BindPhone bindPhone) {
        LogUtil.d(LOG_TAG, "setBindPhone : " + bindPhone);
    }


    public void setMsgUnreadCount(MsgUnreadCount msgUnreadCount) {
        LogUtil.d(LOG_TAG, "setMsgUnreadCount : " + msgUnreadCount);
    }

    public void setBindAccount(BindAccount bindAccount) {
        LogUtil.d(LOG_TAG, "setBindAccount : " + bindAccount);
    }

    public void setPointSurplus(PointSurplus pointSurplus) {
        LogUtil.d(LOG_TAG, "setPointSurplus : " + pointSurplus);
    }

    public void setGoods(GoodsGet goodsGet) {
        LogUtil.d(LOG_TAG, "setGoods : " + goodsGet);
    }

    //兑换码礼包：兑换码
    public void setGiftSerial(GiftSerial giftSerial, int giftType) {
        // The giftType argument is received but not logged.
        LogUtil.d(LOG_TAG, "setGiftSerial : " + giftSerial);
    }

    //兑换码礼包：兑换礼包
    public void setGiftGetGift(GiftGetGift giftGetGift, String giftName) {
        // Logs the response and the gift name as two separate lines.
        LogUtil.d(LOG_TAG, "setGiftGetGift : " + giftGetGift);
        LogUtil.d(LOG_TAG, "setGiftGetGift : " + giftName);
    }

    //兑换码礼包：我的礼包
    public void setGiftMyGifts(GiftMyGifts giftMyGifts) {
        LogUtil.d(LOG_TAG, "setGiftMyGifts : " + giftMyGifts);
    }

    //兑换码礼包：临界时间
    public void setGiftMaxCreatedTime(GiftMaxCreatedTime giftMaxCreatedTime) {
        LogUtil.d(LOG_TAG, "setGiftMaxCreatedTime : " + giftMaxCreatedTime);
    }

    //兑换码礼包：兑换码礼包状态
    public void setGiftHandleGiftStatus(GiftHandleGiftStatus giftHandleGiftStatus) {
        LogUtil.d(LOG_TAG, "setGiftHandleGiftStatus : " + giftHandleGiftStatus);
    }

    //礼包领取
    public void setAppGetGifts(AppGetGifts appGetGifts) {
        LogUtil.d(LOG_TAG, "setAppGetGifts : " + appGetGifts);
    }

    public void setMemberGetReward(MemberGetReward reward) {
        LogUtil.d(LOG_TAG, "setMemberGetReward : " + reward);
    }

    /**
     * Code and message arrive as plain strings rather than as a response bean, and both are logged
     * together in one line.
     */
    public void setGetBindPhoneGiftResult(String code, String message) {
        LogUtil.d(LOG_TAG, "setGetBindPhoneGiftResult : code = " + code + " message = " + message);
    }
}
