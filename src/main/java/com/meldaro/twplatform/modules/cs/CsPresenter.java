/*
 * Sends every customer-service request for its attached view. Each public method builds a string
 * parameter map, posts it with RequestTask to an endpoint on a domain chosen by DomainHelper,
 * parses the JSON reply with Gson into a bean, and hands that bean to the matching setter on
 * mView. Each method returns before building a request if the view is detached, and each callback
 * re-checks detachment before it touches mView. Most calls go to the platform domain with the user
 * token. findGameServerRole and imageUploadByChar instead send signed entity fields to game or
 * upload domains that also have a spare URL. Calls that show loading hide it on both success and
 * error; the others ignore errors.
 */
package com.meldaro.twplatform.modules.cs;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.http.RequestBean;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestTask;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.cs.bean.BaseResult;
import com.meldaro.twplatform.modules.cs.bean.CsCreateResult;
import com.meldaro.twplatform.modules.cs.bean.GameServerRole;
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.modules.cs.bean.QuestionDetail;
import com.meldaro.twplatform.modules.cs.bean.QuestionList;
import com.meldaro.twplatform.modules.cs.bean.ReplyCount;
import com.meldaro.twplatform.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CsPresenter extends BasePresenter<CsBaseFragment> {

    /**
     * A new SimpleDateFormat is built on each call because the class is not thread-safe; it uses
     * the default time zone and a 24-hour clock.
     */
    private String formatDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * The fragment calls this with the member token; whether the red point shows is decided by the
     * view from the parsed ReplyCount.
     */
    public void checkReplyCount(final String token) {
        // Needed before any mView access, since the language and domain lookups below need the
        // view's context.
        if (isViewDetachView()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/cs_checkReplyCount.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String resultStr) {
                        if (isViewDetachView()) {
                            return;
                        }
                        // Gson throws on malformed JSON, and fromJson can return null, so the
                        // view's setReplyCount has to accept a null result.
                        ReplyCount replyCount = GsonUtil.getGson().fromJson(resultStr, ReplyCount.class);
                        mView.setReplyCount(replyCount);
                    }

                    @Override
                    public void onError() {
                        // do nothing
                    }
                }).build();
        // Every request here is sent as POST; only the image upload passes the extra false flag to
        // newTask.
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * Sends all form fields as given, with qq always empty. The parsed result goes to
     * csCreateResult without checking its code, so the view decides success or failure.
     */
    public void csCreate(String gameCode, String email, String phone, String filePath, String questionType, String questionTitle, String theQuestions, String roleId, String roleName, String serverCode, String token, String wechat) {
        if (isViewDetachView()) {
            return;
        }
        // A HashMap accepts null values, so null arguments still reach the map as entries.
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("email", email);
        params.put("phone", phone);
        params.put("filePath", filePath);
        params.put("gameCode", gameCode);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("qq", "");
        params.put("questionType", questionType);
        params.put("questionTitle", questionTitle);
        params.put("theQuestions", theQuestions);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("serverCode", serverCode);
        params.put("token", token);
        params.put("wechat", wechat);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder().preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext())).interfaceAddr("v2/cs_create.shtml").params(params).callback(new RequestCallback() {
            @Override
            public void onSuccess(String resultStr) {
                if (isViewDetachView()) {
                    return;
                }
                CsCreateResult result = GsonUtil.getGson().fromJson(resultStr, CsCreateResult.class);
                mView.csCreateResult(result);
            }

            @Override
            public void onError() {
                // do nothing
            }
        }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * question must be non-null because its tgppid is read before sending. The same object is
     * returned with the result so the view knows which item the reply belongs to.
     */
    public void csReplyCreate(String token, final QuestionList.ResultBean question, String replyContent) {
        if (isViewDetachView()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        // Replies are sent with no attachment, so filePath is always empty.
        params.put("filePath", "");
        params.put("replyContent", replyContent);
        params.put("tgppid", question.getTgppid());
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/csreply_create.shtml")
                .params(params).callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String resultStr) {
                        if (isViewDetachView()) {
                            return;
                        }
                        BaseResult result = GsonUtil.getGson().fromJson(resultStr, BaseResult.class);
                        mView.setReplyCreateResult(question, result);
                    }

                    @Override
                    public void onError() {
                        // do nothing
                    }
                }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * tcspid identifies the rated reply. The result is reported through setReplyCreateResult, the
     * same callback csReplyCreate uses, with the question object passed through.
     */
    public void csReplyScore(String token, final QuestionList.ResultBean question, String score, String tcspid) {
        if (isViewDetachView()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("score", score);
        params.put("tcspid", tcspid);
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/csreply_csReplyScore.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String resultStr) {
                        if (isViewDetachView()) {
                            return;
                        }
                        BaseResult result = GsonUtil.getGson().fromJson(resultStr, BaseResult.class);
                        mView.setReplyCreateResult(question, result);
                    }

                    @Override
                    public void onError() {
                        // do nothing
                    }
                }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * Shows loading before sending. Both callbacks hide it, but only while the view is still
     * attached, so a detached view never gets hideLoading.
     */
    public void findGameServerRole(PlatformEntity entity) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", entity.getGameCode());
        params.put("gameVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("packageVersion", "3.5.3");
        params.put("serverCode", entity.getServerCode());
        params.put("sign", entity.getSign());
        params.put("timestamp", entity.getTimestamp());
        params.put("userid", entity.getUid());
        // Uses the game domains and passes a spare domain alongside the preferred one. It is
        // signed with the entity's sign and timestamp rather than a token.
        RequestBean requestBean = new RequestBean.Builder().preferredDomain(DomainHelper.getGamePreferredUrl(mView.getContext())).spareDomain(DomainHelper.getGameSpareUrl(mView.getContext())).interfaceAddr("gameServerRole_findGameServerRole.shtml").params(params).callback(new RequestCallback() {
            @Override
            public void onSuccess(String resultStr) {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                GameServerRole gameServerRole = GsonUtil.getGson().fromJson(resultStr, GameServerRole.class);
                mView.setGameServerRole(gameServerRole);
            }

            @Override
            public void onError() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
            }
        }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * The question is captured final so the callback can pair the parsed detail with the item that
     * was requested.
     */
    public void getDetailById(String token, final QuestionList.ResultBean question) {
        if (isViewDetachView()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("tgppid", question.getTgppid());
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder().preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext())).interfaceAddr("v2/cs_getDetailById.shtml").params(params).callback(new RequestCallback() {
            @Override
            public void onSuccess(String resultStr) {
                if (isViewDetachView()) {
                    return;
                }
                QuestionDetail questionDetail = GsonUtil.getGson().fromJson(resultStr, QuestionDetail.class);
                mView.setQuestionDetail(question, questionDetail);
            }

            @Override
            public void onError() {
                // do nothing
            }
        }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * Builds the member-info request from the entity's login fields plus device data, and sends
     * the current local time as ltClient.
     */
    public void getMemberInfo(PlatformEntity entity) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("appPackageVersion", "3.5.3");
        params.put("channel", "efun");
        params.put("crossdomain", "false");
        params.put("deviceType", "android");
        params.put("deviceinfo", EfunLocalUtil.getDeviceType());
        params.put("fromType", "sdk");
        params.put("gameCode", entity.getGameCode());
        params.put("gamePackageVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("loginType", entity.getLoginType());
        params.put("ltClient", formatDate());
        params.put("platform", "tn");
        params.put("roleId", entity.getRoleId());
        params.put("screenHV", "H");
        params.put("serverCode", entity.getServerCode());
        params.put("sign", entity.getSign());
        params.put("timestamp", entity.getTimestamp());
        params.put("uid", entity.getUid());
        RequestBean requestBean = new RequestBean.Builder().preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext())).interfaceAddr("v2/member_getMemberInfo.shtml").params(params).callback(new RequestCallback() {
            @Override
            public void onSuccess(String resultStr) {
                if (isViewDetachView()) {
                    return;
                }
                // Loading is hidden before parsing, so a Gson exception on a bad reply still
                // leaves the spinner hidden.
                mView.hideLoading();
                MemberInfo memberInfo = GsonUtil.getGson().fromJson(resultStr, MemberInfo.class);
                mView.setMemberInfo(memberInfo);
            }

            @Override
            public void onError() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                // On error the view receives null, so setMemberInfo has to treat null as a failed
                // lookup.
                mView.setMemberInfo(null);
            }
        }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * currentPage is passed as a string and the server is asked for 10 items per page.
     */
    public void getNewOldQuestionList(String currentPage, final String isOld, String token) {
        if (isViewDetachView()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("currentPage", currentPage);
        params.put("isOld", isOld);
        params.put("pageSize", "10");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/cs_getNewOldQuestionList.shtml")
                .params(params).callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String resultStr) {
                        if (isViewDetachView()) {
                            return;
                        }
                        QuestionList questionList = GsonUtil.getGson().fromJson(resultStr, QuestionList.class);
                        // isOld is turned into a flag for the view: "1" gives true, while "0", any
                        // other value or null gives false.
                        mView.setQuestionList(questionList, "1".equals(isOld));
                    }

                    @Override
                    public void onError() {
                        // do nothing
                    }
                }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST);
        task.execute();
    }

    /**
     * imgStr carries the image content as a string and the suffix is always jpg. The request is
     * signed under the key "signature" rather than "sign", and its reply holds the upload result
     * for the view.
     */
    public void imageUploadByChar(PlatformEntity entity, String imgName, String imgStr) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", entity.getGameCode());
        params.put("gameVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        params.put("group", "pftn");
        params.put("imgName", imgName);
        params.put("imgStr", imgStr);
        params.put("signature", entity.getSign());
        params.put("timestamp", entity.getTimestamp());
        params.put("userid", entity.getUid());
        params.put("suffix", "jpg");
        params.put("packageVersion", "3.5.3");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getImgUploadPreferredUrl(mView.getContext()))
                .spareDomain(DomainHelper.getImgUploadSpareUrl(mView.getContext()))
                .interfaceAddr("image_uploadByChar.shtml")
                .params(params).callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String resultStr) {
                        if (isViewDetachView()) {
                            return;
                        }
                        mView.hideLoading();
                        ImageUpLoad imageUpLoad = GsonUtil.getGson().fromJson(resultStr, ImageUpLoad.class);
                        mView.setImageUpLoadResult(imageUpLoad);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) {
                            return;
                        }
                        mView.hideLoading();
                    }
                }).build();
        RequestTask task = RequestTask.newTask(requestBean, RequestTask.RequestType.POST,false);
        task.execute();
    }
}
