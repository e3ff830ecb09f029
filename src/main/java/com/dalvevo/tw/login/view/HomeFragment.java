/*
 * Runs the first login screen. initViews builds provider buttons from the names that
 * HomeViewManager returns, and onClick makes the user accept the terms checkbox before
 * handleClickEvent routes the chosen type. A type either starts a provider SDK login, starts the
 * device-id ("mac") path through permission and bind checks, or swaps in another fragment.
 * Successful provider callbacks store the platform, id and token fields, then call captchaLogin.
 * captchaLogin shows a behavior captcha, an image captcha or neither, then calls login, which
 * sends the request through ThirdLoginPresenter. The presenter answers through loginSucceed,
 * showCaptcha or showBehavior, which set captcha flags and re-enter captchaLogin, so those fields
 * must stay set across the round trip. loginFinish saves the login type and names, hands the
 * result to TwuiEntrance and finishes the host activity.
 */
package com.dalvevo.tw.login.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.common.login.contract.ThirdLoginContract;
import com.dalvevo.common.login.presenter.CheckBindPresenter;
import com.dalvevo.common.login.presenter.ThirdLoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.callback.BehaviorDialogCallback;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HmsUtil;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.PrePermissionDialog;
import com.dalvevo.tw.login.widget.ZoomButton;
import com.dalvevo.util.DeviceUtil;

import java.util.HashMap;

/**
 * Serves as the click listener for every generated button and as the view for both presenters, so
 * all server results for this screen arrive through the overrides below.
 */
public class HomeFragment extends BaseFragment implements HomeOnClickListener, ThirdLoginContract.View, CheckBindContract.View {
    /**
     * Returned by getFlag as this fragment's identifier.
     */
    public static final String FLAG = "Flag_Home";

    /**
     * Terms checkbox. onClick reads its state before each button action, and the protocol dialog
     * and the reminder dialog change it.
     */
    private CheckBox mCheckBox;

    /**
     * SpUtil key recording that the pre-permission explanation dialog has been shown once. After
     * it is set, checkPermission goes straight to the system request.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED = "permission_predialog_showed";
    /**
     * Matched in onRequestPermissionsResult; results carrying any other request code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 21;

    /**
     * Set by the most recent successful provider callback or mac permission step. login,
     * captchaLogin, the captcha dialogs and loginFinish all read it. Nothing here clears it, so
     * each new attempt overwrites it.
     */
    private String thirdId;
    private String thirdPlatform;

    /**
     * Facebook business id and business token, passed only in the "fb" branch of login.
     * loginFinish also stores businessId under the Facebook user id.
     */
    private String businessId;
    private String fbTokenBusiness;
    /**
     * Facebook and Huawei callbacks both write this shared field. The "fb" and "hms" branches of
     * login read it.
     */
    private String accessToken;
    private String thirdAccessToken;
    /**
     * Display names saved by loginFinish for the matching platform.
     */
    private String fbUserName;
    private String GoogleUserName;
    private String HmsUserName;

    /**
     * Set by showCaptcha and showBehavior when the server asks for verification. Once set, every
     * later captchaLogin call shows the matching dialog. needCaptcha is cleared only when the
     * image captcha dialog is cancelled.
     */
    private boolean needCaptcha = false;
    private boolean needBehaviorCaptcha = false;
    private String behaviorUrl;

    /**
     * Created with the fragment, attached in initViews and detached in onDestroy.
     */
    private ThirdLoginPresenter mThirdLoginPresenter = new ThirdLoginPresenter();
    private CheckBindPresenter mCheckBindPresenter = new CheckBindPresenter();

    public static final int AUTH_LOGIN_REQUEST_CODE = 1007;

    public static final int AUTH_LOGIN_RESULT_FAILED = 62222;

