/*
 * Runs the account-and-password login screen. It fills the form from the first saved recent
 * account and offers a popup of saved accounts that can be picked or deleted. It sends the
 * credentials to a LoginPresenter, which initViews attaches and onDestroy detaches. Pressing
 * confirm calls captchaLogin, which logs in directly unless the presenter has already called
 * showBehavior or showCaptcha. Those callbacks set a flag and rerun captchaLogin, so the login
 * goes through the matching dialog and sends that dialog's result as its extra string. On success
 * the account is saved, the result is handed to TwuiEntrance and the host activity is finished; a
 * help entry opens the system mail composer and hides the keyboard when it returns.
 */
package com.dalvevo.tw.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Service;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.callback.BehaviorDialogCallback;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.OnAccountDeleteListener;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.AccountSelectAdapter;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.View {
    /**
     * Value returned by getFlag to identify this screen.
     */
    public static final String FLAG = "Flag_Login";
    /**
     * 发送邮件请求码
     */
    private static final int REQUEST_CODE_SEND_EMAIL = 999;
    private EditText account;
    private EditText password;
    private CheckBox mRememberPwdBox;
    private LinearLayout mAccountLayout;
    private ImageView mCaptchaImage;
    private EditText mCaptchaInput;
    private LinearLayout mCaptchaLayout;
    /**
     * 是否需要验证码
     */
    private boolean needCaptcha = false;
    private ListPopupWindow mAccountListWindow;
    private AccountSelectAdapter mAdapter;
    private List<AccountInfoEntity> mAccountInfoList;
    /**
     * Set by showBehavior together with behaviorUrl; captchaLogin checks it before needCaptcha, so
     * the behavior check wins when both are set.
     */
    private boolean needBehaviorCaptcha = false;
    private String behaviorUrl;
    /**
     * Created with the fragment, so it exists before initViews attaches this view to it.
     */
    private LoginPresenter mLoginPresenter = new LoginPresenter();

    /**
     * Read only in onClick: while true, pressing confirm with an empty captcha field shows a toast
     * and sends nothing.
     */
    private boolean mIsNeedCaptcha = false;

    /**
     * Chooses how the next login is sent: the behavior check first, then the text captcha,
     * otherwise a plain login with an empty extra string. The dialogs call login only on success;
     * a failed behavior check does nothing, so the user must press confirm again.
     */
    private void captchaLogin() {
        //行为验证
        if (needBehaviorCaptcha) {
            //行為驗證登入
            FirebaseProxy.logEvent(getContext(), "behavior_captcha_efun_login", null);
            // The dialog receives the trimmed account text as it is when the dialog opens, plus
            // the URL stored by showBehavior.
            new BehaviorCaptchaDialog(getLifecycleActivity(), "EFUN_LOGIN",
                    behaviorUrl, account.getText().toString().trim(), "efun", new BehaviorDialogCallback() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onSuccess(String behavior) {
                    login(behavior);
                }

            }).show();
        } //验证码
        else if (needCaptcha) {
            //登入後驗證碼
            FirebaseProxy.logEvent(getContext(), "behavior_captcha_efun_login", null);
            new CaptchaAlertDialog(getLifecycleActivity(), Constants.VerifyCodePurpose.PURPOSE_LOGIN, new CaptchaDialogCallback() {
                @Override
                public void onCancel() {
                    // Clearing the flag makes the next confirm try a plain login again, until the
                    // presenter asks for a captcha once more.
                    needCaptcha = false;
                }

                @Override
                public void onSuccess(String code) {
                    login(code);
                }
            }).show();
        } else {
            // The empty string fills the same parameter that otherwise carries the behavior result
            // or the captcha code.
            login("");
        }
    }

    /**
     * 本地化
     */
    private void localization() {
        // When the device language is not Traditional Chinese, the logo and labels are replaced by
        // resources looked up by name; otherwise the layout's own texts stay.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            int efun_logo = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            // A zero id is treated as "no such drawable", and the layout's own logo is kept.
            if (efun_logo != 0) {
                ImageView logo = mLayout.findViewById(R.id.login_logo);
                Glide.with(getContext()).load(efun_logo).into(logo);
            }

            // The account and password blocks each contain a child with id hint, so the lookup
            // goes through the parent block to reach the right label.
            TextView account_title = mLayout.findViewById(R.id.login_account).findViewById(R.id.hint);
            TextView password_title = mLayout.findViewById(R.id.login_password).findViewById(R.id.hint);
            TextView retrieve = mLayout.findViewById(R.id.login_retrieve);
            ConfirmButton confirm = mLayout.findViewById(R.id.login_confirm);
            TextView register = mLayout.findViewById(R.id.login_register);

            account_title.setText(ResUtil.getString(getContext(), "e_twui4_account"));
            password_title.setText(ResUtil.getString(getContext(), "e_twui4_password"));
            retrieve.setText(ResUtil.getString(getContext(), "e_twui4_login_retrieve"));
            confirm.setText(ResUtil.getString(getContext(), "e_twui4_login_confirm"));
            register.setText(ResUtil.getString(getContext(), "e_twui4_login_register"));
        }
    }

    /**
     * Sends the trimmed account and password plus the captcha or behavior result, for example "
     * user1 " goes as "user1"; the empty fourth argument and the capVersion entry are passed to
     * the presenter unchanged.
     */
    private void login(String behaviorStr) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("capVersion", "1");
        mLoginPresenter.login(account.getText().toString().trim(),
                password.getText().toString().trim(),
                behaviorStr, "", maps);
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_login;
    }

    /**
     * Only the customer-service entry is wired here; all other click listeners are set in
     * initViews.
     */
    @Override
    protected void initListener() {

        //跳转客服
        mLayout.findViewById(R.id.ll_login_fragment_cs).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // Attaching first lets presenter callbacks such as showCaptcha and loadCaptcha reach this
        // fragment; onDestroy undoes it.
        mLoginPresenter.attachView(this);
        localization();

        RelativeLayout layout = mLayout.findViewById(R.id.login_title);
        layout.findViewById(R.id.back).setOnClickListener(this);
        //验证码布局
        mCaptchaLayout = mLayout.findViewById(R.id.ll_login_fragment_verify_code);
        mCaptchaInput = mLayout.findViewById(R.id.et_login_verify_code);
        mCaptchaImage = mLayout.findViewById(R.id.iv_login_verify_code);
        mCaptchaImage.setOnClickListener(this);


        mAccountLayout = mLayout.findViewById(R.id.login_account);
        account = mAccountLayout.findViewById(R.id.account);
        account.setHint("");
        LinearLayout password_layout = mLayout.findViewById(R.id.login_password);
        password = password_layout.findViewById(R.id.password);
        password.setHint("");
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The text class combined with the password variation masks the input; the eye toggle
        // below switches between this and plain text.
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        final CheckBox eye = password_layout.findViewById(R.id.eye);

        mRememberPwdBox = mLayout.findViewById(R.id.cb_login_remember_pwd);
        // setCompoundDrawables draws with the bounds as set, so the checkbox icon is sized
        // explicitly to 40 by 40 pixels.
        Drawable dr = getResources().getDrawable(R.drawable.e_twui4_protocol_selector);
        dr.setBounds(0, 0, 40, 40);
        mRememberPwdBox.setCompoundDrawables(dr, null, null, null);
        // Checked by default; overwritten just below by the saved flag when a recent account
        // exists.
        mRememberPwdBox.setChecked(true);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) password.setInputType(InputType.TYPE_CLASS_TEXT);
                else password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });

        // Only the first entry prefills the form. When it has a stored password, the eye toggle is
        // hidden, so that password cannot be shown in plain text; the watcher below brings the
        // toggle back once the field is emptied.
        List<AccountInfoEntity> infoEntityList = AccountHelper.getRecentlyAccountInfo(getContext());
        if (infoEntityList != null && infoEntityList.size() > 0 && infoEntityList.get(0) != null) {
            account.setText(infoEntityList.get(0).getAccount());
            if (!TextUtils.isEmpty(infoEntityList.get(0).getPassword())) {
                password.setText(infoEntityList.get(0).getPassword());
                eye.setVisibility(View.GONE);
            }
            mRememberPwdBox.setChecked(infoEntityList.get(0).isRememberPwd());
        }
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toggle reappears only when the field becomes completely empty; deleting part
                // of the text does not bring it back.
                if (TextUtils.isEmpty(s)) {
                    eye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLayout.findViewById(R.id.iv_login_account_select).setOnClickListener(this);
        mLayout.findViewById(R.id.login_retrieve).setOnClickListener(this);

        TextView register = mLayout.findViewById(R.id.login_register);
        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register.setOnClickListener(this);

        mLayout.findViewById(R.id.login_confirm).setOnClickListener(this);

        // The popup's adapter is built on this list, and item clicks and deletions both index into
        // it by position.
        mAccountInfoList = AccountHelper.getRecentlyAccountInfo(getLifecycleActivity());
        mAdapter = new AccountSelectAdapter(getLifecycleActivity(), mAccountInfoList);
        // Deleting asks for confirmation first. On confirm the account is removed from storage and
        // from the list; the popup closes if no accounts remain, and otherwise the adapter's
        // position is reset to the first entry.
        mAdapter.setAccountItemClickListener(new OnAccountDeleteListener() {
            @Override
            public void onItemDelete(final int position) {
                final MessageDialog msgDialog = new MessageDialog(getLifecycleActivity());
                msgDialog.setLeftButtonBackgroundColor("#7d7d7d", "#9e9e9e");
                msgDialog.setRightButtonBackgroundColor("#ffbf13", "#ffcf4d");
                msgDialog.setMessage(getString(R.string.e_twui4_login_delete_account_confirm_tips));
                msgDialog.setRightButton(getString(R.string.e_twui4_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The account name is read from position before the entry is removed from
                        // the list, so these two lines must stay in this order.
                        AccountHelper.deleteAccountInfo(getLifecycleActivity(), mAccountInfoList.get(position).getAccount());
                        mAccountInfoList.remove(position);
                        if (mAccountInfoList.isEmpty()) {
                            mAccountListWindow.dismiss();
                        } else {
                            mAdapter.updatePosition(0);
                        }
                        msgDialog.dismiss();
                    }
                });
                msgDialog.setLeftButton(getString(R.string.e_twui4_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                    }
                });
                msgDialog.show();

            }
        });
        mAccountListWindow = new ListPopupWindow(getLifecycleActivity());
        mAccountListWindow.setAdapter(mAdapter);
        mAccountListWindow.setAnchorView(mAccountLayout);
        mAccountListWindow.setModal(false);
        mAccountListWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking an entry copies its account, password and remember flag into the form,
                // so an account saved without a password empties the password field.
                AccountInfoEntity accountInfoEntity = mAccountInfoList.get(i);
                account.setText(accountInfoEntity.getAccount());
                password.setText(accountInfoEntity.getPassword());
                mRememberPwdBox.setChecked(accountInfoEntity.isRememberPwd());
                mAdapter.updatePosition(i);
                mAccountListWindow.dismiss();
            }
        });
        mAccountListWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.e_twui4_login_account_list_bg));
        //显示「账号登录页面」
        FirebaseProxy.logEvent(getContext(), "show_efun_login", null);
    }

    @Override
    public void loadCaptcha(byte[] bytes) {
        Glide.with(getLifecycleActivity())
                .asBitmap()
                .load(bytes)
                .into(mCaptchaImage);
    }

    /**
     * Empty: a failed login leaves the form as it is.
     */
    @Override
    public void loginFailed(String msg) {
    }

    @Override
    public void loginSucceed(LoginResultBean bean) {
        // A null result is ignored: nothing is saved and the screen stays open.
        if (bean == null) return;
        // With remember unchecked an empty password is stored, so a later prefill leaves the
        // password field blank and the eye toggle visible.
        AccountHelper.saveAccountInfo(getLifecycleActivity(),
                account.getText().toString().trim(),
                mRememberPwdBox.isChecked() ? password.getText().toString().trim() : "",
                mRememberPwdBox.isChecked());

        DataHelper.saveAutoLoginType(getLifecycleActivity(), "efun", "");
        bean.setLoginType("efun");
        // If there is a refund tip, finishing waits for the toast callback; otherwise it happens
        // at once. In both cases the success event below is logged right away.
        if (!TextUtils.isEmpty(bean.getRefundTip())) {
            toast(bean.getRefundTip(), new ToastCallback() {
                @Override
                public void callback() {
                    TwuiEntrance.loginSucceed(getContext(), bean);
                    getLifecycleActivity().finish();
                }
            });
        } else {
            TwuiEntrance.loginSucceed(getContext(), bean);
            getLifecycleActivity().finish();
        }
        //統計「账号登录成功」事件
        FirebaseProxy.logEvent(getContext(), "succ_efun_login", null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the mail-composer request is handled: on return the soft keyboard is hidden if the
        // input method is active and the activity has a focused view.
        switch (requestCode) {
            case REQUEST_CODE_SEND_EMAIL:
                InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    if (getLifecycleActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; back pops this fragment off the back stack.
        if (v.getId() == R.id.back) getFragmentManager().popBackStack();
        else if (v.getId() == R.id.iv_login_account_select) {
            // With no saved accounts, the selector button only writes a debug log.
            if (null == mAccountInfoList || mAccountInfoList.isEmpty()) {
                LogUtil.d("最近登录账号集为空");
                return;
            }
            // The popup width is set to the account row's measured width each time it opens, so it
            // lines up with its anchor.
            mAccountListWindow.setWidth(mAccountLayout.getMeasuredWidth());
            mAccountListWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            mAccountListWindow.show();
        } else if (v.getId() == R.id.login_retrieve) {
            // The retrieval screen gets the typed account under "Bundle_Key_Account" only when it
            // is not empty; otherwise it gets no arguments.
            ConfirmAccountFragment fragment = new ConfirmAccountFragment();
            if (!TextUtils.isEmpty(account.getText().toString().trim())) {
                Bundle bundle = new Bundle();
                bundle.putString("Bundle_Key_Account", account.getText().toString().trim());
                fragment.setArguments(bundle);
            }
            replaceFragment(fragment);
        } else if (v.getId() == R.id.login_register) {
            replaceFragment(new RegisterFragment());
        } else if (v.getId() == R.id.login_confirm) {//登录
            hideKeyboard(getLifecycleActivity());
            String captcha = mCaptchaInput.getText().toString().trim();
            if (mIsNeedCaptcha && TextUtils.isEmpty(captcha)) {
                Toast.makeText(getLifecycleActivity(), R.string.e_twui4_t_verify_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            //请求「账号登录」
            FirebaseProxy.logEvent(getContext(), "request_efun_login", null);
            // The request event is logged before captchaLogin, so it counts even when a dialog
            // opens and is then cancelled.
            captchaLogin();
        } else if (v.getId() == R.id.iv_login_verify_code) {
            //验证码
            mLoginPresenter.getCaptcha(Constants.VerifyCodePurpose.PURPOSE_LOGIN);
        } else if (v.getId() == R.id.ll_login_fragment_cs) {//跳转客服系统
            // A confirmation dialog comes first; only its confirm button opens the mail composer.
            final MessageDialog msgDialog = new MessageDialog(getLifecycleActivity());
            msgDialog.setMessage(getString(R.string.e_twui4_cs_description));
            msgDialog.setRightButton(getString(R.string.e_twui4_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("调用系统邮箱。。。。");
                    // ACTION_SENDTO with a bare mailto: URI targets email apps; the recipient and
                    // subject are added as extras.
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:"));
                    Service service = AppInfo.getConfig(getLifecycleActivity(), "service", Service.class);
                    // Built-in recipient, used unless the "service" config supplies a non-empty
                    // email.
                    String address = "cs@support.example";
                    if (service != null && !TextUtils.isEmpty(service.getEmail())) {
                        address = service.getEmail();
                    }
                    if (!TextUtils.isEmpty(address)) {
                        data.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                    }
                    if (service != null && !TextUtils.isEmpty(service.getEmailSubject())) {
                        data.putExtra(Intent.EXTRA_SUBJECT, service.getEmailSubject());
                    }
                    // Started for a result with the request code, so onActivityResult can hide the
                    // keyboard when the composer returns.
                    startActivityForResult(data, REQUEST_CODE_SEND_EMAIL);
                    msgDialog.dismiss();
                }
            });
            msgDialog.setLeftButton(getString(R.string.e_twui4_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                }
            });
            msgDialog.setLeftButtonBackgroundColor("#7d7d7d", "#9e9e9e");
            msgDialog.setRightButtonBackgroundColor("#ffbf13", "#ffcf4d");
            msgDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initViews.
        mLoginPresenter.detachView();
    }

    @Override
    public void onResume() {
        // onResume and onStop show and hide the activity's manager by casting the host to
        // LoginActivity, so this fragment has to be hosted by that activity.
        super.onResume();
        ((LoginActivity) getLifecycleActivity()).showManager();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((LoginActivity) getLifecycleActivity()).hideManager();
    }

    /**
     * Empty: this result leaves the screen unchanged.
     */
    @Override
    public void accountCancel(String reason, String resume, String pageUrl) {
    }

    @Override
    public void showBehavior(String url) {
        // Stores the URL and sets the flag, then reruns captchaLogin at once, so the behavior
        // dialog opens without another press of confirm. The flag stays set for later confirms.
        needBehaviorCaptcha = true;
        behaviorUrl = url;
        captchaLogin();
    }

    @Override
    public void showCaptcha() {
        // Sets the flag and reruns captchaLogin at once, so the captcha dialog opens immediately;
        // only cancelling that dialog clears the flag.
        needCaptcha = true;
        captchaLogin();
    }
}
