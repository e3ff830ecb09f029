/*
 * Sends the person centre's account requests: remaining points, verification codes to a phone or
 * email, binding a phone, email or account, claiming the bind-phone gift, and uploading and
 * setting the avatar. Each public method checks that the view is attached, builds its params and
 * passes them, with a parsing callback, to the private post helper. That helper shows the loading
 * and posts to the given domain. On a reply it checks the view again, hides the loading and runs
 * the callback. The bind-phone gift is the one request that goes by GET and handles its own reply.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.BindMail;
import com.dalvevo.common.pf.bean.BindPhone;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.PointSurplus;
import com.dalvevo.common.pf.contract.PersonMeContract;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心：积分、绑定手机/邮箱/帐号、绑定手机礼包、头像。Each request shows the loading and hides it
 * on its reply; a failed request only hides it.
 */
public class PersonMePresenter extends BasePresenter<PersonMeContract.View> {

    /**
     * Posts with the loading shown; the view gets the reply's body, after the loading is hidden.
     */
    private void post(String domain, String path, Map<String, String> params, final Result result) {
        // There is no detach check here; each caller checks before it builds params that read
        // mView.context(), so this helper must be called right after that check.
        mView.showLoading();
        PlatformHelper.post(mView.context(), domain, path, params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.hideLoading();
                // The Result runs only after the detach check has passed and the loading is
                // hidden, so each callback may use mView directly.
                result.onResult(body);
            }

            @Override
            public void fail(String message) {
                if (isViewDetachView()) return;
                mView.hideLoading();
            }
        });
    }

    /**
     * Lets each request supply only how to turn the body into a view call, while post owns the
     * loading and the detach checks around it.
     */
    private interface Result {
        void onResult(String body);
    }

    /**
     * 查询剩余积分 (pay domain)
     */
    public void pointSurplus(String uid, String sign, String timestamp) {
        if (isViewDetachView()) return;
        // The pay domain takes a plain map rather than tokenParams: the user is named by userId,
        // together with the caller's sign and timestamp.
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("userId", uid);
        post(PlatformHelper.PAY, "point_surplus.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                mView.setPointSurplus(GsonUtil.fromJson(body, PointSurplus.class));
            }
        });
    }

    /**
     * 发验证码到手机; phone as "areaCode-number".
     */
    public void sendVcodeToPhone(String token, String phone) {
        if (isViewDetachView()) return;
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("phone", phone);
        params.put("fromType", "app");
        params.put("module", "bindPhone");
        params.put("gameCode", ConfigUtil.getGameCode(mView.context()));
        post(PlatformHelper.PLATFORM, "v2/user_sendVcodeToPhone.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                // Phone and email codes both report through setSendVcode, so the view cannot tell
                // from the call which of the two requests replied.
                mView.setSendVcode(GsonUtil.fromJson(body, CommonResult.class));
            }
        });
    }

    /**
     * 绑定手机，通过验证码
     */
    public void bindPhone(String token, String phone, String vcode) {
        if (isViewDetachView()) return;
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("phone", phone);
        params.put("telecomOperator", "");
        params.put("vcode", vcode);
        post(PlatformHelper.PLATFORM, "v2/user_bindPhone.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                // The body is passed on as parsed, and any result code inside it is left for the
                // view to check.
                mView.setBindPhone(GsonUtil.fromJson(body, BindPhone.class));
            }
        });
    }

    /**
     * 发验证码到邮箱
     */
    public void sendVcodeToEmail(String token, String email) {
        if (isViewDetachView()) return;
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("email", email);
        post(PlatformHelper.PLATFORM, "v2/user_sendVcodeToEmail.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                mView.setSendVcode(GsonUtil.fromJson(body, CommonResult.class));
            }
        });
    }

    /**
     * 绑定邮箱，通过验证码
     */
    public void bindEmailByVcode(String token, String email, String vcode) {
        if (isViewDetachView()) return;
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("email", email);
        params.put("validEmail", email);
        params.put("vcode", vcode);
        // This reply is parsed as BindMail, not as the CommonResult that the code requests use.
        post(PlatformHelper.PLATFORM, "v2/user_bindEmailByVcode.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                mView.setBindEmailByVcode(GsonUtil.fromJson(body, BindMail.class));
            }
        });
    }

    /**
     * 领取绑定手机礼包 (GET); the view gets the reply's code and message, "" when missing.
     */
    public void getBindPhoneGift(String uid, String sign, String timestamp, String roleId, String roleName,
                                 String serverCode) {
        if (isViewDetachView()) return;
        // userParams builds the uid, timestamp and sign keys, and the reward is then picked by the
        // category reward_gift and the goodsType bindPhone.
        Map<String, String> params = PlatformHelper.userParams(mView.context(), uid, timestamp, sign);
        params.put("roleId", roleId);
        params.put("serverCode", serverCode);
        params.put("roleName", roleName);
        params.put("category", "reward_gift");
        params.put("goodsType", "bindPhone");
        params.put("goodsId", "");
        // This request does not use the post helper: it shows the loading itself and uses GET, so
        // it repeats the detach checks and the loading handling inline.
        mView.showLoading();
        PlatformHelper.get(mView.context(), PlatformHelper.PLATFORM, "v3/goods/award.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.hideLoading();
                CommonResult result = GsonUtil.fromJson(body, CommonResult.class);
                // Both values reach the view non-null. A body that parses to null, or a missing
                // code or message, gives "" in its place; for example, a reply with a code but no
                // message passes the code and "".
                mView.setGetBindPhoneGiftResult(result == null || result.getCode() == null ? "" : result.getCode(),
                        result == null || result.getMessage() == null ? "" : result.getMessage());
            }

            @Override
            public void fail(String message) {
                if (isViewDetachView()) return;
                mView.hideLoading();
            }
        });
    }

    /**
     * 头像上传 (image domain); imgStr is the JPEG as hex, group the platform group ("pftn").
     */
    public void imageUploadByChar(String group, String imgName, String imgStr, String uid, String sign,
                                  String timestamp, String version) {
        if (isViewDetachView()) return;
        // The image domain takes a plain map: the user is named by userid with a signature, and
        // the game code, version name and SDK language are added from the device.
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(mView.context()));
        params.put("gameVersion", PackageUtil.getVersionName(mView.context()));
        params.put("group", group);
        params.put("imgName", imgName);
        params.put("imgStr", imgStr);
        params.put("signature", sign);
        params.put("timestamp", timestamp);
        params.put("userid", uid);
        // The suffix is fixed to jpg, so imgStr has to hold JPEG data.
        params.put("suffix", "jpg");
        params.put("packageVersion", version);
        params.put("language", ConfigUtil.getSdkLanguage(mView.context()));
        post(PlatformHelper.IMG_UPLOAD, "image_uploadByChar.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                mView.setImageUpLoadResult(GsonUtil.fromJson(body, ImageUpLoad.class));
            }
        });
    }

    /**
     * 头像更改: the view shows the server's message.
     */
    public void memberUpdateIcon(String token, String icon) {
        if (isViewDetachView()) return;
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("icon", icon);
        post(PlatformHelper.PLATFORM, "v2/member_updateIcon.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                CommonResult result = GsonUtil.fromJson(body, CommonResult.class);
                // Only the message reaches the view. When the body parses to null nothing is
                // shown, and post has already hidden the loading.
                if (result != null) {
                    mView.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * 绑定帐号: binds a guest uid (thirdPlate the login type) to an own account.
     */
    public void bindAccount(String uid, String account, String password, String loginType) {
        if (isViewDetachView()) return;
        // No token is used here: the guest is named by uid, the account's username and password
        // travel in the params, and the SDK language is added for the reply.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", account);
        params.put("password", password);
        params.put("platform", "tn");
        params.put("thirdPlate", loginType);
        params.put("crossdomain", "false");
        params.put("language", ConfigUtil.getSdkLanguage(mView.context()));
        post(PlatformHelper.PLATFORM, "v2/user_bindAccount.shtml", params, new Result() {
            @Override
            public void onResult(String body) {
                mView.setBindAccount(GsonUtil.fromJson(body, CommonResult.class));
            }
        });
    }
}
