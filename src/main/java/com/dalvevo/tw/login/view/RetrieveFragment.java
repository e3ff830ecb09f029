/*
 * Drives the password-reset screen for an account whose name, contact type and contact value
 * arrive in the fragment arguments. A button asks a ForgotPasswordPresenter to send a verification
 * code, and its click time is stored through SpUtil so the button gets that time back when the
 * view is rebuilt. The confirm button checks the new password, its repeat and the code, then asks
 * the presenter to change the password. The presenter answers through toastVerificationCode, which
 * shows a masked phone or e-mail in red, and changeSucceed, which returns to the login screen.
 */
package com.dalvevo.tw.login.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.ForgotPasswordContract;
import com.dalvevo.common.login.presenter.ForgotPasswordPresenter;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.VerificationCodeButton;

/**
 * Reset view that also plays the ForgotPasswordContract.View role for its presenter.
 */
public class RetrieveFragment extends BaseFragment implements ForgotPasswordContract.View {


    /**
     * SpUtil key holding the last time a reset code was requested.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Retrieve";

    /**
     * Separator used to split an e-mail address into its local part and domain.
     */
    private static final String EMAIL_SYMBOL = "@";
    /**
     * These three keys are read from the arguments in onCreate.
     */
    public static final String BUNDLE_KEY_ACCOUNT = "Bundle_Key_Account";
    public static final String BUNDLE_KEY_TYPE = "Bundle_Key_Type";
    public static final String BUNDLE_KEY_CONTENT = "Bundle_Key_Content";

    /**
     * Possible values of the type argument. toastVerificationCode shows no message for any other
     * value.
     */
    public static final String BUNDLE_VALUE_PHONE = "phone";
    public static final String BUNDLE_VALUE_EMAIL = "email";
    private String account;
    private String type;
    private String content;

    /**
     * Created in the constructor and attached in onCreate, before initViews can send it requests.
     */
    private ForgotPasswordPresenter mPresenter;

    public static final String FLAG = "Flag_RetrievePassword";

