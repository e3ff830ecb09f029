/*
 * Runs the second step of password recovery. Using the account, the channel type and the phone
 * number or email handed over in its arguments, it lets the user request a verification code and
 * set a new password. onCreate reads those arguments and attaches both a RetrievePassPresenter and
 * a LoginPresenter, and onDestroy detaches them. The code button records its click time in
 * preferences before asking for a code, and the presenter's toastVerificationCode reply shows a
 * partly hidden destination. After changeSucceed, the new credentials are saved and LoginFragment
 * replaces this screen. A loginSucceed reply finishes the activity instead.
 */
package com.talnora.tc.modules.retrievepass;

import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.login.LoginContract;
import com.talnora.tc.modules.login.LoginFragment;
import com.talnora.tc.modules.login.LoginPresenter;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.SPUtil;
import com.talnora.tc.widget.ConfirmButton;
import com.talnora.tc.widget.VerificationCodeButton;

public class RetrieveFragment extends BaseFragment implements RetrieveContract.View, LoginContract.View {
    /**
     * Holds the same value as ConfirmAccountFragment.FLAG.
     */
    public static final String FLAG = "Flag_RetrievePassword";

    /**
     * Preference key under which the last code-button click time is saved. This lets initViews
     * hand that time back to the button when the view is rebuilt.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Retrieve";

    /**
     * ConfirmAccountFragment writes these keys into the arguments read in onCreate. It also reads
     * BUNDLE_KEY_ACCOUNT from its own arguments to prefill the account.
     */
    public static final String BUNDLE_KEY_ACCOUNT = "Bundle_Key_Account";
    public static final String BUNDLE_KEY_TYPE = "Bundle_Key_Type";
    public static final String BUNDLE_KEY_CONTENT = "Bundle_Key_Content";
    /**
     * Channel type codes stored under BUNDLE_KEY_TYPE. They are passed unchanged to
     * getVerificationCode and changePassword, and toastVerificationCode branches on them.
     */
    public static final String BUNDLE_VALUE_PHONE = "1";
    public static final String BUNDLE_VALUE_EMAIL = "0";

    private static final String EMAIL_SYMBOL = "@";

    /**
     * These three fields are set once in onCreate and stay null if the arguments are missing.
     */
    private String account;
    private String type;
    private String content;//手机号或邮箱地址
    private RetrievePassPresenter mRetrievePassPresenter = new RetrievePassPresenter();

    private LoginPresenter mLoginPresenter = new LoginPresenter();

    /**
     * showCaptcha and loadCaptcha belong to LoginContract.View and are left empty here.
     */
    @Override
    public void showCaptcha() {

    }

    @Override
    public void loadCaptcha(byte[] captchaBuf) {

    }

    /**
     * Hands the login result to the entrance class, then closes the hosting activity.
     */
    @Override
    public void loginSucceed(LoginResultEntity loginResultEntity) {
        //登录成功，关闭当前页面
        EfunTwuiEntrance.loginSucceed(getContext(), loginResultEntity);
        getActivity().finish();
    }

