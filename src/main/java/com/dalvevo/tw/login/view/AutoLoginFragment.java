/*
 * Logs the user back in with the login method saved from the previous session.
 * DataHelper.isAutoLoginPopup picks between two modes. Popup mode uses the second layout, makes
 * the activity background transparent and calls login() right away. The other mode shows the saved
 * account, switch and bind buttons, and a five-second countdown that calls login() when it ends or
 * when the user taps the button. login() chooses a presenter call by saved login type, and the
 * presenter answers through loginSucceed or loginFail. UserExpandPresenter returns the avatar
 * address through setUserIcon. mStateSaved keeps back-stack changes from running after the
 * instance state has been saved.
 */
package com.dalvevo.tw.login.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.AutoLoginContract;
import com.dalvevo.common.login.contract.UserExpandContract;
import com.dalvevo.common.login.presenter.AutoLoginPresenter;
import com.dalvevo.common.login.presenter.UserExpandPresenter;
import com.dalvevo.common.widget.RoundImageView;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HmsUtil;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.widget.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginFragment extends BaseFragment implements AutoLoginContract.View, UserExpandContract.View {
    public static final String FLAG = "Flag_Auto";
    private AutoLoginPresenter mAutoLoginPresenter = new AutoLoginPresenter();
    private UserExpandPresenter mUserExpandPresenter = new UserExpandPresenter();
    /**
     * Only created when not in popup mode. It stays null in popup mode, which is why onDestroy
     * checks it.
     */
    private CountDownTimer timer;
    /**
     * Assigned in initViews. initListener uses it, so it relies on initViews having run first.
     */
    private Button instantly;
    /**
     * True from onSaveInstanceState until the next onResume. While set, popBackStack is skipped,
     * because fragment transactions after state saving throw IllegalStateException.
     */
    private boolean mStateSaved;

    /**
     * Builds a rounded button background that switches fill color when pressed and keeps the same
     * stroke. The pressed state is added first because StateListDrawable picks the first matching
     * entry, and the empty state set matches every state.
     */
    private StateListDrawable createStateListDrawable(int normalColor, int pressColor, int strokeColor) {
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable itemNormalDrawable = new GradientDrawable();
        itemNormalDrawable.setColor(normalColor);
        itemNormalDrawable.setCornerRadius(radius);
        // Stroke is a fifth of the corner radius, truncated. A 10 px radius gives a 2 px stroke.
        int stroke = (int)(0.2 * radius);
        itemNormalDrawable.setStroke(stroke, strokeColor);

        GradientDrawable itemPressedDrawable = new GradientDrawable();
        itemPressedDrawable.setColor(pressColor);
        itemPressedDrawable.setCornerRadius(radius);
        itemPressedDrawable.setStroke(stroke, strokeColor);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, itemPressedDrawable);
        drawable.addState(new int[]{}, itemNormalDrawable);
        return drawable;
    }

    /**
     * Non-traditional-Chinese locales get a replacement logo only if that drawable exists. ResUtil
     * returns 0 when it does not.
     */
    private void localization() {
        if(!ResUtil.isTraditionalChinese(getContext())) {
            int logoId = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            if(logoId != 0) {
                ImageView logo = mLayout.findViewById(R.id.auto_logo);
                Glide.with(getContext()).load(logoId).into(logo);
            }
        }
    }

    /**
     * Branches on the saved auto-login type. The efun branch sends the last saved account, or
     * empty strings when none is stored, with expandInfo (capVersion and the access token).
     */
    private void login() {
        final Map<String, String> expandInfo = new HashMap<>();
        expandInfo.put("capVersion", "1");
        final String loginType = DataHelper.getAutoLoginType(getContext());
        final String accessToken = DataHelper.getAccessToken(getContext());

        // A null token is left out, so expandInfo may carry only capVersion.
        if(accessToken != null) {
            expandInfo.put("accessToken", accessToken);
        }

        if("efun".equals(loginType)) {
            // With no saved account, the request goes out with empty account and password.
            String account = "", password = "";
            AccountInfoEntity lastAccount = AccountHelper.getLastAccountInfo(getContext());
            if(lastAccount != null) {
                account = lastAccount.getAccount();
                password = lastAccount.getPassword();
            }
            mAutoLoginPresenter.login(account, password, "", "", expandInfo);
        } else if("fb".equals(loginType)) {
            final String thirdPlateId = DataHelper.getAutoLoginThirdplateid(getContext());
            // The stored signature is looked up in preferences by using the third-party id itself
            // as the key.
            final String signature = SpUtil.get(getContext(), thirdPlateId);
            mAutoLoginPresenter.facebookLogin(thirdPlateId, "", signature, expandInfo);
        } else if ("hms".equals(loginType)) {
            // Huawei sign-in has to finish before the presenter is called, so it can pass the
            // fresh hwId and access token. On failure only a toast is shown, and no login request
            // is sent.
            HmsUtil.login(getLifecycleActivity(), new HmsUtil.Callback() {
                @Override
                public void onSuccess(HmsUtil.HwUser user) {
                    mAutoLoginPresenter.thirdLogin(loginType, user.getHwId(), "", user.getAccessToken(), expandInfo);
                }

                @Override
                public void onFail(String errMsg) {
                    toast(errMsg);
                }
            });
        } else {
            // Every type not matched above, such as google, baha or mac, is sent with only the
            // stored third-party id.
            final String thirdPlateId = DataHelper.getAutoLoginThirdplateid(getContext());
            mAutoLoginPresenter.thirdLogin(loginType, thirdPlateId, expandInfo);
        }

        // Logged when the attempt starts, not when it succeeds, for example as "auto_fb_login".
        FirebaseProxy.logEvent(getContext(), "auto_" + loginType + "_login", null);
    }

    /**
     * A result without a login type gets the stored one, so TwuiEntrance always receives a type.
     * The host activity then closes, which ends the login flow.
     */
    private void loginFinish(LoginResultBean resultBean) {
        // 设置loginType
        if(TextUtils.isEmpty(resultBean.getLoginType())) {
            resultBean.setLoginType(DataHelper.getLoginType(getContext()));
        }
        TwuiEntrance.loginSucceed(getContext(), resultBean);
        getLifecycleActivity().finish();
    }

    /**
     * Does nothing when the message is empty or the result is null. In that case the login is
     * never completed through this path.
     */
    private void macNoticeDialog(String msg, final LoginResultBean resultBean) {
        if(TextUtils.isEmpty(msg) || resultBean == null) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);

        dialog.setLeftButton(ResUtil.getString(getContext(), "e_twui4_enter_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering the game completes the login with the result already received from the
                // server.
                dialog.cancel();
                loginFinish(resultBean);
            }
        });
        dialog.setRightButton(ResUtil.getString(getContext(), "e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Pops this fragment before opening the bind screen, so back navigation from there
                // skips the auto-login screen.
                getFragmentManager().popBackStack();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    /**
     * Unlike macNoticeDialog, neither button completes the login. The user either returns to the
     * login screen or goes to binding.
     */
    private void macWarnDialog(String msg) {
        if(TextUtils.isEmpty(msg)) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);

        dialog.setLeftButton(ResUtil.getString(getContext(), "e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // 返回登录界面
                getFragmentManager().popBackStack();

            }
        });
        dialog.setRightButton(ResUtil.getString(getContext(), "e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getFragmentManager().popBackStack();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    /**
     * Adds an icon when drawableId is non-zero, then the account name. It also calls localization,
     * so the logo swap runs after the name row is filled.
     */
    private void setAccountName(LinearLayout layout, int drawableId, String name) {
        int size = (int)getResources().getDimension(R.dimen.e_twui4_icon_m);
        RoundImageView icon;

        if(drawableId != 0) {
            icon = new RoundImageView(getContext());
            Glide.with(getContext()).load(drawableId).into(icon);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Raw pixels, not converted from dp.
            lp.rightMargin = 6;
            layout.addView(icon, lp);
        }

        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextColor(Color.parseColor("#4c4c4c"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        layout.addView(textView);
        localization();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        // Popup mode uses a separate layout.
        if(DataHelper.isAutoLoginPopup(getContext())) {
            return R.layout.e_twui4_fragment_auto_login2;
        }
        return R.layout.e_twui4_fragment_auto_login;
    }

    @Override
    protected void initListener() {
        // Popup mode has no countdown, because initViews already started the login.
        if(DataHelper.isAutoLoginPopup(getContext())) {
            return;
        }

        // Five seconds with one-second ticks. Integer division truncates, so 4987 ms remaining
        // shows as 4.
        timer = new CountDownTimer(5000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsUntilFinished = (int) (millisUntilFinished / 1000);
                instantly.setText(String.format(ResUtil.getString(getContext(), "e_twui4_auto_count_down"), String.valueOf(secondsUntilFinished)));
            }

            @Override
            public void onFinish() {
                instantly.setText(ResUtil.getString(getContext(), "e_twui4_auto_login"));
                // The login starts from the timer's end. Tapping the button calls this same
                // onFinish.
                login();
            }
        };
        timer.start();
        instantly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling onFinish directly starts login now. cancel then stops the timer so it
                // does not log in a second time. A tap while a login request is loading is ignored.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    return;
                }
                AutoLoginFragment.this.timer.onFinish();
                timer.cancel();
            }
        });
    }

    @Override
    protected void initViews() {
        mAutoLoginPresenter.attachView(this);
        mUserExpandPresenter.attachView(this);

        // Popup mode starts the login immediately and returns before any account views or buttons
        // are set up.
        if(DataHelper.isAutoLoginPopup(getContext())) {
            login();
            return;
        }

        String avatarUrl = DataHelper.getAutoLoginIcon(getContext());
        if(!TextUtils.isEmpty(avatarUrl)) {
            RoundImageView avatar = mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext()).load(avatarUrl).placeholder(R.drawable.e_twui4_default_user_icon).into(avatar);
        }

        // 獲取efun登入用戶頭像連接
        final String autoLoginType = DataHelper.getAutoLoginType(getContext());
        // The avatar is requested only for efun logins with both a user id and a token. The
        // address arrives later in setUserIcon.
        if("efun".equals(autoLoginType)) {
            String loginUserId = DataHelper.getLoginUserId(getContext());
            String token = DataHelper.getAccessToken(getContext());
            if(!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(token)) {
                mUserExpandPresenter.getUserIcon(loginUserId, token);
            }
        }

        instantly = mLayout.findViewById(R.id.auto_instantly);
        instantly.setBackgroundDrawable(createStateListDrawable(Color.parseColor("#56a7ed"), Color.parseColor("#3991de"), 0));


        Button left = mLayout.findViewById(R.id.auto_left);
        left.setAllCaps(false);
        left.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#C5FDF8"), Color.parseColor("#01d1c1")));
        left.setText(ResUtil.getString(getContext(), "e_twui4_auto_switch"));
        left.setTextColor(Color.parseColor("#01d1c1"));

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching account returns to the login screen underneath.
                getFragmentManager().popBackStack();
            }
        });

        Button right = mLayout.findViewById(R.id.auto_right);
        right.setAllCaps(false);
        right.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#D2EAFF"), Color.parseColor("#32B4FF")));
        right.setTextColor(Color.parseColor("#32B4FF"));

        // Efun accounts get a change-password action. Every other type is offered binding through
        // ThirdFragment instead.
        if("efun".equals(autoLoginType)) {
            right.setText(ResUtil.getString(getContext(), "e_twui4_change_password"));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                    replaceFragment(new ChangeFragment());
                }
            });
        } else {
            right.setText(ResUtil.getString(getContext(), "e_twui4_auto_bind"));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                    replaceFragment(new ThirdFragment());
                }
            });
        }

        LinearLayout layout = mLayout.findViewById(R.id.auto_user_name);

        // Efun passes 0 so no icon is drawn. The mac icon is looked up by name and may also be 0,
        // and then only the name appears.
        if("efun".equals(autoLoginType)) {
            final String name = AccountHelper.getLastAccount(getContext());
            setAccountName(layout, 0, name);
        } else if("fb".equals(autoLoginType)) {
            final int drawableId = R.drawable.e_twui4_home_fb_btn;
            final String name = DataHelper.getFacebookAccountName(getContext());
            setAccountName(layout, drawableId, name);
        } else if("google".equals(autoLoginType)) {
            final int drawableId = R.drawable.e_twui4_home_google_btn;
            final String name = DataHelper.getGoogleAccountName(getContext());
            setAccountName(layout, drawableId, name);
        } else if("baha".equals(autoLoginType)) {
            final int drawableId = R.drawable.e_twui4_home_baha_btn;
            final String name = ResUtil.getString(getContext(), "e_twui4_auto_baha");
            setAccountName(layout, drawableId, name);
        } else if("mac".equals(autoLoginType)) {
            final int drawableId = ResUtil.getDrawableId(getContext(), "e_twui4_home_mac_btn");
            final String name = ResUtil.getString(getContext(), "e_twui4_auto_mac");
            setAccountName(layout, drawableId, name);
        } else  if ("hms".equals(autoLoginType)) {
            // 华为登录
            final int drawableId = R.drawable.e_twui4_home_huawei_btn;
            final String name = DataHelper.getHmsAccountName(getContext());
            setAccountName(layout, drawableId, name);
        }

        FirebaseProxy.logEvent(getContext(), "show_auto_login", null);
    }

    @Override
    public void loginFail() {
        // getFragmentManager can be null once the fragment is detached, and popping after state
        // saving would throw.
        if(getFragmentManager() != null && !mStateSaved) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void loginSucceed(LoginResultBean resultBean) {
        if(resultBean == null) {
            return;
        }
        // Three mac statuses get special handling and return before loginFinish. The first returns
        // to the login screen, and the other two show dialogs whose buttons decide what happens
        // next.
        if("mac".equals(resultBean.getLoginType())) {
            final String status = resultBean.getStatus();
            if("eaa037".equalsIgnoreCase(status)){
                // 提示后返回登录界面
                toast(resultBean.getMessage());
                if(!mStateSaved) {
                    getFragmentManager().popBackStack();
                }
                return;
            } else if ("eaa035".equalsIgnoreCase(status)) {
                macNoticeDialog(resultBean.getMessage(), resultBean);
                return;
            } else if("eaa036".equalsIgnoreCase(status)) {
                macWarnDialog(resultBean.getMessage());
                return;
            }
        }
        loginFinish(resultBean);

        // Runs after loginFinish, which may have filled in an empty login type, so the event name
        // uses that value, for example "succ_auto_mac".
        FirebaseProxy.logEvent(getContext(), "succ_auto_" + resultBean.getLoginType(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataHelper.isAutoLoginPopup(getContext())){
            // The cast requires the host to be a LoginActivity.
            LoginActivity activity = (LoginActivity) getLifecycleActivity();
            activity.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("auto login fragment destroy!");
        // Stops a pending countdown so login() is not called after the fragment is gone.
        if(timer != null) {
            timer.cancel();
        }

        if (DataHelper.isAutoLoginPopup(getContext())){
            LoginActivity activity = (LoginActivity) getLifecycleActivity();
            // -1 is 0xFFFFFFFF, opaque white, which undoes the transparency set in onCreate.
            activity.setBackgroundColor(-1);
        }

        mAutoLoginPresenter.detachView();
        mUserExpandPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Auto","onResume");
        // Transactions are allowed again once the fragment is resumed.
        mStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Auto","onSaveInstanceState");
        // From here until onResume, popBackStack calls in this fragment are skipped.
        mStateSaved = true;
    }

    @Override
    public void setUserIcon(String url) {
        // 獲取用戶頭像成功，更新UI
        if(!TextUtils.isEmpty(url)) {
            // The address is stored per user id when there is one, and the image is shown even
            // without an id.
            String id = DataHelper.getLoginUserId(getContext());
            if(!TextUtils.isEmpty(id)) {
                DataHelper.savaIconUrlbyId(getContext(), id, url);
            }

            RoundImageView userIcon = mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext()).load(url).placeholder(R.drawable.e_twui4_default_user_icon).into(userIcon);
        }
    }
}