    public RetrieveFragment() {
        mPresenter = new ForgotPasswordPresenter();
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
        RelativeLayout titleLayout = mLayout.findViewById(R.id.retrieve_title);
        titleLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) titleLayout.findViewById(R.id.title)).setText(getString("e_twui4_forget_password"));

        LinearLayout verificationLayout = mLayout.findViewById(R.id.retrieve_verification);
        final EditText verifiTextView = verificationLayout.findViewById(R.id.verification_code);
        final VerificationCodeButton verifiBtn = verificationLayout.findViewById(R.id.verification_btn);
        verifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is saved and then read back, so the button gets the same stored value
                // after a click as on a later rebuild.
                SpUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, System.currentTimeMillis());
                verifiBtn.setClickedTime(SpUtil.getLong(getContext(), VERIFICATION_CODE_TIME));
                // The request uses the account and type taken from the arguments, not anything
                // typed on this screen.
                mPresenter.getVerificationCode(account, type);
            }
        });
        // Restores the last stored click time each time the view is built.
        verifiBtn.setClickedTime(SpUtil.getLong(getContext(), VERIFICATION_CODE_TIME));

        LinearLayout passwordLayout = mLayout.findViewById(R.id.retrieve_password);
        ((TextView) passwordLayout.findViewById(R.id.hint)).setText(getString("e_twui4_new_pass"));
        final EditText pass = passwordLayout.findViewById(R.id.password);
        ((CheckBox) passwordLayout.findViewById(R.id.eye)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            pass.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else {
                            pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                });

        LinearLayout passwordAgainLayout = mLayout.findViewById(R.id.retrieve_password_again);
        ((TextView) passwordAgainLayout.findViewById(R.id.hint)).setText(R.string.e_twui4_confirm_new_pass);
        final EditText passAgain = passwordAgainLayout.findViewById(R.id.password);
        ((CheckBox) passwordAgainLayout.findViewById(R.id.eye)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            passAgain.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else {
                            passAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                });

        mLayout.findViewById(R.id.retrieve_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: password length 6 to 18 after
                // trimming, both entries equal, then a non-empty code.
                hideKeyboard(getLifecycleActivity());
                String password = pass.getText().toString().trim();
                if (password.length() < 6 || password.length() > 18) {
                    toast(getString("e_twui4_t_password_format"));
                    return;
                }
                String passwordAgain = passAgain.getText().toString().trim();
                if (!password.equals(passwordAgain)) {
                    toast(getString("e_twui4_t_password_equal"));
                    return;
                }
                String code = verifiTextView.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast(getString("e_twui4_t_verify_empty"));
                    return;
                }

                // Only the first password goes to the presenter, because the equality check has
                // already shown the repeat matches it.
                mPresenter.changePassword(account, password, code);
            }
        });
        localization();
        FirebaseProxy.logEvent(getContext(), "show_retrieve_pass", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set. The exception is caught and the
        // fields stay null.
        try {
            account = getArguments().getString(BUNDLE_KEY_ACCOUNT);
            type = getArguments().getString(BUNDLE_KEY_TYPE);
            content = getArguments().getString(BUNDLE_KEY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("account  -->  " + account);
        // Attached here rather than in initViews, so the presenter is ready as soon as the
        // fragment is created.
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();
    }

    private void localization() {
        // Traditional Chinese keeps the layout's own text. Other locales get these resource
        // strings.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.retrieve_label))
                    .setText(getString("e_twui4_retrieve_label_b"));
            ((TextView) mLayout.findViewById(R.id.retrieve_verification).findViewById(R.id.verification_code_hint))
                    .setText(getString("e_twui4_verify"));
            ((TextView) mLayout.findViewById(R.id.retrieve_verification).findViewById(R.id.verification_code))
                    .setHint(getString("e_twui4_verify_hint"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password).findViewById(R.id.password))
                    .setHint(getString("e_twui4_password_hint"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password_again).findViewById(R.id.hint))
                    .setText(getString("e_twui4_password"));
            ((TextView) mLayout.findViewById(R.id.retrieve_password_again).findViewById(R.id.password))
                    .setHint(getString("e_twui4_password_hint"));
            ((ConfirmButton) mLayout.findViewById(R.id.retrieve_confirm)).setText(getString("e_twui4_retrieve_confirm"));
        }
    }

    @Override
    public void toastVerificationCode() {
        SpannableString msgSpanned;
        // For phone resets, only the last four characters are shown. For example, "0912345678" is
        // shown as "5678", and a value of four characters or fewer is shown whole.
        if (BUNDLE_VALUE_PHONE.equals(type)) {
            String phone;
            if (content.length() > 4) {
                phone = content.substring(content.length() - 4);
            } else {
                phone = content;
            }
            LogUtils.i("phone", phone);
            msgSpanned = new SpannableString(String.format(getString("e_twui4_t_verify_phone"), phone));
            // The red span covers the first place the shown value appears in the formatted
            // message.
            msgSpanned.setSpan(new ForegroundColorSpan(Color.RED),
                    msgSpanned.toString().indexOf(phone),
                    msgSpanned.toString().indexOf(phone) + phone.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            toast(msgSpanned);
        } else if (BUNDLE_VALUE_EMAIL.equals(type)) {
            String email = content;
            // An address without "@" is shown unchanged.
            if (content.contains(EMAIL_SYMBOL)) {
                // A limit of 2 splits only at the first "@", so the rest of the address stays in
                // the domain part.
                String[] splitEmail = content.split(EMAIL_SYMBOL, 2);
                // Masking applies only when the local part has more than two characters and the
                // domain is not empty. Otherwise the address is shown unchanged.
                if (!(TextUtils.isEmpty(splitEmail[0]) ||
                        splitEmail[0].length() <= 2 ||
                        TextUtils.isEmpty(splitEmail[1]))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(splitEmail[0].substring(0, 2));
                    for (int i = 2; i < splitEmail[0].length(); i++) {
                        sb.append("*");
                    }
                    sb.append(EMAIL_SYMBOL).append(splitEmail[1]);
                    email = sb.toString();
                }
            }
            msgSpanned = new SpannableString(String.format(getString("e_twui4_t_verify_email"), email));
            msgSpanned.setSpan(new ForegroundColorSpan(Color.RED),
                    msgSpanned.toString().indexOf(email),
                    msgSpanned.toString().indexOf(email) + email.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            toast(msgSpanned);
        }
    }

    @Override
    public void handleBindState(BaseUserInfoResponse response) {

    }

    @Override
    public void changeSucceed() {
        // The switch to a new LoginFragment happens in the toast callback rather than straight
        // away.
        toast(getString("e_twui4_t_reset_success"), new ToastCallback() {
            @Override
            public void callback() {
                replaceFragment(new LoginFragment());
            }
        });
    }

    @Override
    public String getFlag() {
        // Tag identifying this fragment.
        return FLAG;
    }

}
