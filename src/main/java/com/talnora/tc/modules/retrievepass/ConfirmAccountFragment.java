/*
 * Runs the first step of password recovery: the user confirms an account name and picks phone or
 * email, and the fragment asks RetrievePassPresenter for that account's binding state. The
 * presenter answers through handleBindState. When the chosen channel is bound and has a value,
 * handleBindState packs the account, the channel type and the phone number or email into a Bundle
 * and replaces this fragment with RetrieveFragment. The presenter is attached in initViews and
 * detached in onDestroy. The next button stays unclickable while the trimmed account field is
 * empty.
 */
package com.talnora.tc.modules.retrievepass;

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

import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.widget.ConfirmButton;

/**
 * 点击立即找回密码时，首先要确认用户账号是否正确
 */
public class ConfirmAccountFragment extends BaseFragment implements RetrieveContract.View {
    /**
     * Holds the same string as RetrieveFragment.FLAG, so both recovery screens return one flag
     * from getFlag.
     */
    public static final String FLAG = "Flag_RetrievePassword";
    private ConfirmButton next;
    private EditText account;
    private RadioButton phone;
    private RadioButton email;
    /**
     * Created with the fragment. Its view is attached in initViews and detached in onDestroy.
     */
    private RetrievePassPresenter mRetrievePassPresenter = new RetrievePassPresenter();

    /**
     * Left empty, as is changeSucceed: the code request and the password change both happen in
     * RetrieveFragment.
     */
    @Override
    public void toastVerificationCode() {

    }

    @Override
    public void changeSucceed(String a, String b) {

    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_confirm_account;
    }

    @Override
    public void handleBindState(BindMessageBean bindMessageBean) {
        // A null reply returns without any message, so the user stays on this screen.
        if (null == bindMessageBean)
            return;
        // The account is read from the field when the reply arrives, not taken from the value sent
        // to checkBindState, so an edit made during the request is what gets passed on. If neither
        // radio button is checked, the bundle is built but nothing happens.
        Bundle data = new Bundle();
        //传递账号
        data.putString(RetrieveFragment.BUNDLE_KEY_ACCOUNT, account.getText().toString().trim());

        if (phone.isChecked()) {
            //如果手机号码不存在，或者手机号码没有绑定，那么都视为号码没有绑定
            if (bindMessageBean.isBindEfun() && !TextUtils.isEmpty(bindMessageBean.getTelephone())) {
                //传递类型和值
                data.putString(RetrieveFragment.BUNDLE_KEY_TYPE, RetrieveFragment.BUNDLE_VALUE_PHONE);
                data.putString(RetrieveFragment.BUNDLE_KEY_CONTENT, bindMessageBean.getTelephone());

                nextStep(data);
            } else {
                toast(getString("e_twui4_t_phone_not_band"));
            }
        } else if (email.isChecked()) {
            // Mirrors the phone branch. It requires the bind flag and a non-empty email, then
            // passes BUNDLE_VALUE_EMAIL and the address.
            if (bindMessageBean.isBindEfun() && !TextUtils.isEmpty(bindMessageBean.getEmail())) {
                //传递类型和值
                data.putString(RetrieveFragment.BUNDLE_KEY_TYPE, RetrieveFragment.BUNDLE_VALUE_EMAIL);
                data.putString(RetrieveFragment.BUNDLE_KEY_CONTENT, bindMessageBean.getEmail());

                nextStep(data);
            } else {
                toast(getString("e_twui4_t_email_not_band"));
            }
        }
    }

    @Override
    protected void initListener() {
        //账号输入框监听输入
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so input made only of spaces also leaves the button
                // unclickable.
                if (TextUtils.isEmpty(account.getText().toString().trim())) {
                    next.setClickable(false);
                } else {
                    next.setClickable(true);
                }
            }
        });

        //下一步
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the trimmed account. The answer comes back through handleBindState, which
                // decides whether to move on.
                mRetrievePassPresenter.checkBindState(account.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initViews() {
        mRetrievePassPresenter.attachView(this);

        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.retrieve_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        TextView t = (TextView) title.findViewById(R.id.title);
        t.setText(getString("e_twui4_forget_password"));

        LinearLayout accountLayout = (LinearLayout) mLayout.findViewById(R.id.retrieve_account_layout);
        TextView hint = (TextView) accountLayout.findViewById(R.id.hint);
        hint.setText(getString("e_twui4_efun_account"));
        account = (EditText) accountLayout.findViewById(R.id.account);

        // An account passed in the arguments wins. The last saved account is only used when there
        // are no arguments or the passed account is empty.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(RetrieveFragment.BUNDLE_KEY_ACCOUNT))) {
            account.setText(getArguments().getString(RetrieveFragment.BUNDLE_KEY_ACCOUNT));
        } else if (!TextUtils.isEmpty(DataHelper.getLastAccount(getContext()))) {//自动填充上次登录账号
            account.setText(DataHelper.getLastAccount(getContext()));
        }


        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables next directly as well, so the button turns off at once when the field
                // is cleared.
                account.setText("");
                next.setClickable(false);
            }
        });

        phone = (RadioButton) mLayout.findViewById(R.id.retrieve_phone);
        //默认选中手机
        phone.setChecked(true);

        email = (RadioButton) mLayout.findViewById(R.id.retrieve_email);

        next = (ConfirmButton) mLayout.findViewById(R.id.retrieve_next_step);

        localization();
    }

    /**
     * Opens the second recovery step with the account, type and content bundle as its arguments.
     * RetrieveFragment reads them in onCreate.
     */
    private void nextStep(Bundle bundle) {
        RetrieveFragment fragment = new RetrieveFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    private void localization() {
        boolean isTW = ResourceUtil.isTraditionalChinese(getContext());
        // Outside traditional Chinese, the label, the account hint and the next-button text are
        // replaced from string resources. Otherwise the layout's own texts remain.
        if (!isTW) {
            TextView label = (TextView) mLayout.findViewById(R.id.retrieve_label);
            label.setText(getString("e_twui4_retrieve_label_a"));

            //账户
            LinearLayout accountLayout = (LinearLayout) mLayout.findViewById(R.id.retrieve_account_layout);
            TextView accountHint = (TextView) accountLayout.findViewById(R.id.account);
            accountHint.setHint(getString("e_twui4_account_hint"));

            next.setText(getString("e_twui4_retrieve_next"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //default
        if (TextUtils.isEmpty(account.getText().toString().trim())) {
            next.setClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops late presenter replies from calling into this destroyed fragment's
        // views.
        mRetrievePassPresenter.detachView();
    }
}
