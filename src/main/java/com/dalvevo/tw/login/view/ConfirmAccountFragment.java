/*
 * Asks which account should get its password back and whether to use the bound phone or the bound
 * email, then opens RetrieveFragment with that choice. The account field is filled from the
 * "Bundle_Key_Account" argument, or else from the last saved account. The next button can be
 * clicked only while the trimmed field is not empty. Tapping next sends the account to a
 * ForgotPasswordPresenter, and handleBindState checks the binding for the selected radio button
 * before passing account, type and contact on in a Bundle. The presenter is attached in initViews
 * and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.ForgotPasswordContract;
import com.dalvevo.common.login.presenter.ForgotPasswordPresenter;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;

public class ConfirmAccountFragment extends BaseFragment implements ForgotPasswordContract.View {

    public static final String FLAG = "Flag_RetrievePassword";

    /**
     * These views stay null until initViews assigns them, and initListener, onResume and
     * handleBindState all read them afterwards.
     */
    private EditText account;
    private RadioButton phone;
    private RadioButton email;
    private ConfirmButton next;

    private ForgotPasswordPresenter mPresenter = new ForgotPasswordPresenter();

    @Override
    protected int getLayoutId()
    {
        return R.layout.e_twui4_fragment_confirm_account;
    }

    @Override
    public String getFlag()
    {
        return FLAG;
    }


    @Override
    protected void initViews()
    {
        mPresenter.attachView(this);

        RelativeLayout retrieveTitle = (RelativeLayout) mLayout.findViewById(R.id.retrieve_title);
        retrieveTitle.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ((TextView)retrieveTitle.findViewById(R.id.title)).setText(getString("e_twui4_forget_password"));

        LinearLayout retrieveLayout = (LinearLayout) mLayout.findViewById(R.id.retrieve_account_layout);
        ((TextView) retrieveLayout.findViewById(R.id.hint)).setText(getString("e_twui4_efun_account"));
        account = (EditText) retrieveLayout.findViewById(R.id.account);
        // An account passed in the arguments wins over the stored last account; a missing bundle,
        // a missing key or an empty value falls back to AccountHelper.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("Bundle_Key_Account")))
        {
            account.setText(getArguments().getString("Bundle_Key_Account"));
        } else {
            String lastAccount = AccountHelper.getLastAccount(getContext());
            if (!TextUtils.isEmpty(lastAccount))
            {
                account.setText(lastAccount);
            }
        }
        retrieveLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
                // Clearing also turns next off directly, the same result the text watcher gives
                // for an empty field.
                next.setClickable(false);
            }
        });
        phone = (RadioButton) mLayout.findViewById(R.id.retrieve_phone);
        // Phone is the channel selected by default.
        phone.setChecked(true);
        email = (RadioButton) mLayout.findViewById(R.id.retrieve_email);

        next = (ConfirmButton) mLayout.findViewById(R.id.retrieve_next_step);

        /* 本地化 */
        localization();

        FirebaseProxy.logEvent(getContext(), "show_confirm_account", null);
    }

    private void localization()
    {
        // Outside Traditional Chinese locales, the label, the account hint and the next button
        // text are replaced with localized strings.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            TextView retrieveLabel = (TextView) mLayout.findViewById(R.id.retrieve_label);
            retrieveLabel.setText(getString("e_twui4_retrieve_label_a"));
            LinearLayout retrieveAccountLayout = (LinearLayout) mLayout.findViewById(R.id.retrieve_account_layout);
            ((TextView)retrieveAccountLayout.findViewById(R.id.account)).setHint(getString("e_twui4_account_hint"));
            ConfirmButton retrieveNextStep = (ConfirmButton) mLayout.findViewById(R.id.retrieve_next_step);
            retrieveNextStep.setText(getString("e_twui4_retrieve_next"));
        }
    }

    /**
     * 填充监听器
     */
    @Override
    protected void initListener()
    {
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read and trimmed here instead of s, so an account made only of
                // spaces keeps next unclickable.
                String accountContent = account.getText().toString().trim();
                if (TextUtils.isEmpty(accountContent))
                {
                    next.setClickable(false);
                } else {
                    next.setClickable(true);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getLifecycleActivity());
                // Hands the trimmed account to the presenter; this screen does nothing more until
                // the presenter calls back.
                mPresenter.emailPhoneMessage(account.getText().toString().trim());
            }
        });
    }

    private void nextStep(Bundle data)
    {
        // The account is stored with an empty password string before moving on, so it becomes the
        // last account offered on later screens.
        AccountHelper.saveAccountInfo(getContext(), account.getText().toString().trim(), "", true);
        RetrieveFragment fragment = new RetrieveFragment();
        fragment.setArguments(data);
        replaceFragment(fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking again on every resume keeps next unclickable for an empty field even when no
        // text change has fired, such as on first display with nothing prefilled.
        String accountContent = account.getText().toString().trim();
        if (TextUtils.isEmpty(accountContent))
        {
            next.setClickable(false);
        }
    }

    @Override
    public void toastVerificationCode() {

    }

    @Override
    public void changeSucceed() {

    }

    @Override
    public void handleBindState(BaseUserInfoResponse baseUserInfoResponse) {
        // A null response, or one with no data, returns quietly with no toast and no screen
        // change.
        if (baseUserInfoResponse == null || baseUserInfoResponse.getData() == null)
        {
            return;
        }
        BaseUserInfoResponse.BaseUserInfoBean baseUserInfoBean = baseUserInfoResponse.getData();
        Bundle data = new Bundle();
        data.putString("Bundle_Key_Account", account.getText().toString().trim());
        // Example: with phone checked, a bound account and telephone set, the bundle holds
        // Bundle_Key_Account = the typed account, Bundle_Key_Type = "phone" and Bundle_Key_Content
        // = that telephone.
        if (phone.isChecked())
        {
            // Both conditions are needed: isBindEfun must be true and the telephone must not be
            // empty; otherwise the phone-not-bound toast shows and the screen stays.
            if (baseUserInfoBean.isBindEfun() && !TextUtils.isEmpty(baseUserInfoBean.getTelephone()))
            {
                data.putString("Bundle_Key_Type", "phone");
                data.putString("Bundle_Key_Content", baseUserInfoBean.getTelephone());
                nextStep(data);
            } else {
                toast(getString("e_twui4_t_phone_not_band"));
            }
        } else if (email.isChecked())
        {
            // The email branch follows the same rule. If neither radio button is checked, no
            // branch runs and no message appears.
            if (baseUserInfoBean.isBindEfun() && !TextUtils.isEmpty(baseUserInfoBean.getEmail()))
            {
                data.putString("Bundle_Key_Type", "email");
                data.putString("Bundle_Key_Content", baseUserInfoBean.getEmail());
                nextStep(data);
            } else {
                toast(getString("e_twui4_t_email_not_band"));
            }
        }
    }
}
