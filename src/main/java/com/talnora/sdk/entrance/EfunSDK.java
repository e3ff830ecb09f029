package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dalvevo.third.CafeProxy;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.LogUtil;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.sdk.callback.EfunReviewCallback;
import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.pay.EfunPayUtil;
import com.talnora.interfaces.feature.pay.IEfunPay;
import com.talnora.interfaces.feature.platform.EfunPlatform;
import com.talnora.interfaces.feature.play.IEfunPlay;
import com.talnora.interfaces.feature.play.impl.EfunPlayDefault;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.constant.EfunCafeType;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCafeEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunReviewEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older facade a game (or a channel adapter such as EFunSDKTW) calls. It routes each call to
 * the delegates of the market set in efunMarketCode (EfunConfigUtil): the login implementation,
 * the pay implementation of the pay type (the third-party platform is the built TW web pay), and
 * EfunPlatform; tracking goes to EfunEventMgr, the in-app review to IEfunPlay. Every delegate
 * gets the game's lifecycle. A delegate that is not in the app is logged and its call ends there;
 * a pay call then reports failure.
 */
public class EfunSDK {
    private static final String TAG = "EfunSDK";
    private static final String IMPL = "com.talnora.interfaces.feature.";
    private static EfunSDK sInstance;

    private final EfunPlatform mPlatform = new EfunPlatform();
    private final Factory mFactory = new Factory();
    private final IEfunPlay mPlay = new EfunPlayDefault();
    private IEfunLogin mLogin;
    private boolean mInitialed;
    private boolean mCreated;
    private Bundle mSavedState;
    /**
     * By pay type; made on first use.
     */
    private final Map<EfunPayType, IEfunPay> mPays = new HashMap<>();

    public static synchronized EfunSDK getInstance() {
        if (sInstance == null) {
            sInstance = new EfunSDK();
        }
        return sInstance;
    }

    private EfunSDK() {
    }

    public void efunApplicationOnCreate(Application application) {
        LogUtil.i(TAG, "efunApplicationOnCreate " + application.getPackageName());
    }

