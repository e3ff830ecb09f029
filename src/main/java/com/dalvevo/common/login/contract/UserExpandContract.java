/*
 * Links a screen showing the user's icon with a presenter that fetches that icon and binds extra
 * user info.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface UserExpandContract {
    interface View extends BaseView {
        void setUserIcon(String iconUrl);
    }

    interface Presenter {
        void bindUserInfo(String type, String value, String valueCode);

        void getUserIcon(String userId, String token);
    }
}