    @Override
    public void toastVerificationCode() {
        //提示验证码类型
        if (BUNDLE_VALUE_PHONE.equals(type)) {
            String end = "";//截取尾号4
            // For example, content "123456789" gives "6789". A value of four characters or fewer
            // is shown whole.
            if (content.length() > 4) {
                end = content.substring(content.length() - 4, content.length());
            } else {
                end = content;
            }
            LogUtil.i("phone", end);
            String phone = String.format(getString("e_twui4_t_verify_phone"), end);
            SpannableString spanString = new SpannableString(phone);
            // Only the first occurrence of the tail in the formatted message is coloured opaque
            // red.
            spanString.setSpan(new ForegroundColorSpan(0xFFFF0000), phone.indexOf(end), phone.indexOf(end) + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toast(spanString);
        } else if (BUNDLE_VALUE_EMAIL.equals(type)) {
            String email = content;//显示前面两个，后面以******显示
            // For example, "abcdef@host" splits with limit 2 into "abcdef" and "host" and becomes
            // "ab****@host". The limit keeps any later "@" in the domain part.
            if (content.contains(EMAIL_SYMBOL)) {
                String[] split = content.split(EMAIL_SYMBOL, 2);
                // The local part must be longer than two characters and the domain part must be
                // non-empty. Otherwise, the address is shown unmasked.
                if (!TextUtils.isEmpty(split[0]) && split[0].length() > 2 && !TextUtils.isEmpty(split[1])) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(split[0].substring(0, 2));
                    for (int i = 2; i < split[0].length(); i++) {
                        builder.append("*");
                    }
                    builder.append(EMAIL_SYMBOL);
                    builder.append(split[1]);
                    email = builder.toString();
                }
            }
            String content2 = String.format(getString("e_twui4_t_verify_email"), email);
            SpannableString spanString = new SpannableString(content2);
            //将邮件地址设为红色显示
            spanString.setSpan(new ForegroundColorSpan(0xFFFF0000), content2.indexOf(email), content2.indexOf(email) + email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toast(spanString);
        }
    }

    @Override
    public void changeSucceed(String account, String newPassword) {
        // Saving and navigation run inside the callback, so they happen only after the success
        // toast's callback fires.
        toast(getString("e_twui4_t_reset_success"), new ToastCallback() {
            @Override
            public void callback() {
                //保存用户账号密码
                DataHelper.saveAccountInfo(getActivity(), account, newPassword, true);
                //跳转到登录界面
                replaceFragment(new LoginFragment());
            }
        });
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_retrieve;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViews() {
        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.retrieve_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        TextView t = (TextView) title.findViewById(R.id.title);
        t.setText(getString("e_twui4_forget_password"));

        //验证码
        LinearLayout verification = (LinearLayout) mLayout.findViewById(R.id.retrieve_verification);
        //验证码
        final EditText verifiTextView = (EditText) verification.findViewById(R.id.verification_code);

        // Restores the last saved click time, so the button's state carries over when this view is
        // created again.
        final VerificationCodeButton verifiBtn = (VerificationCodeButton) verification.findViewById(R.id.verification_btn);
        verifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is saved before the request, so it is kept even if the request fails.
                long mClickTime = System.currentTimeMillis();
                SPUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, mClickTime);
                verifiBtn.setClickedTime(mClickTime);
                mRetrievePassPresenter.getVerificationCode(account, type, content);
            }
        });
        //要根据是否正在发送验证码去对其状态进行初始化
        verifiBtn.setClickedTime(SPUtil.getLong(getContext(), VERIFICATION_CODE_TIME));

        //新密码
        LinearLayout password = (LinearLayout) mLayout.findViewById(R.id.retrieve_password);
        TextView hint = (TextView) password.findViewById(R.id.hint);
        hint.setText(getString("e_twui4_new_pass"));
        final EditText pass = (EditText) password.findViewById(R.id.password);//新密码
        CheckBox eye = (CheckBox) password.findViewById(R.id.eye);
        // Checked shows the new password as plain text. Unchecked restores the password variation,
        // which masks it.
        eye.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pass.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        //新密码确认
        LinearLayout passwdAgain = (LinearLayout) mLayout.findViewById(R.id.retrieve_password_again);
        TextView hint2 = (TextView) passwdAgain.findViewById(R.id.hint);
        // Set from a resource ID rather than getString. localization later overwrites this label
        // outside traditional Chinese.
        hint2.setText(R.string.e_twui4_confirm_new_pass);
        final EditText passAgain = (EditText) passwdAgain.findViewById(R.id.password);//新密码二次确认
        CheckBox eye2 = (CheckBox) passwdAgain.findViewById(R.id.eye);
        eye2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passAgain.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        //验证并修改密码
        mLayout.findViewById(R.id.retrieve_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both password entries and the code trimmed, along with the stored account
                // and type. This fragment does no checks of its own before the call.
                mRetrievePassPresenter.changePassword(account, pass.getText().toString().trim(), passAgain.getText().toString().trim(), type, verifiTextView.getText().toString().trim());
            }
        });

        // Runs last, so its texts replace those set above.
        localization();
    }

    private void localization() {
        boolean isTW = ResourceUtil.isTraditionalChinese(getContext());
        // Outside traditional Chinese, these lines overwrite the label, the verification hints,
        // both password hints, the second password label and the confirm text.
        if (!isTW) {
            TextView label = (TextView) mLayout.findViewById(R.id.retrieve_label);
            label.setText(getString("e_twui4_retrieve_label_b"));

            //验证码
            LinearLayout verification = (LinearLayout) mLayout.findViewById(R.id.retrieve_verification);
            TextView verifiCodeHint = (TextView) verification.findViewById(R.id.verification_code_hint);
            verifiCodeHint.setText(getString("e_twui4_verify"));
            TextView verificationCode = (TextView) verification.findViewById(R.id.verification_code);
            verificationCode.setHint(getString("e_twui4_verify_hint"));

            //密码
            LinearLayout passwd = (LinearLayout) mLayout.findViewById(R.id.retrieve_password);
            TextView passwordHint = (TextView) passwd.findViewById(R.id.password);
            passwordHint.setHint(getString("e_twui4_password_hint"));

            //确认密码
            LinearLayout passwdAgain = (LinearLayout) mLayout.findViewById(R.id.retrieve_password_again);
            TextView hint2 = (TextView) passwdAgain.findViewById(R.id.hint);
            hint2.setText(getString("e_twui4_password"));
            TextView password2 = (TextView) passwdAgain.findViewById(R.id.password);
            password2.setHint(getString("e_twui4_password_hint"));


            ConfirmButton confirm = (ConfirmButton) mLayout.findViewById(R.id.retrieve_confirm);
            confirm.setText(getString("e_twui4_retrieve_confirm"));
        }
    }

    @Override
    public void handleBindState(BindMessageBean bindMessageBean) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接收账户相关信息
        try {
            // getArguments() may be null here. The catch then leaves account, type and content
            // null instead of crashing the fragment.
            account = getArguments().getString(BUNDLE_KEY_ACCOUNT);
            type = getArguments().getString(BUNDLE_KEY_TYPE);
            content = getArguments().getString(BUNDLE_KEY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("account" + "  -->  " + account);
        // Both presenters are attached here and detached in onDestroy, so their replies can reach
        // this fragment between those two calls.
        mRetrievePassPresenter.attachView(this);

        mLoginPresenter.attachView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mRetrievePassPresenter.detachView();
        mLoginPresenter.detachView();
    }
}
