/*
 * Drives the account registration screen: it gathers an account name and password, checks them on
 * the device, and hands them to a LoginPresenter, with this fragment acting as that presenter's
 * view. Pressing confirm first requires the terms checkbox to be ticked, then validates the fields
 * and goes through captchaLogin, which picks a behaviour check, an image captcha or no check from
 * two flags. The presenter answers through the view callbacks: showCaptcha and showBehavior set
 * those flags and re-enter captchaLogin, and loginSucceed stores the credentials and closes the
 * activity. The presenter is attached in initViews and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.callback.BehaviorDialogCallback;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;

import java.util.HashMap;

/**
 * Registration view that also plays the LoginContract.View role, so the presenter's results land
 * in the overridden callbacks below.
 */
public class RegisterFragment extends BaseFragment implements LoginContract.View {

    private EditText mAccount;
    private EditText mPassword;
    private LinearLayout mCaptchaLayout;
    private EditText mCaptcha;
    private ImageView mCaptchaImage;
    private CheckBox mCheckBox;
    /**
     * Created in the constructor so it exists before initViews attaches this fragment to it.
     */
    private LoginPresenter mLoginPresenter;
    /**
     * Read only in register(), where a true value makes an empty captcha field block the request.
     */
    private boolean mIsNeedCaptcha;
    /**
     * Set by showCaptcha and cleared when the image-captcha dialog is cancelled; captchaLogin
     * reads it to decide whether to show that dialog.
     */
    private boolean needCaptcha = false;
    /**
     * Set by showBehavior and not cleared anywhere here, so once set, every later captchaLogin
     * call opens the behaviour dialog first.
     */
    private boolean needBehaviorCaptcha = false;
    /**
     * Address passed to BehaviorCaptchaDialog; it holds the last value given to showBehavior.
     */
    private String behaviorUrl;

    /**
     * Tag returned by getFlag to identify this fragment.
     */
    public static final String FLAG = "Flag_Register";

    public RegisterFragment() {
        mLoginPresenter = new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_register;
    }

