/*
 * Builds analytics events as ApmLogBean objects and reports each one through ApmApi.reportApmData
 * as an Event. Nearly every method follows one shape: a new bean, the shared tags and fields from
 * setCommonTagAndField, a table name, a "fun" tag telling the action apart within that table, a
 * "cnt" field of 1, then the report. The nested classes group the events: Sdk covers payment
 * results and a SafetyNet attestation, Api covers SDK feature calls, Game covers role and economy
 * behaviour, and App covers performance timing. Role and user data are read from the RoleTemplate
 * and AccountTemplate singletons at each call.
 */
package com.dalvevo.template.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.bean.ApmSettingBean;
import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.pay.contract.EsdkPayEntity;
import com.dalvevo.template.pay.contract.EsdkQueryEntity;
import com.dalvevo.template.role.RoleTemplate;
import com.dalvevo.template.role.contract.EsdkRoleEntity;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;

import java.util.Map;

/**
 * APM测试
 */
public class EApm {
    /**
     * 设置默认标记
     */
    private static void setCommonTagAndField(Context activity, ApmLogBean mApmLogBean) {
        // Adds the columns most events carry: a fixed "plat" tag, the region from ApmApi, then
        // server_id and role_id from the stored role and u_id from the stored login. When the role
        // or login info is null the same keys are still added with empty strings, so these keys
        // are present either way.
        mApmLogBean.addTag("plat", "android");
        mApmLogBean.addTag("area", ApmApi.getUniRegion(activity));
        // Role and login info are fetched on every call, so each event reflects the state at the
        // moment it is built.
        EsdkRoleEntity roleEntity = RoleTemplate.getInstance().getRoleInfo(activity);
        EsdkLoginAuthEntity authEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        if (roleEntity != null) {
            mApmLogBean.addTag("server_id", roleEntity.getServerCode());
            mApmLogBean.addField("role_id", roleEntity.getRoleId());
        } else {
            mApmLogBean.addTag("server_id", "");
            mApmLogBean.addField("role_id", "");
        }
        if (authEntity != null) {
            mApmLogBean.addField("u_id", authEntity.getUserId());
        } else {
            mApmLogBean.addField("u_id", "");
        }
    }

    /**
     * SDK
     */
    public static class Sdk {

        /**
         * Records a failed payment in t_api_pay with fun "fail", one count and the order price.
         */
        public static void payFail(Activity activity, EsdkPayEntity payEntity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_pay");
            mApmLogBean.addTag("fun", "fail");
            mApmLogBean.addField("cnt", 1);


            // The price string is parsed to a float: "6.99" gives 6.99, while a null, blank or
            // non-numeric price, or a null payEntity, throws inside the try and the price is
            // recorded as 0 instead.
            try {
                float price = Float.parseFloat(payEntity.getPrice());
                mApmLogBean.addField("price", price);
            } catch (Exception e) {
                mApmLogBean.addField("price", 0);
                e.printStackTrace();
            }
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * Same row shape as payFail, but with fun "finish"; a price that cannot be parsed is
         * likewise recorded as 0.
         */
        public static void payFinish(Activity activity, EsdkPayEntity payEntity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_pay");
            mApmLogBean.addTag("fun", "finish");
            mApmLogBean.addField("cnt", 1);


            try {
                float price = Float.parseFloat(payEntity.getPrice());
                mApmLogBean.addField("price", price);
            } catch (Exception e) {
                mApmLogBean.addField("price", 0);
                e.printStackTrace();
            }
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }

        /**
         * Only runs when the APM config map exists and has a "t_safe_net" entry; otherwise it
         * returns without attesting or reporting anything.
         */
        private static void safetyNet(Activity activity, String nonce) {
            Map<String, ApmSettingBean> hashtable = ApmConfigModel.getInstance(activity).getConfigsDic();
            if (hashtable == null) return;
            if (!hashtable.containsKey("t_safe_net")) return;

            // The report is built inside the callback, so the common tags reflect role and login
            // state when the result arrives. The callback's nonce parameter shadows the method
            // argument, so the reported nonce is the one passed back with the result.
            GoogleProxy.safetyNetAttest(activity, nonce, new GoogleContract.SafetyNetCallback() {
                @Override
                public void onResult(String result, String nonce) {
                    ApmLogBean mApmLogBean = new ApmLogBean();
                    setCommonTagAndField(activity, mApmLogBean);
                    mApmLogBean.setTb("t_safe_net");
                    mApmLogBean.addTag("fun", "safetynet");
                    mApmLogBean.addField("safetyNetJws", result);
                    mApmLogBean.addField("safetyNetNonce", nonce);
                    ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
                }
            });
        }
    }

