/*
 * Fetches the phone area code list for the given platform and SDK language and hands it to the
 * view. No loading is shown, and each failed path passes null so the view can use its own list.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机区号列表
 */
public class PhoneAreaPresenter extends BasePresenter<PhoneAreaContract.View> {

    /**
     * The view gets the area list, or null when the request failed or the code is neither "1000"
     * nor "e1000"; it then falls back to its own list.
     */
    public void getAreaCode(String platform) {
        if (isViewDetachView()) return;
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("language", ConfigUtil.getSdkLanguage(mView.context()));
        params.put("type", "area");
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "area/listHotAndAllArea.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                PhoneArea area = GsonUtil.fromJson(body, PhoneArea.class);
                // Only the codes "1000" and "e1000" count as success. A reply with code "1000" is
                // passed on, while a parsed reply with any other code, or a body that parses to
                // null, goes to the else branch and passes null.
                if (area != null && ("1000".equals(area.getCode()) || "e1000".equals(area.getCode()))) {
                    mView.setAreaCode(area);
                } else {
                    mView.setAreaCode(null);
                }
            }

            @Override
            public void fail(String message) {
                if (isViewDetachView()) return;
                mView.setAreaCode(null);
            }
        });
    }
}