    @Override
    protected void initViews() {
        // Attached before any listener is wired, so a tap can never reach the presenter ahead of
        // its view.
        mLoginPresenter.attachView(this);
        RelativeLayout titleLayout = mLayout.findViewById(R.id.register_title);
        titleLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) titleLayout.findViewById(R.id.title)).setText(getString("e_twui4_register_title"));

        LinearLayout accountLayout = mLayout.findViewById(R.id.register_account);
        mAccount = accountLayout.findViewById(R.id.account);

        LinearLayout passwordLayout = mLayout.findViewById(R.id.register_password);
        mPassword = passwordLayout.findViewById(R.id.password);
        // The password starts masked, and the eye checkbox below switches it between masked and
        // plain text.
        mPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ((CheckBox) passwordLayout.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means plain text. Dropping the password variation flag shows the typed
                // characters.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        mCaptchaLayout = mLayout.findViewById(R.id.ll_register_fragment_verify_code);
        mCaptcha = mLayout.findViewById(R.id.et_register_verify_code);
        mCaptchaImage = mLayout.findViewById(R.id.iv_register_verify_code);
        mCaptchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image asks for a fresh register captcha. The bytes come back through
                // loadCaptcha.
                mLoginPresenter.getCaptcha(Constants.VerifyCodePurpose.PURPOSE_REGISTER);
            }
        });
        mCheckBox = mLayout.findViewById(R.id.register_check_box);

        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the account also clears the password, so a stale password is never
                // paired with a new account.
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });

        TextView view = mLayout.findViewById(R.id.register_protocol);
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty terms link in the advertisingAudit config replaces the built-in
                // default address.
                AdvertisingAudit config = AppInfo.getConfig(context(), "advertisingAudit", AdvertisingAudit.class);
                String url = "https://sdk-terms.example/aggrement.html";
                if (config != null && !TextUtils.isEmpty(config.getTermsLink())) {
                    url = config.getTermsLink();
                }
                new ProtocolDialog(context(), url, new ProtocolDialog.CallBack() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDisagree() {
                        // Declining the terms unticks the box, so the next confirm opens the
                        // protocol prompt again.
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }
                }).show();
            }
        });
        // Runs after every view has been looked up, because localization reads the same layout.
        localization();
        FirebaseProxy.logEvent(getContext(), "show_efun_regist", null);
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.register_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked terms box diverts to showProtocolDialog instead of registering. The
                // keyboard is hidden first so it does not cover the dialog.
                if (!mCheckBox.isChecked()) {
                    hideKeyboard(getLifecycleActivity());
                    showProtocolDialog();
                    return;
                }

                register();
            }
        });
    }

    private void captchaLogin() {
        // The behaviour check takes priority. When both flags are set, only the behaviour dialog
        // is shown.
        if (needBehaviorCaptcha) {
            FirebaseProxy.logEvent(getContext(), "behavior_captcha_efun_regist", null);
            new BehaviorCaptchaDialog(getLifecycleActivity(), "EFUN_REGISTER", behaviorUrl, mAccount.getText().toString().trim(),
                    "efun", new BehaviorDialogCallback() {
                @Override
                public void onSuccess(String behaviorToken) {
                    // The behaviour token is sent in the captcha slot of the register request.
                    login(behaviorToken);
                }

                @Override
                public void onFailed() {

                }
            }).show();
        } else if (needCaptcha) {
            FirebaseProxy.logEvent(getContext(), "behavior_captcha_efun_regist", null);
            new CaptchaAlertDialog(getLifecycleActivity(), Constants.VerifyCodePurpose.PURPOSE_REGISTER,
                    new CaptchaDialogCallback() {
                        @Override
                        public void onSuccess(String captchaString) {
                            login(captchaString);
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling clears the flag, so the next attempt sends an empty
                            // captcha unless the presenter calls showCaptcha again.
                            needCaptcha = false;
                        }
                    }
            ).show();
        } else {
            // With no check pending, the first request goes out with an empty captcha string.
            login("");
        }
    }

    private void localization() {
        // Traditional Chinese keeps the layout's own text. Any other locale gets these resource
        // strings swapped in.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.register_account).findViewById(R.id.hint))
                    .setText(getString("e_twui4_account"));
            ((TextView) mLayout.findViewById(R.id.register_account).findViewById(R.id.account))
                    .setHint(getString("e_twui4_account_hint"));
            ((TextView) mLayout.findViewById(R.id.register_password).findViewById(R.id.hint))
                    .setText(getString("e_twui4_password"));
            ((TextView) mLayout.findViewById(R.id.register_password).findViewById(R.id.password))
                    .setHint(getString("e_twui4_password_hint"));
            ((TextView) mLayout.findViewById(R.id.register_protocol_pre)).setText(getString("e_twui4_protocol_pre"));
            ((TextView) mLayout.findViewById(R.id.register_protocol)).setText(getString("e_twui4_register_protocol"));
            ((ConfirmButton) mLayout.findViewById(R.id.register_confirm)).setText(getString("e_twui4_confirm"));
        }
    }

    private void login(String captcha) {
        HashMap<String, String> params = new HashMap<>();
        // Every register request carries capVersion "1" alongside the credentials.
        params.put("capVersion", "1");
        // The fields are read again at send time, so edits made while a captcha dialog was open
        // are included.
        mLoginPresenter.register(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), captcha, params);
    }

    @Override
    public void loginSucceed(LoginResultBean bean) {
        // A null result is ignored: nothing is saved and the screen stays open.
        if (bean == null) {
            return;
        }
        // The trimmed credentials are saved before the result is forwarded, so they are stored
        // even if later steps fail.
        AccountHelper.saveAccountInfo(getLifecycleActivity(), mAccount.getText().toString().trim(),
                mPassword.getText().toString().trim(), true);
        DataHelper.saveAutoLoginType(getContext(), "efun", "");
        // The login type is stamped on the bean before TwuiEntrance receives it.
        bean.setLoginType("efun");
        TwuiEntrance.loginSucceed(getContext(), bean);
        // The hosting activity is closed, and the success event is logged after that.
        getLifecycleActivity().finish();
        FirebaseProxy.logEvent(getContext(), "succ_efun_regist", null);
    }

    @Override
    public void loginFailed(String failMessage) {

    }

    @Override
    public void loadCaptcha(byte[] bytes) {
        // Glide decodes the raw captcha bytes into a bitmap and shows it in the captcha image
        // view.
        Glide.with(getLifecycleActivity())
                .asBitmap()
                .load(bytes)
                .into(mCaptchaImage);

    }

    @Override
    public void accountCancel(String key, String endTime, String id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching stops the presenter from calling back into a destroyed fragment.
        mLoginPresenter.detachView();
    }

    @Override
    public void showCaptcha() {
        // Sets the flag and immediately retries, so the user sees the image-captcha dialog without
        // pressing confirm again.
        needCaptcha = true;
        captchaLogin();
    }

    @Override
    public void showBehavior(String behaviorUrl) {
        // The URL is stored before captchaLogin runs, because that method reads it when building
        // the dialog.
        needBehaviorCaptcha = true;
        this.behaviorUrl = behaviorUrl;
        captchaLogin();
    }

    /**
     * The checks run in order and stop at the first failure: empty fields, account pattern,
     * reserved prefix, password length, then the captcha field.
     */
    private void register() {
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String code = mCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toast(getString(R.string.e_twui4_t_account_pass_empty));
            return;
        }

        // The account must be a letter followed by 5 to 17 word characters, so 6 to 18 in total.
        // For example, "a12345" passes, while "1abcde" and "abc" fail.
        if (!account.matches("^[a-zA-Z]\\w{5,17}$")) {
            toast(getString(R.string.e_twui4_t_account_format));
            return;
        }
        // Lower-cased names beginning with "mover" plus at least one more character are refused.
        // For example, "Mover01" becomes "mover01" and is rejected.
        if (account.toLowerCase().matches("^(mover)[\\w\\W]{1,46}$")) {
            toast(getString(R.string.e_twui4_t_account_format2));
            return;
        }

        // Length is checked after trimming: 6 to 18 characters inclusive.
        if (password.length() < 6 || password.length() > 18) {
            toast(getString(R.string.e_twui4_t_password_format));
            return;
        }

        if (mIsNeedCaptcha) {
            if (TextUtils.isEmpty(code)) {
                toast(getString(R.string.e_twui4_t_verify_empty));
                return;
            }
        }
        FirebaseProxy.logEvent(getContext(), "request_efun_regist", null);
        // Passing validation does not send anything yet; captchaLogin decides which check, if any,
        // comes first.
        captchaLogin();
    }

    private void showProtocolDialog() {
        // Every way out of this dialog ticks the terms box. Only the right button also starts
        // registration.
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(getString("e_twui4_d_protocol_register"));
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
                // The box is ticked first so the call is not sent straight back here, and
                // register() still runs its full validation.
                register();
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface l) {
                mCheckBox.setChecked(true);
            }
        });

        dialog.show();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