    /**
     * Sets up the delegates of the market the game's activity is set to; call before the others.
     * TW (HT) also starts the TW SDK as its entrance does: the login screens' switches and configs
     * (TwEntrance.init) and the platform's menu config (TwEntrance.initPlatform).
     */
    public void initial(Activity activity) {
        String market = EfunConfigUtil.getMarketCodeConfig(activity);
        mLogin = (IEfunLogin) mFactory.make(loginClassName(market));
        mInitialed = true;
        mPays.clear();
        mPlatform.init(activity);
        mPlay.init(activity);
        if ("HT".equals(market)) {
            TwEntrance.init(activity);
            TwEntrance.initPlatform(activity);
        }
        if (mLogin instanceof EfunBaseProduct) {
            ((EfunBaseProduct) mLogin).init(activity);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mCreated = true;
        mSavedState = savedInstanceState;
        mPlatform.onCreate(activity, savedInstanceState);
        for (EfunBaseProduct product : products()) {
            product.onCreate(activity, savedInstanceState);
        }
    }

    public void onRestart(Activity activity) {
        mPlatform.onRestart(activity);
        for (EfunBaseProduct product : products()) {
            product.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        mPlatform.onResume(activity);
        for (EfunBaseProduct product : products()) {
            product.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        mPlatform.onPause(activity);
        for (EfunBaseProduct product : products()) {
            product.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        mPlatform.onStop(activity);
        for (EfunBaseProduct product : products()) {
            product.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        mPlatform.onDestroy(activity);
        for (EfunBaseProduct product : products()) {
            product.onDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mPlatform.onActivityResult(activity, requestCode, resultCode, data);
        for (EfunBaseProduct product : products()) {
            product.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        if (login(activity) != null) {
            mLogin.login(activity, entity);
        }
    }

    public void efunLogout(Activity activity, EfunLogoutEntity entity) {
        if (login(activity) != null) {
            mLogin.logout(activity, entity);
        }
    }

    /**
     * Hands the login the game's server verified to the login implementation; the constructor's
     * order (uid, ts, expired, sign, token, event) becomes setLoginInfo's (uid, ts, sign, token,
     * expired, event).
     */
    public void efunSecurityPassBackSDK(Activity activity, EfunLoginAuthEntity entity) {
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        userInfo.setUserId(entity.getUserId());
        userInfo.setTimestamp(entity.getTimestamp());
        userInfo.setSign(entity.getSign());
        if (login(activity) != null) {
            mLogin.setLoginInfo(activity, entity.getUserId(), entity.getTimestamp(), entity.getSign(),
                    entity.getAccessToken(), entity.getExpired(), entity.getEvent());
        }
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        userInfo.setServerCode(entity.getServerCode());
        userInfo.setRoleLevel(entity.getRoleLevel());
        EfunEventMgr.roleEvent(activity, true);
    }

    public void efunRoleLogout(Activity activity) {
        EfunEventMgr.roleEvent(activity, false);
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        EfunEventMgr.trackEvent(activity, entity);
    }

    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        mPlatform.showPlatform(activity, entity);
    }

    public void efunDestoryPlatform(Activity activity) {
        mPlatform.destroyPlatform(activity);
    }

    public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
        mPlatform.customerService(activity, entity);
    }

    /**
     * A phone bind and the phone state check go to the login's bindPhone; the other types to its
     * bind.
     */
    public void efunBind(Activity activity, EfunBindEntity entity) {
        EfunBindEntity.EfunBindingType type = entity.getBindingType();
        if (login(activity) == null) {
            return;
        } else if (type == EfunBindEntity.EfunBindingType.BIND_PHONE
                || type == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            mLogin.bindPhone(activity, entity);
        } else {
            mLogin.bind(activity, entity);
        }
    }

    public void efunUnbindAccount(Activity activity, EfunUnbindAccountEntity entity) {
        if (login(activity) != null) {
            mLogin.unBindAccount(activity, entity);
        }
    }

    public void getGameInhertitCode(Activity activity) {
        if (login(activity) != null) {
            mLogin.generateThirdAlias(activity);
        }
    }

    /**
     * The third-party platform is the web pay of the built TW pay (its pay list page); the other
     * types go to their pay implementation.
     */
    public void efunPay(Activity activity, EfunPayEntity entity) {
        if (entity.getPayType() == EfunPayType.PAY_THIRD_PLATFORM) {
            TwEntrance.pay(activity, EfunPayUtil.toPayEntity(entity), EfunPayUtil.toPayCallBack(entity.getEfunPayCallBack()));
            return;
        }
        IEfunPay pay = pay(activity, entity.getPayType());
        if (pay != null) {
            pay.pay(activity, entity);
        } else if (entity.getEfunPayCallBack() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("message", "no pay module for " + entity.getPayType());
            entity.getEfunPayCallBack().onPayFailure(bundle);
        }
    }

    public void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity entity) {
        IEfunPay pay = pay(activity, entity.getPayType());
        if (pay != null) {
            pay.efunPayProductsInfoWithIDs(activity, entity);
        } else if (entity.getCallback() != null) {
            entity.getCallback().failed("no pay module for " + entity.getPayType());
        }
    }

    /**
     * A null entity (a promo type the caller does not know) is only logged.
     */
    public void consumeGooglePromoPurchase(Activity activity, EfunConsumePromoOrdersEntity entity) {
        IEfunPay pay = pay(activity, EfunPayType.PAY_GOOGLE);
        if (entity == null) {
            LogUtil.e(TAG, "consumeGooglePromoPurchase: no entity");
        } else if (pay != null) {
            pay.consumePromoProductPurchase(activity, entity);
        } else if (entity.getConsumePromoItemCallback() != null) {
            entity.getConsumePromoItemCallback().onConsumeFinish(
                    ConsumePromoCallback.ConsumePromoResult.consume_failed, null);
        }
    }

    /**
     * A null entity (a promo type the caller does not know) is only logged.
     */
    public void checkGooglePromoPurchase(Activity activity, EfunCheckPromoOrdersEntity entity) {
        IEfunPay pay = pay(activity, EfunPayType.PAY_GOOGLE);
        if (entity == null) {
            LogUtil.e(TAG, "checkGooglePromoPurchase: no entity");
        } else if (pay != null) {
            pay.checkPromoProductPurchase(activity, entity);
        } else if (entity.getCheckPromoItemCallback() != null) {
            entity.getCheckPromoItemCallback().onCheckFinish(
                    CheckPromoCallback.CheckPromoResult.query_failed, null);
        }
    }

    /**
     * The comment page is the app's in-app review (IEfunPlay); a url opens in a Custom Tab. The
     * entity's callback hears when the review has ended or the page went to the browser.
     */
    public void efunOpenWebPage(Activity activity, final EfunWebPageEntity entity) {
        if (entity.getWebPageType() == EfunWebPageEntity.EfunWebPageType.WEB_COMMENT) {
            mPlay.review(activity, new EfunReviewEntity(new EfunReviewCallback() {
                @Override
                public void complete() {
                    if (entity.getCallback() != null) {
                        entity.getCallback().onFinish();
                    }
                }
            }));
            return;
        }
        if (TextUtils.isEmpty(entity.getUrl())) {
            LogUtil.e(TAG, "efunOpenWebPage: no url");
            return;
        }
        new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(entity.getUrl()));
        if (entity.getCallback() != null) {
            entity.getCallback().onFinish();
        }
    }

    /**
     * The game's Naver cafe (CafeProxy) for the logged-in user.
     */
    public void efunCafeHome(Activity activity, EfunCafeEntity entity) {
        if (entity.getCafeType() == EfunCafeType.EFUN_CAFE_HOME) {
            CafeProxy.cafeHome(activity, EfunDataCenter.getInstance().getUserInfo().getUserId());
        }
    }

    private IEfunLogin login(Activity activity) {
        if (mLogin == null && !mInitialed) {
            initial(activity);
        }
        if (mLogin == null) {
            LogUtil.e(TAG, "no login module for market " + EfunConfigUtil.getMarketCodeConfig(activity));
        }
        return mLogin;
    }

    private IEfunPay pay(Activity activity, EfunPayType type) {
        if (!mPays.containsKey(type)) {
            IEfunPay made = (IEfunPay) mFactory.make(payClassName(type));
            mPays.put(type, made);
            if (made instanceof EfunBaseProduct) {
                ((EfunBaseProduct) made).init(activity);
                if (mCreated) {
                    ((EfunBaseProduct) made).onCreate(activity, mSavedState);
                }
            }
        }
        IEfunPay pay = mPays.get(type);
        if (pay == null) {
            LogUtil.e(TAG, "no pay module for " + type);
        }
        return pay;
    }

    private Iterable<EfunBaseProduct> products() {
        List<EfunBaseProduct> products = new ArrayList<>();
        if (mLogin instanceof EfunBaseProduct) {
            products.add((EfunBaseProduct) mLogin);
        }
        for (IEfunPay pay : mPays.values()) {
            if (pay instanceof EfunBaseProduct) {
                products.add((EfunBaseProduct) pay);
            }
        }
        return products;
    }

    private static String loginClassName(String market) {
        switch (market) {
            case "HT":
                return IMPL + "login.impl.EfunLoginTW";
            case "GB":
                return IMPL + "login.impl.EfunLoginGB";
            case "JP":
                return IMPL + "login.impl.EfunLoginJP";
            case "KR":
                return IMPL + "login.impl.EfunLoginKR";
            default:
                return null;
        }
    }

    /**
     * PAY_THIRD_PLATFORM is not an implementation (efunPay sends it to the TW web pay).
     */
    private static String payClassName(EfunPayType type) {
        switch (type) {
            case PAY_GOOGLE:
                return IMPL + "pay.impl.EfunPayGoogle";
            case PAY_HMS:
                return IMPL + "pay.impl.EfunPayHms";
            case PAY_MP_ATM_BCA:
            case PAY_MP_ATM_BERSAMA:
            case PAY_MP_UPOINT:
            case PAY_MP_XL_AIRTIME:
                return IMPL + "pay.impl.EfunPayMP";
            case PAY_NGAN_BANK:
            case PAY_NGAN_CARD_MOBIFONE:
            case PAY_NGAN_CARD_VINAPHONE:
            case PAY_NGAN_CARD_VIETTEL:
                return IMPL + "pay.impl.EfunPayNgan";
            default:
                return null;
        }
    }

    /**
     * Makes the delegates by class name, so a market's classes load only when it is set.
     */
    private static class Factory extends BaseFactory {
        Object make(String className) {
            return invoke(className);
        }
    }
}