    /**
     * API
     */
    public static class Api {
        /**
         * Feature-call events share tables by area: t_api_web holds adWalls, announce and comment;
         * t_api_area holds cafe, chatLimit, inheritCode, realName and deleteAccount; the "fun" tag
         * tells them apart.
         */
        public static void adsWallDialog(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_web");
            mApmLogBean.addTag("fun", "adWalls");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void announceDialog(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_web");
            mApmLogBean.addTag("fun", "announce");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }

        /**
         * Reports the account auth in t_api_login and then starts a SafetyNet attestation using
         * the user id as the nonce. loginAuthEntity must be non-null, since its user id is read
         * after the event has already been sent.
         */
        public static void auth(Activity activity, EsdkLoginAuthEntity loginAuthEntity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_login");
            mApmLogBean.addTag("fun", "accountAuth");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
            Sdk.safetyNet(activity, loginAuthEntity.getUserId());
        }


        /**
         * Counted in t_api_area with fun "cafe"; no argument beyond the activity feeds the row.
         */
        public static void cafeView(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_area");
            mApmLogBean.addTag("fun", "cafe");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void checkChatLimit(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_area");
            mApmLogBean.addTag("fun", "chatLimit");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * t_api_center groups this "cs" event with the "member" event from manage.
         */
        public static void customerService(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_center");
            mApmLogBean.addTag("fun", "cs");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void getInheritCode(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_area");
            mApmLogBean.addTag("fun", "inheritCode");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * Login and logout share t_api_login with accountAuth, told apart by their "fun" values.
         */
        public static void login(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_login");
            mApmLogBean.addTag("fun", "accountLogin");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void logout(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_login");
            mApmLogBean.addTag("fun", "accountLogout");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void manage(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_center");
            mApmLogBean.addTag("fun", "member");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }

        /**
         * Unlike payFail and payFinish, this event is counted in the Api group, but it fills the
         * same t_api_pay price field, with the same fallback to 0 when parsing fails.
         */
        public static void payCheckout(Activity activity, EsdkPayEntity payEntity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_pay");
            mApmLogBean.addTag("fun", "checkout");
            try {
                float price = Float.parseFloat(payEntity.getPrice());
                mApmLogBean.addField("price", price);
            } catch (Exception e) {
                mApmLogBean.addField("price", 0);
                e.printStackTrace();
            }
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }

        /**
         * The three phone events, integratedBind, apiBind and verifyCode, all go to t_api_phone.
         */
        public static void phoneBind(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_phone");
            mApmLogBean.addTag("fun", "integratedBind");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void phoneBindWithVerificationCode(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_phone");
            mApmLogBean.addTag("fun", "apiBind");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * The "fun" tag is whatever queryEntity.getType() returns, so the set of values in
         * t_api_pay depends on the caller; queryEntity must be non-null.
         */
        public static void query(Activity activity, EsdkQueryEntity queryEntity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_pay");
            mApmLogBean.addTag("fun", queryEntity.getType());
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }

        public static void recommendDialog(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_web");
            mApmLogBean.addTag("fun", "comment");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void registerRealName(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_area");
            mApmLogBean.addTag("fun", "realName");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * t_api_fun is used only by this review event among the methods here.
         */
        public static void review(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_fun");
            mApmLogBean.addTag("fun", "review");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * Although grouped under Api, role login and logout write to t_behavior_role, the same
         * table as the Game role events, and differ from them only by "fun".
         */
        public static void roleLogin(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_role");
            mApmLogBean.addTag("fun", "login");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void roleLogout(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_role");
            mApmLogBean.addTag("fun", "logout");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void sendVerificationCode(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_phone");
            mApmLogBean.addTag("fun", "verifyCode");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }

        /**
         * Classifies a share as image, link or unknown and tags the target platform. Any bitmap or
         * a non-empty image URL makes it an image share; otherwise a non-empty link, content or
         * title makes it a link share. The share type is switched on only in those two branches,
         * and switching on a null enum throws, so it must be non-null there. A platform missing
         * from a switch gets no "type" tag at all.
         */
        public static void share(Activity activity, EsdkShareEntity shareEntity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            //设置common tag
            setCommonTagAndField(activity, mApmLogBean);
            //设置分享操作统计
            mApmLogBean.setTb("t_api_share");

            Bitmap[] bitmaps = shareEntity.getShareImages();
            String imgUrl = shareEntity.getShareImageUrl();
            // 根据不同的分享类型填写不同的tag值
            // 分享图片 分享文字 分享图文
            if ((bitmaps != null && bitmaps.length > 0) || !TextUtils.isEmpty(imgUrl)) {
                // 图片
                switch (shareEntity.getShareType()) {
                    // Example: TWITTER with an image URL gives type "twitter" and fun "image",
                    // while KAKAO with a bitmap gets no type tag because it is not listed here.
                    // Both WeChat types map to "wechat".
                    case FACEBOOK_IMAGE:
                        mApmLogBean.addTag("type", "facebook");
                        break;
                    case TWITTER:
                        mApmLogBean.addTag("type", "twitter");
                        break;
                    case LINE:
                        mApmLogBean.addTag("type", "line");
                        break;
                    case WECHAT_TIME_LINE:
                    case WECHAT_FRIEND:
                        mApmLogBean.addTag("type", "wechat");
                        break;
                    case VK:
                        mApmLogBean.addTag("type", "vk");
                        break;
                    case INSTAGRAM:
                        mApmLogBean.addTag("type", "instagram");
                        break;
                    case WHATSAPP:
                        mApmLogBean.addTag("type", "whatsapp");
                        break;
                }
                mApmLogBean.addTag("fun", "image");
            } else if (!TextUtils.isEmpty(shareEntity.getShareLinkUrl()) || !TextUtils.isEmpty(shareEntity.getShareContent()) || !TextUtils.isEmpty(shareEntity.getShareTitle())) {
                // 连接
                switch (shareEntity.getShareType()) {
                    // Example: KAKAO with only a title gives type "kakao" and fun "link".
                    // WECHAT_TIME_LINE is absent from this switch, so a text-only share to it gets
                    // fun "link" with no type tag.
                    case TWITTER:
                        mApmLogBean.addTag("type", "twitter");
                        break;
                    case LINE:
                        mApmLogBean.addTag("type", "line");
                        break;
                    case WECHAT_FRIEND:
                        mApmLogBean.addTag("type", "wechat");
                        break;
                    case VK:
                        mApmLogBean.addTag("type", "vk");
                        break;
                    case WHATSAPP:
                        mApmLogBean.addTag("type", "whatsapp");
                        break;
                    case FACEBOOK_LINK:
                        mApmLogBean.addTag("type", "facebook");
                        break;
                    case KAKAO:
                        mApmLogBean.addTag("type", "kakao");
                        break;
                }
                mApmLogBean.addTag("fun", "link");
            } else {
                // Reached when the entity has no image, link, content or title; no "type" tag is
                // added in this case.
                mApmLogBean.addTag("fun", "unknown");
            }
            // The count is added after classification, so every share row has cnt 1 whatever
            // branch was taken.
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * Despite the method name, the row goes to t_api_area with fun "deleteAccount".
         */
        public static void unbindAccount(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_api_area");
            mApmLogBean.addTag("fun", "deleteAccount");
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }
    }

    /**
     * Game
     */
    public static class Game {


        /**
         * The caller's action name becomes the "fun" tag directly, so rows in t_behavior_action
         * are grouped by whatever strings callers pass.
         */
        public static void action(Activity activity, String actionName) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_action");
            mApmLogBean.addTag("fun", actionName);
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * Records spending: the caller's name is the "fun" tag and coin goes into "amount";
         * produce writes the same shape to t_behavior_produce.
         */
        public static void consume(Activity activity, String consumeName, int coin) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_consume");
            mApmLogBean.addTag("fun", consumeName);
            mApmLogBean.addField("cnt", 1);
            mApmLogBean.addField("amount", coin);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * A new role is always recorded at level 1 rather than read from role info.
         */
        public static void createdRole(Activity activity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_role");
            mApmLogBean.addTag("fun", "create");
            mApmLogBean.addField("cnt", 1);
            mApmLogBean.addField("level", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * The role level string is parsed as an int: "12" gives 12, while "12.5", null or a null
         * roleEntity throws inside the try and records level 0.
         */
        public static void finishGuide(Activity activity, EsdkRoleEntity roleEntity) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_role");
            mApmLogBean.addTag("fun", "guide");
            mApmLogBean.addField("cnt", 1);
            try {
                int level = Integer.parseInt(roleEntity.getRoleLevel());
                mApmLogBean.addField("level", level);
            } catch (Exception e) {
                mApmLogBean.addField("level", 0);
                e.printStackTrace();
            }
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        public static void produce(Activity activity, String produceName, int coin) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_produce");
            mApmLogBean.addTag("fun", produceName);
            mApmLogBean.addField("cnt", 1);
            mApmLogBean.addField("amount", coin);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }


        /**
         * Same level parsing as finishGuide but from the level argument, so "30" records 30 and an
         * unparsable value records 0.
         */
        public static void roleUpgrade(Activity activity, String level) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            setCommonTagAndField(activity, mApmLogBean);
            mApmLogBean.setTb("t_behavior_role");
            mApmLogBean.addTag("fun", "upgrade");
            mApmLogBean.addField("cnt", 1);
            try {
                int levelInt = Integer.parseInt(level);
                mApmLogBean.addField("level", levelInt);
            } catch (Exception e) {
                mApmLogBean.addField("level", 0);
                e.printStackTrace();
            }
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }
    }

    /**
     * APP
     */
    public static class App {
        /**
         * Skips setCommonTagAndField and adds only "plat" and "area", so these rows carry no
         * server, role or user keys. It takes a Context rather than an Activity, and the caller's
         * time string becomes the "fun" tag.
         */
        public static void performanceAnalysis(Context activity, String time) {
            ApmLogBean mApmLogBean = new ApmLogBean();
            mApmLogBean.addTag("plat", "android");
            mApmLogBean.addTag("area", ApmApi.getUniRegion(activity));
            mApmLogBean.setTb("t_perform_game");
            mApmLogBean.addTag("fun", time);
            mApmLogBean.addField("cnt", 1);
            ApmApi.reportApmData(activity, mApmLogBean, ApmHelper.ApmLogType.Event, null);
        }
    }
}
