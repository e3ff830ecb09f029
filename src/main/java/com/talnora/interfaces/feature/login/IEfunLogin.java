package com.talnora.interfaces.feature.login;

import android.app.Activity;

import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

/**
 * A market's account part: login screens, logout, member center, binds.
 */
public interface IEfunLogin {
    void login(Activity activity, EfunLoginEntity entity);

    void restartGame(Activity activity, EfunLoginEntity entity);

    void logout(Activity activity, EfunLogoutEntity entity);

    void efunCommunity(Activity activity, EfunSocialEntity entity);

    void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity);

    void efunMessageReadState(Activity activity, MemberCenterListener listener);

    void bind(Activity activity, EfunBindEntity entity);

    void bindPhone(Activity activity, EfunBindEntity entity);

    void generateThirdAlias(Activity activity);

    void unBindAccount(Activity activity, EfunUnbindAccountEntity entity);

    /**
     * The login the game's server verified. TW and KR take (userId, timestamp, sign, accessToken,
     * expired, event); GB and JP name the six values as role values.
     */
    void setLoginInfo(Activity activity, String userId, String timestamp, String sign, String accessToken,
                      String expired, String event);

    void systemSetting(Activity activity, EfunSettingEntity entity);
}
