/*
 * Shows a change-password form that prefills the last saved account and lets each password field
 * switch between masked and plain text. It checks the new password locally, then hands the
 * account, old password and new password to a ChangePassPresenter. The presenter is attached to
 * this fragment when the views are built and detached in onDestroy. On changeSucceed the account
 * is stored again, and once the success toast finishes the screen is replaced by LoginFragment.
 * Some labels and hints are swapped for other strings when the locale is not Traditional Chinese.
 */
package com.dalvevo.tw.login.view;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.common.login.contract.ChangePasswordContract;
import com.dalvevo.common.login.presenter.ChangePassPresenter;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;

public class ChangeFragment extends BaseFragment implements ChangePasswordContract.View {

    /**
     * Tag that this screen reports through getFlag.
     */
    public static final String FLAG = "Flag_Change";

    /**
     * One presenter is created per fragment instance and used from initViews until onDestroy
     * detaches it.
     */
    private ChangePassPresenter mChangePassPresenter = new ChangePassPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_change;
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected void initViews() {

        /* 绑定View */
        mChangePassPresenter.attachView(this);

        // Each section of the layout reuses the same child ids (hint, password, eye, clear), so
        // every view is looked up inside its own container rather than on mLayout.
        RelativeLayout changeTitle = (RelativeLayout) mLayout.findViewById(R.id.change_title);
        changeTitle.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous entry on the back stack without sending anything.
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) changeTitle.findViewById(R.id.title)).setText(getString("e_twui4_change_password"));

        LinearLayout changeAccount = (LinearLayout) mLayout.findViewById(R.id.change_account);
        final EditText account = (EditText) changeAccount.findViewById(R.id.account);
        // The IME Next action moves through the account, old password and new password fields;
        // only the confirm field uses Done.
        account.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        changeAccount.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
            }
        });

        LinearLayout changePasswordOld = (LinearLayout) mLayout.findViewById(R.id.change_password_old);
        ((TextView) changePasswordOld.findViewById(R.id.hint)).setText(getString("e_twui4_change_old_pass"));
        final EditText oldPassword = (EditText) changePasswordOld.findViewById(R.id.password);
        oldPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Prefill the account with the last one AccountHelper stored; a null or empty result
        // leaves the field as it is.
        String lastAccount = AccountHelper.getLastAccount(getContext());
        if (!TextUtils.isEmpty(lastAccount))
        {
            account.setText(lastAccount);
        }

        // Setting a listener again on the same clear view replaces the one above, so clear empties
        // both the account and the old password and puts focus back on the account field.
        changeAccount.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
                oldPassword.setText("");
                account.requestFocus();
            }
        });

        CheckBox oldEye = (CheckBox) changePasswordOld.findViewById(R.id.eye);
        oldEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the old password as plain text, and unchecked restores the
                // password variation that masks it; the new and confirm fields below follow the
                // same pattern.
                if (isChecked) {
                    oldPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        LinearLayout changePasswordNew = (LinearLayout) mLayout.findViewById(R.id.change_password_new);
        ((TextView) changePasswordNew.findViewById(R.id.hint)).setText(getString("e_twui4_new_pass"));
        final EditText newPassword = (EditText) changePasswordNew.findViewById(R.id.password);
        newPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        CheckBox againEye = (CheckBox) changePasswordNew.findViewById(R.id.eye);
        againEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        LinearLayout changePasswordAgain = (LinearLayout) mLayout.findViewById(R.id.change_password_again);
        ((TextView) changePasswordAgain.findViewById(R.id.hint)).setText(getString("e_twui4_confirm_new_pass"));
        final EditText againPassword = (EditText) changePasswordAgain.findViewById(R.id.password);
        againPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        CheckBox eye = (CheckBox) changePasswordAgain.findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    againPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    againPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        View confirmButton = mLayout.findViewById(R.id.change_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is closed before any check runs, so it hides whether or not
                // validation passes.
                hideKeyboard(getLifecycleActivity());
                String password = newPassword.getText().toString().trim();
                // The trimmed new password must be 6 to 18 characters inclusive: "abc12" (5) and
                // any 19-character entry get the format toast, while "abc123" passes.
                if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18)
                {
                    toast(ResUtil.getString(getContext(), "e_twui4_t_password_format2"));
                    return;
                }

                String againPass = againPassword.getText().toString().trim();
                // Both sides are trimmed, so spaces at either end of one field do not cause a
                // mismatch; "abc123 " and "abc123" count as equal.
                if (!password.equals(againPass))
                {
                    toast(ResUtil.getString(getContext(),"e_twui4_t_password_equal"));//两次输入的新密码不一致
                    return;
                }

                // Only the new password is checked on this screen; the account and old password
                // are sent trimmed with no local check, even when empty.
                mChangePassPresenter.change(account.getText().toString().trim(), oldPassword.getText().toString().trim(), newPassword.getText().toString().trim());
            }
        });

        /* 本地化 */
        localization();

        FirebaseProxy.logEvent(getContext(), "show_change_pass", null);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 本地化，非繁体中文时替换界面文字
     */
    private void localization()
    {
        // Only when ResUtil reports a locale other than Traditional Chinese are the account label,
        // the account hint, the new-password hint and the confirm button text replaced; otherwise
        // the layout's own text stays.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            LinearLayout changeAccount = (LinearLayout) mLayout.findViewById(R.id.change_account);
            ((TextView)changeAccount.findViewById(R.id.hint)).setText(getString("e_twui4_account"));
            ((TextView)changeAccount.findViewById(R.id.account)).setHint(getString("e_twui4_account_hint"));
            LinearLayout changePasswordNew = (LinearLayout) mLayout.findViewById(R.id.change_password_new);
            ((TextView)changePasswordNew.findViewById(R.id.password)).setHint(getString("e_twui4_password_hint"));
            ((ConfirmButton)mLayout.findViewById(R.id.change_confirm)).setText(getString("e_twui4_confirm"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /* 解绑View */
        mChangePassPresenter.detachView();
    }


    @Override
    public void changeSucceed(String account, String password) {
        // The account is stored with an empty password string, so no password is kept locally
        // after the change.
        AccountHelper.saveAccountInfo(getContext(), account, "", true);
        // The switch to LoginFragment waits for the toast callback, so the success message is
        // shown before the form goes away.
        toast(getString("e_twui4_t_change_success"), new ToastCallback() {
            @Override
            public void callback() {
                replaceFragment(new LoginFragment());
            }
        });
    }
}