    public static final int AUTH_LOGIN_RESULT_SUCCESS = 63333;

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_home;
    }

    @Override
    protected void initListener() {
        // 勾选使用条款
        TextView home_protocol = mLayout.findViewById(R.id.home_protocol);
        // 设置下划线
        home_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 设置点击事件
        home_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url ;
                // Uses the terms link from the "advertisingAudit" app config. When that config is
                // missing or its link is empty, it falls back to the fixed agreement page.
                AdvertisingAudit advertisingAudit = AppInfo.getConfig(context(),"advertisingAudit",AdvertisingAudit.class);
                if(advertisingAudit!=null&&!TextUtils.isEmpty(advertisingAudit.getTermsLink())){
                    url = advertisingAudit.getTermsLink();
                }else{
                    url="https://publisher.example/agreement.html";
                }

                // Agreeing checks the box and disagreeing unchecks it. Cancelling leaves the box
                // in whatever state it had.
                ProtocolDialog dialog = new ProtocolDialog(context(), url,new ProtocolDialog.CallBack() {
                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDisagree() {
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void initViews() {
        mThirdLoginPresenter.attachView(this);
        mCheckBindPresenter.attachView(this);
        // The button height comes from a dimension resource, and the gap margin is an eighth of
        // it. For example, a 48px height gives a 6px margin on each side of the split row, so the
        // two bottom buttons sit 12px apart.
        int height = (int) getResources().getDimension(R.dimen.e_twui4_home_btn_height);
        int margin = height / 8;
        mCheckBox = mLayout.findViewById(R.id.home_check_box);
        RelativeLayout characterLayout = mLayout.findViewById(R.id.home_character_layout);
        String[] characterButtons = HomeViewManager.getCharacterButtons(getContext());

         // Layout depends on the count of names. Zero adds nothing. One puts a full-width button
         // at the top. Two add a second full-width button at the bottom. Three or more put the
         // first at the top and the second and third side by side at the bottom. Names past index
         // 2 are not shown.
         if (characterButtons == null || characterButtons.length < 1) {
        } else {
            // The full-width buttons use the three-argument constructor with true, while the two
            // buttons in the split row use the two-argument form.
            CharacterButton button0 = new CharacterButton(getContext(), characterButtons[0], true);
            button0.setHomeOnClickListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            characterLayout.addView(button0,params);
            if (characterButtons.length < 2) {
                // has 1 button.
            } else {
                LogUtils.i("characterButtons.length : " + characterButtons.length);
                if (characterButtons.length < 3) {
                    // has 2 buttons
                    CharacterButton button1 = new CharacterButton(getContext(), characterButtons[1], true);
                    button1.setHomeOnClickListener(this);

                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    characterLayout.addView(button1,params1);
                } else {
                    // has 3 buttons
                    CharacterButton button1 = new CharacterButton(getContext(), characterButtons[1]);
                    button1.setHomeOnClickListener(this);

                    CharacterButton button2 = new CharacterButton(getContext(), characterButtons[2]);
                    button2.setHomeOnClickListener(this);

                    LinearLayout bottomlayout = new LinearLayout(getContext());
                    bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
                    bottomlayout.setBackgroundColor(Color.TRANSPARENT);

                    // Both row children get MATCH_PARENT width with equal weight 1.0, so
                    // LinearLayout gives them equal widths across the row.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1.0f);
                    params1.rightMargin = margin;
                    bottomlayout.addView(button1,params1);


                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1.0f);
                    params2.leftMargin = margin;
                    bottomlayout.addView(button2,params2);

                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    characterLayout.addView(bottomlayout,params3);
                }
            }

        }

        LinearLayout iconLayout = mLayout.findViewById(R.id.home_icon_layout);
        String[] iconButtons = HomeViewManager.getIconButtons(getContext());

        int iconHeight = (int) getResources().getDimension(R.dimen.e_twui4_home_icon_height);
        if (iconButtons == null || iconButtons.length < 1) {


        } else {
            // Each icon name becomes a square ZoomButton of iconHeight with half that height as
            // its left and right margins. For example, 40px icons get 20px on each side, which
            // puts 40px between neighbours. The weight lets them share any spare width.
            for (String iconButton : iconButtons) {
                ZoomButton button = new ZoomButton(getContext(), iconButton);
                button.setHomeOnClickListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconHeight, iconHeight, 1.0f);
                params.leftMargin = params.rightMargin= (int)(0.5 * iconHeight);
                iconLayout.addView(button,params);

            }
        }
        // Runs after the buttons are added and rewrites the logo and labels unless the device
        // language is Traditional Chinese.
        localization();
        FirebaseProxy.logEvent(getContext(), "show_home", null);
    }

    @Override
    public void onClick(View view, String type) {
        // With the box unchecked, a reminder dialog appears instead of the action. Its left
        // button, its right button and cancelling all check the box. Only the right button then
        // runs the original click. The left button just closes the dialog, so the user has to tap
        // the provider again.
        boolean isProtocol = mCheckBox.isChecked();
        LogUtils.d("HomeOnClickListener isProtocol: " + isProtocol);
        if (!isProtocol) {
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(getString("e_twui4_d_protocol_home"));
            dialog.setLeftButton(getString("e_twui4_d_protocol_left"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    dialog.cancel();
                }
            });
            dialog.setRightButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    handleClickEvent(type);
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mCheckBox.setChecked(true);
                }
            });
            dialog.show();
        } else {
            handleClickEvent(type);
        }
    }

    /**
     * 处理点击事件
     */
    private void handleClickEvent(String type) {
        // The type strings come from the button names built in initViews. Provider cases finish
        // asynchronously: success stores identity fields and calls captchaLogin, while failure
        // only shows a toast. "mac" starts the permission flow. The two "efun" cases swap
        // fragments without sending any login request. Unknown types only log.
        LogUtils.d("HomeOnClickListener onClick: " + type);
        switch (type) {
            case "fb": {
                FirebaseProxy.logEvent(getContext(), "click_fb_login", null);
                FacebookProxy.login(getContext(), new FacebookContract.LoginCallback() {
                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }

                    @Override
                    public void onSuccess(FacebookUser user) {
                        // thirdPlatform is set before captchaLogin so that the captcha event name
                        // and the switch in login both see "fb".
                        thirdPlatform = "fb";
                        thirdId = user.getId();
                        fbUserName = user.getName();

                        businessId = user.getBusinessIds();
                        fbTokenBusiness = user.getBusinessToken();
                        accessToken = user.getToken();

                        FirebaseProxy.logEvent(getContext(), "request_fb_login", null);
                        captchaLogin();
                    }
                });
                break;
            }
            case "google": {
                FirebaseProxy.logEvent(getContext(), "click_google_login", null);
                final GoogleContract.LoginCallback mLoginCallback = new GoogleContract.LoginCallback() {
                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }

                    @Override
                    public void onSuccess(GoogleUser user) {
                        // Google stores only the id and the name. login sends empty strings for
                        // both token arguments on this platform.
                        thirdPlatform = "google";
                        thirdId = user.getId();
                        GoogleUserName = user.getName();
                        FirebaseProxy.logEvent(getContext(), "request_google_login", null);
                        captchaLogin();
                    }
                };
                GoogleProxy.login(getContext(), mLoginCallback);
                break;
            }
            case "hms": {
                FirebaseProxy.logEvent(getContext(), "click_huawei_login", null);
                HmsUtil.login(getLifecycleActivity(), new HmsUtil.Callback() {
                    @Override
                    public void onFail(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onSuccess(HmsUtil.HwUser user) {
                        // The Huawei access token goes into the shared accessToken field, which
                        // login passes as the fourth argument for "hms".
                        thirdPlatform = "hms";
                        thirdId = user.getHwId();
                        HmsUserName = user.getName();
                        accessToken = user.getAccessToken();
                        FirebaseProxy.logEvent(getContext(), "request_huawei_login", null);
                        captchaLogin();
                    }
                });
                break;
            }
            case "baha": {
                FirebaseProxy.logEvent(getContext(), "click_baha_login", null);
                BahaUtil.login(getContext(), new BahaUtil.Callback() {
                    @Override
                    public void onFail(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onSuccess(String userId) {
                        // Baha provides only a user id; no token or name is stored.
                        thirdPlatform = "baha";
                        thirdId = userId;
                        FirebaseProxy.logEvent(getContext(), "request_baha_login", null);
                        captchaLogin();
                    }
                });
                break;
            }
            case "mac": {
                FirebaseProxy.logEvent(getContext(), "click_mac_login", null);
                // No login is sent yet. checkPermission leads to the bind check, and
                // setBindMessage then continues to captchaLogin.
                checkPermission();
                break;
            }
            case "efun": {
                FirebaseProxy.logEvent(getContext(), "click_efun_login", null);
                replaceFragment(new LoginFragment());
                break;
            }
            case "efun_register": {
                FirebaseProxy.logEvent(getContext(), "click_efun_regist", null);
                replaceFragment(new RegisterFragment());
                break;
            }
            default: {
                FirebaseProxy.logEvent(getContext(), "click_error", null);
                LogUtils.e("handleClickEvent,unexpected type!");
            }
        }

    }

    /**
     * Sends the login for whatever thirdPlatform the last provider callback or permission step
     * stored. Every request carries capVersion "1", and behaviorToken is empty unless a captcha
     * dialog produced one. Only "fb", "baha", "google", "hms" and "mac" are sent; any other value only
     * shows a toast.
     */
    private void login(String behaviorToken) {
        // Extra parameter map sent with every request; it holds only capVersion "1".
        HashMap<String, String> behaviorBuilder = new HashMap<>();
        behaviorBuilder.put("capVersion", "1");

        switch (thirdPlatform) {
            case "fb":
                mThirdLoginPresenter.facebookLogin(thirdId, fbTokenBusiness, businessId, behaviorToken, accessToken, behaviorBuilder);
                break;
            case "baha":
            case "google":
                // Baha and Google share one call with empty third and fourth arguments. Only the
                // platform string and the id differ.
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", behaviorToken, behaviorBuilder);
                break;
            case "hms":
                // Huawei is the only thirdLogin call that fills the fourth argument, using the
                // token stored by the hms callback.
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", accessToken, behaviorToken, behaviorBuilder);
                break;
            case "mac":
                mThirdLoginPresenter.thirdLogin(thirdPlatform, thirdId, "", "", behaviorToken, behaviorBuilder);
                break;
            default: {
                Toast.makeText(getLifecycleActivity(), "未知登录方式", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    // ===========================================================
    //  ThirdLoginContract.View
    // ===========================================================

    @Override
    public void loginSucceed(LoginResultBean response) {
        // A null response is dropped without saving or finishing.
        if (response == null) {
            return;
        }
        final String loginType = response.getLoginType();
        // Only device-id logins check the status, compared case-insensitively. "eaa037" shows the
        // message and stops. "eaa035" opens a notice whose enter button still completes the login.
        // "eaa036" opens a warning with no path to loginFinish. Any other status, and every other
        // login type, goes straight to loginFinish.
        if ("mac".equals(loginType)) {
            String s = response.getStatus();
            if ("eaa037".equalsIgnoreCase(s)) {
                toast(response.getMessage());
                return;
            } else if ("eaa035".equalsIgnoreCase(s)) {
                macNoticeDialog(response.getMessage(), response);
                return;
            } else if ("eaa036".equalsIgnoreCase(s)) {
                macWarnDialog(response.getMessage());
                return;
            }
        }

        loginFinish(response);

        // The event name is built from the login type, for example "succ_google". It is logged
        // after loginFinish returns, so it still runs when a refund-tip toast delays finishing.
        FirebaseProxy.logEvent(getContext(), "succ_" + loginType, null);
    }

    @Override
    public void showCaptcha() {
        // The server asked for an image captcha. Setting the flag makes captchaLogin show the
        // dialog, and its token is sent in a fresh request.
        needCaptcha = true;
        captchaLogin();
    }

    @Override
    public void showBehavior(String url) {
        // The URL is kept for BehaviorCaptchaDialog, which captchaLogin opens because this flag
        // takes priority.
        needBehaviorCaptcha = true;
        behaviorUrl = url;
        captchaLogin();
    }

    @Override
    public void loginFailed(String code) {

    }

    private void captchaLogin() {

        // The behavior captcha is checked first, so when both flags are set the image captcha is
        // not shown. A failed behavior check does nothing and leaves the user on this screen.
        if (needBehaviorCaptcha) {
            FirebaseProxy.logEvent(getContext(), "behavior_captcha_" + thirdPlatform, null);
            // Passes scene "THIRD" together with the stored id and platform of the current
            // attempt.
            BehaviorCaptchaDialog dialog = new BehaviorCaptchaDialog(getLifecycleActivity(), "THIRD", behaviorUrl, thirdId, thirdPlatform, new BehaviorDialogCallback() {
                @Override
                public void onSuccess(String behaviorToken) {
                    login(behaviorToken);
                }

                @Override
                public void onFailed() {

                }
            });
            dialog.show();
            return;
        }

        if (needCaptcha) {
            FirebaseProxy.logEvent(getContext(), "behavior_captcha_" + thirdPlatform, null);
            // Cancelling clears needCaptcha, so the next attempt goes straight to login unless the
            // server calls showCaptcha again.
            CaptchaAlertDialog dialog = new CaptchaAlertDialog(getLifecycleActivity(), "THIRD_LOGIN", new CaptchaDialogCallback() {
                @Override
                public void onSuccess(String behaviorToken) {
                    login(behaviorToken);
                }

                @Override
                public void onCancel() {
                    needCaptcha = false;
                }
            });
            dialog.show();
            return;
        }

        // No verification pending, so the request carries an empty behavior token.
        login("");
    }

    // ===========================================================
    //  CheckBindContract.View
    // ===========================================================
    @Override
    public void setBindMessage(CheckBindResponse.CheckBindBean data) {
        // An account already bound to this device id only gets a toast naming the bound user, and
        // no login is sent. Null data or an unbound result continues to the mac login.
        if (data != null && data.isBind()) {
            String username = data.getUserName();
            toast(getString(R.string.e_twui4_t_mac_login_has_bind_tips, username));
            return;
        }
        FirebaseProxy.logEvent(getContext(), "request_mac_login", null);
        captchaLogin();
    }

    // ===========================================================
    // 权限相关
    // ===========================================================

    /**
     * 检查权限
     */
    private void checkPermission() {
        // When storage permission is granted, or DeviceUtil reports a private UUID, the request is
        // skipped. The device UUID becomes the mac id and goes to the bind check.
        final boolean hasPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission || DeviceUtil.isPrivateUUID(getContext())) {
            // 直接游客登录，但需要检查绑定
            String uuid = DeviceUtil.getUUID(getContext());
            thirdPlatform = "mac";
            thirdId = uuid;
            mCheckBindPresenter.getBindMessage(thirdId, "mac", "", "");
            return;
        }

        // The explanation dialog appears at most once. The flag is saved right after show rather
        // than on dismissal. The system request fires only through the dialog's cancel listener.
        boolean hasShow = SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED);
        if (hasShow) { // 已经弹过弹窗
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            return;
        }

        // 没有弹过弹窗
        PrePermissionDialog dialog = new PrePermissionDialog(getContext());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        });
        dialog.show();
        SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i("HomeFragment onRequestPermissionsResult");
        // Android delivers empty result arrays when a permission request is interrupted. Such
        // results, and results for other request codes, are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE
                || grantResults == null
                || grantResults.length < 1) {
            return;
        }

        // Only one permission is requested, so only the first result is read. A grant follows the
        // same UUID and bind-check path as an already-granted permission.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String uuid = DeviceUtil.getUUID(getContext());
            thirdPlatform = "mac";
            thirdId = uuid;
            mCheckBindPresenter.getBindMessage(thirdId, "mac", "", "");
        } else {
            // Picks which deny dialog to show: the one that asks again, or the one that points to
            // app settings.
            boolean showDeny = ActivityCompat.shouldShowRequestPermissionRationale(getLifecycleActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            showDenyDialog(showDeny);
        }
    }

    /**
     * 显示权限不足
     * @param should 如果true，则表明用户以前拒绝过一次，需要加以提醒。
     *               用户选择“不再询问”权限申请弹窗，把should置为false
     */
    private void showDenyDialog(boolean should) {
        MessageDialog dialog = new MessageDialog(getContext());
        if (should) {
            dialog.setMessage(getString("e_twui4_pd_deny_content"));
            dialog.setRightButton(getString("e_twui4_pd_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            });
        } else {
            dialog.setMessage(getString("e_twui4_pd_set_content"));
            dialog.setRightButton(getString("e_twui4_pd_set_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Opens this app's details page in system settings. Returning from settings
                    // does not rerun the check here, so the user taps the guest button again.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", getLifecycleActivity().getPackageName(), null));
                    getLifecycleActivity().startActivity(intent);
                }
            });
        }
        // Closes the dialog only, so the user can pick another provider from this screen.
        dialog.setLeftButton(getString("e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    // ===========================================================
    // MAC账号相关
    // ===========================================================

    /**
     * MAC账号公告弹窗
     */
    private void macNoticeDialog(String message, final LoginResultBean response) {
        // With an empty message the method returns without calling loginFinish, so the mac login
        // ends with no further feedback.
        if (TextUtils.isEmpty(message) || response == null) {
            return;
        }

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(message);
        dialog.setLeftButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Completes the login that the server already accepted, saving the type and
                // finishing the activity.
                loginFinish(response);
            }
        });
        dialog.setRightButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Leaves for the bind screen without calling loginFinish, so nothing about this
                // login is saved.
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    /**
     * MAC账号警告弹窗
     */
    private void macWarnDialog(String message) {
        // Neither button here calls loginFinish, so a warned device-id login never completes from
        // this dialog.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(message);
        dialog.setLeftButton(getString("e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    /**
     * 登录完成
     * 如果有前序弹窗，弹窗消失后调用此方法
     */
    private void loginFinish(final LoginResultBean response) {
        // 保存登录方式和登录id
        if (!TextUtils.isEmpty(thirdPlatform) && !TextUtils.isEmpty(thirdId)) {
            // Saving happens only when both platform and id are non-empty. The saved type and id
            // are stored for auto-login, and the display names are stored per platform.
            DataHelper.saveThirdLoginType(getContext(), thirdPlatform);
            DataHelper.saveAutoLoginType(getContext(), thirdPlatform, thirdId);

            if ("fb".equals(thirdPlatform)) {
                // Stores the Facebook business id under the Facebook user id as the key.
                SpUtil.save(getContext(), thirdId, businessId);
                DataHelper.saveFacebookAccountName(getContext(), fbUserName);
            }
            if ("google".equals(thirdPlatform)) {
                DataHelper.saveGoogleAccountName(getContext(), GoogleUserName);
            }
            if ("hms".equals(thirdPlatform)) {
                DataHelper.saveHmsAccountName(getContext(), HmsUserName);
            }
        }

        // response must be non-null here; both callers check it. When a refund tip exists, handing
        // off the result and finishing wait for the toast callback. Otherwise both happen at once.
        if(!TextUtils.isEmpty(response.getRefundTip())){
            toast(response.getRefundTip(), new ToastCallback() {
                @Override
                public void callback() {
                    TwuiEntrance.loginSucceed(getContext(), response);
                    getLifecycleActivity().finish();
                }
            });
            return;
        }

        TwuiEntrance.loginSucceed(getContext(), response);
        getLifecycleActivity().finish();
    }

    private void localization() {
        // Traditional Chinese keeps the layout's default logo and texts. Every other language
        // replaces them by resource name.
        if (ResUtil.isTraditionalChinese(getContext())) {
            return;
        }
        // icon
        int eId = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
        if (eId != 0) {
            ImageView icon = mLayout.findViewById(R.id.home_logo);
            Glide.with(getContext()).load(eId).into(icon);
        }

        // textview
        TextView label = mLayout.findViewById(R.id.home_label);
        // The texts are looked up by name through BaseFragment's getString(String) helper, not by
        // R.string ids.
        label.setText(getString("e_twui4_home_other_ways"));

        TextView pre = mLayout.findViewById(R.id.home_protocol_pre);
        pre.setText(getString("e_twui4_protocol_pre"));

        TextView protocol = mLayout.findViewById(R.id.home_protocol);
        protocol.setText(getString("e_twui4_home_protocol"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView calls in initViews.
        mThirdLoginPresenter.detachView();
        mCheckBindPresenter.detachView();
    }

    @Override
    public void onResume() {
        // Assumes the host is LoginActivity; any other host makes this cast throw
        // ClassCastException. showManager here and hideManager in onStop run while this screen is
        // visible.
        super.onResume();
        ( (LoginActivity) getLifecycleActivity()).showManager();
    }

    @Override
    public void onStop() {
        super.onStop();
        ( (LoginActivity) getLifecycleActivity()).hideManager();
    }

}
