/*
 * Builds and sends the personal-centre requests of the platform: member info, gift lists and
 * claims, unread messages, the daily sign-in reward, the point balance, avatar upload and change,
 * and account, email and phone binding. Most public methods follow one path: check
 * isViewDetachView, often show loading, fill a string map of parameters, build a RequestBean with
 * a DomainHelper domain, an endpoint path and a RequestCallback, then execute a RequestTask. Most
 * callbacks repeat the detach check, hide loading, parse the body with the Gson instance from
 * GsonUtil and pass the bean to a matching view setter. pointSurplus depends on a MemberInfo from
 * getMemberInfo, because it reads sign, timestamp and uid out of it.
 */
package com.meldaro.twplatform.modules.person;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.http.RequestBean;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestTask;
import com.meldaro.twplatform.manager.bean.MemberInfo;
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
import com.meldaro.twplatform.modules.person.bean.MemberUpdateIcon;
import com.meldaro.twplatform.modules.person.bean.MsgUnreadCount;
import com.meldaro.twplatform.modules.person.bean.PointSurplus;
import com.meldaro.twplatform.modules.person.bean.SendVcode;
import com.meldaro.twplatform.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to a PersonBaseFragment view; mView and isViewDetachView come from
 * BasePresenter. Every mView call in this class sits after that check, either at the top of a
 * method or at the top of a callback, and the presenter keeps no fields of its own.
 */
public class PersonPresenter extends BasePresenter<PersonBaseFragment> {

