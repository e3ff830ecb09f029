/*
 * Fetches the signed-in user's small profile picture for a ManagerContract.View. getUserIcon signs
 * the query with an MD5 of app key, timestamp, user id and game code. It sends a GET to the login
 * domain, with a spare domain, and when the reply holds a non-empty icon URL it caches that URL by
 * user id and hands it to the view. Errors and unparsable replies are only logged or printed.
 */
package com.talnora.tc.modules.manage;

import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ManagerPresenter extends BasePresenter<ManagerContract.View> implements ManagerContract.Presenter {
    @Override
    public void getUserIcon(final String userId) {
        // Returns early when no view is attached, because mView supplies the Activity for the
        // configuration and domain lookups below.
        if (isViewDetachView()) return;
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The parts are joined in this order before hashing, and the same timeStamp goes into the
        // params; reordering them or sending a different timestamp produces a signature that no
        // longer matches the values sent.
        String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(mView.getAty()) + timeStamp + userId + gameCode, false);
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", userId);
        maps.put("signature", signature);
        maps.put("timestamp", timeStamp);
        maps.put("gameCode", gameCode);
        maps.put("fields", "icon");
        maps.put("iconSize", "small");
        HttpRequestClient.newCall(new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(maps)
                .callback(new RequestCallback() {
                    @Override
                    public void onError() {
                        LogUtil.logJson("getUserIcon", "onError");
                    }

                    @Override
                    public void onSuccess(String responseStr) {
                        LogUtil.logJson("getUserIcon", responseStr);
                        // Checked again because the dialog may be cancelled, detaching the view,
                        // while the request is in flight.
                        if (isViewDetachView()) return;
                        try {
                            UserPictureResponse response = GsonUtil.getGson().fromJson(responseStr, UserPictureResponse.class);
                            if (response != null) {
                                // An empty or missing icon field leaves both the cache and the
                                // view unchanged.
                                if (!TextUtils.isEmpty(response.getIcon())) {
                                    DataHelper.savaIconUrlbyId(mView.getAty(), userId, response.getIcon());
                                    mView.setUserIcon(response.getIcon());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build(), mView.getAty(), HttpRequestClient.Request.GET, false).execute();
    }
}