    /**
     * Formats the current device time as four-digit year, month and day, then hours, minutes and
     * seconds on a 24-hour clock, in the default time zone and locale. A new SimpleDateFormat is
     * built on each call, so no formatter instance is shared between threads; its only caller is
     * the ltClient parameter of getMemberInfo.
     */
    private String formatDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * 用户个人中心界面
     **/
    public void getMemberInfo(PlatformEntity platformEntity) {
        // When isViewDetachView is true the method returns before showing loading or sending, so
        // neither a request nor a view call happens in that state.
        if (isViewDetachView()) return;
        mView.showLoading();
        // Parameters for member_getMemberInfo mix fixed client descriptors with identity taken
        // from platformEntity: gameCode, loginType, roleId, serverCode, sign, timestamp and uid.
        // HashMap keeps no insertion order, so the alphabetical order of these puts does not carry
        // into the map's iteration order.
        Map<String, String> map = new HashMap<>();
        // Fixed literal; imageUploadByChar sends the same literal as packageVersion, while
        // gamePackageVersion below is read from the installed app through EfunLocalUtil.
        map.put("appPackageVersion", "3.5.3");
        map.put("channel", "efun");
        map.put("crossdomain", "false");
        map.put("deviceType", "android");
        map.put("deviceinfo", EfunLocalUtil.getDeviceType());
        // fromType here is sdk, while sendVcodeToPhone sends app for the same key.
        map.put("fromType", "sdk");
        map.put("gameCode", platformEntity.getGameCode());
        map.put("gamePackageVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("loginType", platformEntity.getLoginType());
        // Device-local time at the moment the map is built, from formatDate; it is separate from
        // the timestamp field, which comes from platformEntity together with sign.
        map.put("ltClient", formatDate());
        map.put("platform", "tn");
        map.put("roleId", platformEntity.getRoleId());
        map.put("screenHV", "H");
        map.put("serverCode", platformEntity.getServerCode());
        map.put("sign", platformEntity.getSign());
        map.put("timestamp", platformEntity.getTimestamp());
        map.put("uid", platformEntity.getUid());
        // Platform domain with no spare domain, sent as POST. The method returns nothing, so the
        // result reaches the view only through the callback setters.
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/member_getMemberInfo.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The check is repeated when the response arrives because the view state
                        // can change between sending and receiving; without it mView would be
                        // called even when isViewDetachView is true.
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        // The whole body is mapped onto MemberInfo; pointSurplus later reads
                        // result.sign, result.timestamp and result.userInfo.uid from this same
                        // type.
                        MemberInfo memberInfo = GsonUtil.getGson().fromJson(result, MemberInfo.class);
                        mView.setMemberInfo(memberInfo);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        // Failure reaches the view as a null MemberInfo. This is the only onError
                        // in the class that calls a data setter, so setMemberInfo has to accept
                        // null.
                        mView.setMemberInfo(null);
                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();
    }

    /**
     * App端获取用户礼包list
     **/
    public void giftAppGetGifts(String token, String currentPage) {
        // Loads one page of the user's gifts. The caller supplies currentPage as a string and the
        // page size stays fixed at 10, so paging is driven entirely by the caller's currentPage;
        // isUnique is always sent as 0.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("crossdomain", "false");
        map.put("platform", "tn");
        // Language is read from the SDK configuration for the view's context on every call, so a
        // language change applies from the next request onward.
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("currentPage", currentPage);
        map.put("isUnique", "0");
        map.put("pageSize", "10");
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/gift_appGetGifts.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        AppGetGifts appGetGifts = GsonUtil.getGson().fromJson(result, AppGetGifts.class);
                        // The parsed page goes to setAppGetGifts unchanged; this presenter stores
                        // no earlier pages, so any merging of pages is left to the view.
                        mView.setAppGetGifts(appGetGifts);
                    }

                    @Override
                    public void onError() {
                        // On failure only the loading indicator is cleared and setAppGetGifts is
                        // not called, so the view receives no list update.
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();
    }

    /**
     * 查询礼包状态
     **/
    public void giftHandleGiftStatus(String token) {
        // Background query: no loading is shown before sending, and onError is empty, so a failed
        // request leaves the view untouched.
        if (isViewDetachView()) return;
        Map<String, String> map = new HashMap<>();
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        map.put("crossdomain", "false");
        map.put("handleType", "q");
        map.put("token", token);
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/gift_handleGiftStatus.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        // The parsed status goes to setGiftHandleGiftStatus; since no loading was
                        // shown, nothing is hidden here.
                        GiftHandleGiftStatus giftHandleGiftStatus = GsonUtil.getGson().fromJson(result, GiftHandleGiftStatus.class);
                        mView.setGiftHandleGiftStatus(giftHandleGiftStatus);
                    }

                    @Override
                    public void onError() {

                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();
    }

    /**
     * 获取礼包最大创建时间
     **/
    public void giftMaxCreatedTime() {
        // Sends only language and platform, with no token or crossdomain, so it needs no user
        // token. Like giftHandleGiftStatus it shows no loading and ignores failure.
        if (isViewDetachView()) return;
        Map<String, String> map = new HashMap<>();
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/gift_getMaxCreatedTime.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        GiftMaxCreatedTime giftMaxCreatedTime = GsonUtil.getGson().fromJson(result,GiftMaxCreatedTime.class);
                        mView.setGiftMaxCreatedTime(giftMaxCreatedTime);
                    }

                    @Override
                    public void onError() {

                    }
                })
                .build(),RequestTask.RequestType.POST);
        requestTask.execute();
    }
    /**
     * 礼包历史记录
     **/
    public void giftMyGifts(String token,String currentPage) {
        // History list paged the same way as giftAppGetGifts, with a caller-supplied currentPage
        // and pageSize fixed at 10; loading is hidden in both callbacks.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("crossdomain", "false");
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        map.put("language",EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("token",token);
        map.put("platform","tn");
        RequestTask requestTask=RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
        .interfaceAddr("v2/gift_myGifts.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        GiftMyGifts giftMyGifts=GsonUtil.getGson().fromJson(result,GiftMyGifts.class);
                        mView.setGiftMyGifts(giftMyGifts);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(),RequestTask.RequestType.POST);
        requestTask.execute();
    }


    /**
     * 获取未读消息数
     **/
    public void msgUnreadCount(String token) {
        // Unread count is fetched silently: no loading, an empty onError, and on success the
        // parsed MsgUnreadCount goes to setMsgUnreadCount.
        if (isViewDetachView()) return;
        Map<String, String> map = new HashMap<>();
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        map.put("crossdomain", "false");
        map.put("token", token);
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/msg_getUnreadCount.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        MsgUnreadCount msgUnreadCount = GsonUtil.getGson().fromJson(result, MsgUnreadCount.class);
                        mView.setMsgUnreadCount(msgUnreadCount);
                    }

                    @Override
                    public void onError() {

                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();
    }


    /**
     * 每日登录领取积分
     **/
    public void memberGetReward(String token) {
        // Claims the daily sign-in reward. awardType is fixed to SIGNIN, so this method cannot ask
        // member_getReward for any other award type.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("awardType", "SIGNIN");
        map.put("platform", "tn");
        map.put("token", token);
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/member_getReward.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        MemberGetReward memberGetReward = GsonUtil.getGson().fromJson(result, MemberGetReward.class);
                        mView.setMemberGetReward(memberGetReward);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();
    }

    /**
     * 查询剩余积分
     **/
    public void pointSurplus(MemberInfo memberInfo) {
        // Precondition: memberInfo, its result and the result's userInfo must all be non-null,
        // because they are dereferenced below before any request is built.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        // Instead of a token or platformEntity, this request authenticates with sign and timestamp
        // from the member-info response, and sends the uid under the key userId.
        map.put("sign", memberInfo.getResult().getSign());
        map.put("timestamp", memberInfo.getResult().getTimestamp());
        map.put("userId", memberInfo.getResult().getUserInfo().getUid());
        // Goes to the pay domain with a spare domain set. Only this method and imageUploadByChar
        // pass spareDomain, and this endpoint path has no v2/ prefix.
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPayPreferredUrl(mView.getContext()))
                .spareDomain(DomainHelper.getPaySpareUrl(mView.getContext()))
                .interfaceAddr("point_surplus.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        PointSurplus pointSurplus = GsonUtil.getGson().fromJson(result, PointSurplus.class);
                        mView.setPointSurplus(pointSurplus);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();

    }

    /**
     * 头像上传
     **/
    public void imageUploadByChar(PlatformEntity platformEntity, String imgName,String imgStr){
        // Uploads an image carried as a string in imgStr under the name imgName; both are passed
        // through unchanged, so any encoding of the image into imgStr is the caller's job.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("gameCode", platformEntity.getGameCode());
        map.put("gameVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        map.put("group", "pftn");
        map.put("imgName", imgName);//新图片名字
        map.put("imgStr", imgStr);
        // Signature and timestamp come from platformEntity, and the uid is sent under the
        // lowercase key userid, unlike the uid and userId keys used elsewhere in this class.
        map.put("signature", platformEntity.getSign());
        map.put("timestamp", platformEntity.getTimestamp());
        map.put("userid", platformEntity.getUid());
        // suffix is fixed to jpg whatever imgName holds, so every upload from this method is
        // labelled jpg.
        map.put("suffix", "jpg");
        map.put("packageVersion", "3.5.3");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        // Preferred and spare image-upload domains from DomainHelper. newTask gets a third
        // argument, false, here, which no other call in this class passes.
        RequestTask task = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getImgUploadPreferredUrl(mView.getContext()))
                .spareDomain(DomainHelper.getImgUploadSpareUrl(mView.getContext()))
                .interfaceAddr("image_uploadByChar.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        ImageUpLoad imageUpLoad = GsonUtil.getGson().fromJson(result, ImageUpLoad.class);
                        // The parsed ImageUpLoad bean, from the cs module's bean package, goes to
                        // setImageUpLoadResult unchanged.
                        mView.setImageUpLoadResult(imageUpLoad);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST, false);
        task.execute();
    }

    /**
     * 头像更改
     **/
    public void memberUpdateIcon(String token,String icon) {
        // Sends the caller's icon value with the user's token; the icon string is not checked or
        // altered here.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("platform", "tn");
        map.put("token", token);
        map.put("icon",icon);
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/member_updateIcon.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        MemberUpdateIcon memberUpdateIcon = GsonUtil.getGson().fromJson(result, MemberUpdateIcon.class);
                        // Guards against a null parse result. On success the view only shows the
                        // server message as a toast; no bean setter is called for this request.
                        if (memberUpdateIcon != null) {
                            mView.toast(memberUpdateIcon.getMessage());
                        }
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();
    }

    /**
     * 获取礼包id
     **/
    public void getGoods(String gameCode){
        // Queries goods for the given gameCode with category reward_gift and goodsType bindPhone,
        // the same pair that getBindPhoneGift sends; the result goes to setGoods.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("crossdomain", "false");
        map.put("platform","tn");
        map.put("gameCode",gameCode);
        map.put("category","reward_gift");
        map.put("goodsType","bindPhone");
        map.put("language",EfunResConfiguration.getSDKLanguage(mView.getContext()));
        RequestTask requestTask=RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/goods_get.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        GoodsGet goodsGet=GsonUtil.getGson().fromJson(result, GoodsGet.class);
                        mView.setGoods(goodsGet);

                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();


    }

    /**
     * 获取礼包序列号
     **/
    public void getGiftSerial(String token,String category,String gameCode,String goodsType,int position) {
        // Fetches a gift serial. position is not sent to the server; the callback captures it and
        // passes it back with the result unchanged. For example, a call with position 3 ends in
        // setGiftSerial(serial, 3).
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        map.put("crossdomain", "false");
        // category, gameCode and goodsType all come from the caller here, whereas getGift fixes
        // category to reward_gift and reads gameCode from platformEntity.
        map.put("category",category);
        map.put("gameCode",gameCode);
        map.put("goodsType",goodsType);
        RequestTask requestTask = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/gift_getGiftSerial.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        GiftSerial giftSerial = GsonUtil.getGson().fromJson(result, GiftSerial.class);
                        mView.setGiftSerial(giftSerial,position);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        requestTask.execute();
    }

    /**
     * 领取礼包
     **/
    public void getGift(PlatformEntity platformEntity,String token,String goodsType,String remark){
        // Claims a gift for the role in platformEntity: category is fixed to reward_gift and
        // goodsType comes from the caller, while gameCode, roleId and serverCode are read from the
        // entity.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("token",token);
        map.put("crossdomain", "false");
        map.put("platform","tn");
        map.put("language",EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("category","reward_gift");
        map.put("goodsType",goodsType);
        map.put("gameCode",platformEntity.getGameCode());
        map.put("roleId",platformEntity.getRoleId());
        map.put("serverCode",platformEntity.getServerCode());
        RequestTask requestTask=RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/gift_getGift.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        GiftGetGift giftGetGift=GsonUtil.getGson().fromJson(result,GiftGetGift.class);
                        // remark is never put into the request; it is only carried from the caller
                        // to setGiftGetGift alongside the parsed result.
                        mView.setGiftGetGift(giftGetGift,remark);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                }).build(),RequestTask.RequestType.POST);
        requestTask.execute();
    }

    /**
     * 领取绑定手机礼包
     **/
    public void getBindPhoneGift(Context context, PlatformEntity platformEntity) {
        // Unlike the other methods, this one does not check isViewDetachView before sending and
        // reads nothing from mView while building: the domain comes from the context argument, and
        // language comes from platformEntity rather than EfunResConfiguration.
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null uid into the text null instead of throwing.
        map.put("uid", String.valueOf(platformEntity.getUid()));
        map.put("gameCode", platformEntity.getGameCode());
        map.put("language", platformEntity.getLanguage());
        map.put("platform", "tn");
        map.put("roleId", platformEntity.getRoleId());
        map.put("serverCode", platformEntity.getServerCode());
        map.put("roleName", platformEntity.getRoleName());
        map.put("category", "reward_gift");
        map.put("goodsType", "bindPhone");
        map.put("sign", platformEntity.getSign());
        map.put("timestamp", platformEntity.getTimestamp());
        map.put("goodsId", "");
        // The only request in this class sent as GET, and the only one on a v3 path.
        RequestTask task = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(context))
                .params(map)
                .interfaceAddr("v3/goods/award.shtml")
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (isViewDetachView()) return;
                            mView.hideLoading();
                            // The body is read with org.json instead of a Gson bean. optString
                            // returns an empty string for a missing code or message, so the view
                            // is given two non-null strings.
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");
                            mView.setGetBindPhoneGiftResult(code,message);
                        } catch (JSONException e) {
                            // The stack trace is printed and the callback ends without calling
                            // setGetBindPhoneGiftResult; hideLoading has already run above, so the
                            // indicator is cleared even when parsing fails.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError() {
                        // Failure only hides loading, so the view receives no code or message for
                        // this request.
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.GET);
        task.execute();
    }

    /**
     * 绑定账户
     **/
    public void bindAccount(PlatformEntity platformEntity, String loginName, String password){
        // Links the current account, identified by uid with loginType sent as thirdPlate, to the
        // given username and password, both passed through unchanged.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("uid",platformEntity.getUid());
        map.put("username",loginName);
        map.put("password",password);
        map.put("platform","tn");
        map.put("thirdPlate",platformEntity.getLoginType());
        map.put("crossdomain","false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        RequestTask task=RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/user_bindAccount.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        BindAccount bindAccount=GsonUtil.getGson().fromJson(result,BindAccount.class);
                        mView.setBindAccount(bindAccount);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * 绑定邮箱，通过验证码
     **/
    public void bindEmailByVcode(String token,String email,String vcode) {
        // The same email is sent as both email and validEmail. The callback also hands email back
        // to setBindEmailByVcode, so the view gets the address along with the result.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("token", token);
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("email", email);
        map.put("validEmail", email);
        map.put("vcode", vcode);
        map.put("platform", "tn");
        RequestTask task = RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/user_bindEmailByVcode.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        BindEmailByVcode bindEmailByVcode=GsonUtil.getGson().fromJson(result,BindEmailByVcode.class);
                        mView.setBindEmailByVcode(bindEmailByVcode,email);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * 绑定手机，通过验证码
     **/
    public void bindPhone(String token,String phoneNumber, String vcode){
        // Phone and vcode pass through unchanged; telecomOperator is always sent, with no value
        // taken from the caller.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("token",token);
        map.put("crossdomain","false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform","tn");
        map.put("phone",phoneNumber);
        map.put("telecomOperator", "");
        map.put("vcode",vcode);
        RequestTask task=RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/user_bindPhone.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        BindPhone bindPhone=GsonUtil.getGson().fromJson(result,BindPhone.class);
                        mView.setBindPhone(bindPhone);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * 发验证码到邮箱
     **/
    public void sendVcodeToEmail(String token,String email){
        // The result is parsed into SendVcode and passed to setSendVcode, the same setter that
        // sendVcodeToPhone uses, so the view handles both outcomes through one method.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("crossdomain","false");
        map.put("token",token);
        map.put("language",EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("email",email);
        map.put("platform","tn");
        RequestTask task=RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/user_sendVcodeToEmail.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        SendVcode sendVcode=GsonUtil.getGson().fromJson(result,SendVcode.class);
                        mView.setSendVcode(sendVcode);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();

                    }
                })
                .build(),RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * 发验证码到手机
     **/
    public void sendVcodeToPhone(String token, String phoneNumber, String gameCode){
        // The phone variant adds fromType app, module bindPhone and the caller's gameCode, none of
        // which sendVcodeToEmail sends.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("token",token);
        map.put("crossdomain","false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("phone", phoneNumber);
        map.put("fromType", "app");
        map.put("module", "bindPhone");
        map.put("platform", "tn");
        map.put("gameCode",gameCode);
        RequestTask task=RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/user_sendVcodeToPhone.shtml")
                .params(map)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        SendVcode sendVcode=GsonUtil.getGson().fromJson(result,SendVcode.class);
                        mView.setSendVcode(sendVcode);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                })
                .build(),RequestTask.RequestType.POST);
        task.execute();
    }
}
