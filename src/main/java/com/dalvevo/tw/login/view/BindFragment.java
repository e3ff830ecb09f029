/*
 * Drives the screen that binds a phone number or an email address to an existing account, given
 * that account's name and password. initViews attaches three presenters with this fragment as
 * their view, then wires the back, clear, password-eye, phone/email radio, send-code and confirm
 * controls. initListener seeds a built-in area list and then asks the area presenter for the real
 * one; the list decides which area code prefixes the phone number and which pattern checks it.
 * Presenter results come back through the contract callbacks, which start the code countdown,
 * report an existing binding in a dialog, or confirm success and offer a jump to LoginFragment.
 * onDestroy detaches all three presenters.
 */
package com.dalvevo.tw.login.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.login.presenter.BindEmailPresenter;
import com.dalvevo.common.login.presenter.BindPhonePresenter;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.VerificationCodeButton;

import java.util.ArrayList;
import java.util.List;

public class BindFragment extends BaseFragment implements BindPhoneContract.View, BindEmailContract.View, PhoneAreaContract.View {

    /**
     * Returned by getFlag to identify this fragment.
     */
    public static final String FLAG = "Flag_Bind";
    public static final String TYPE_PHONE = "1";
    public static final String TYPE_EMAIL = "0";
    private static final String EMAIL_SYMBOL = "@";

    /**
     * SpUtil key under which getVerificationCodeSucceed stores the time the last code was sent.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Bind";

    private EditText mAccount;
    private EditText mPassword;
    private TextView mCountry;
    private VerificationCodeButton mVerificationBtn;

    /**
     * Selected area entry: its area code prefixes the phone number and its pattern validates it.
     * Only setPhoneBean assigns it, and initListener sets it through setAreaCode(null) before any
     * click can read it.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mPhoneBean;

    /**
     * The three presenters are created with the fragment; the attachView calls in initViews and
     * the detachView calls in onDestroy bound the time each holds this fragment as its view.
     */
    private BindPhonePresenter mPhonePresenter = new BindPhonePresenter();
    private BindEmailPresenter mEmailPresenter = new BindEmailPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_bind;
    }

    @Override
    protected void initViews() {
        // Attached first, before any listener that can start a request is registered.
        mPhonePresenter.attachView(this);
        mEmailPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);

        // 返回和标题
        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.bind_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFragmentManager returns null once the fragment is no longer attached, so the
                // pop is skipped then.
                if(getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_phone_email_bind"));

        // 账号密码
        LinearLayout layout = (LinearLayout) mLayout.findViewById(R.id.bind_account);
        mAccount = (EditText) layout.findViewById(R.id.account);
        mAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        layout = (LinearLayout) mLayout.findViewById(R.id.bind_password);
        mPassword = (EditText) layout.findViewById(R.id.password);
        mPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Prefills the last saved account name; the password is left empty.
        String account = AccountHelper.getLastAccount(context());
        if (!TextUtils.isEmpty(account)) {
            mAccount.setText(account);
        }

        // 清除账号密码
        mLayout.findViewById(R.id.bind_account).findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });

        // 密码显示或隐藏
        CheckBox eye = (CheckBox) layout.findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the password
                // variation, which masks it again.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });


        // 验证码
        layout = (LinearLayout) mLayout.findViewById(R.id.bind_verification);
        // Final so the radio and confirm listeners can read it; one code field serves both phone
        // and email mode.
        final EditText verificationCode = (EditText) layout.findViewById(R.id.verification_code);
        verificationCode.setImeOptions(EditorInfo.IME_ACTION_DONE);


        // 绑定号码和邮箱
        final RadioButton phoneRadio = (RadioButton) mLayout.findViewById(R.id.bind_radio_phone);
        final RadioButton emailRadio = (RadioButton) mLayout.findViewById(R.id.bind_radio_email);
        // Phone mode is the default, so the email inputs start hidden to match the checked radio.
        phoneRadio.setChecked(true);

        final LinearLayout phoneLayout = (LinearLayout) mLayout.findViewById(R.id.bind_phone_layout);
        final LinearLayout emailLayout = (LinearLayout) mLayout.findViewById(R.id.bind_email_layout);
        emailLayout.setVisibility(View.GONE);

        phoneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only on the checked side; the code field is emptied so a code typed in one
                // mode is not submitted under the other.
                if (isChecked) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                    verificationCode.setText("");
                }
            }
        });
        emailRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                    verificationCode.setText("");
                }
            }
        });

        mCountry = (TextView) mLayout.findViewById(R.id.bind_country);
        final EditText phone = (EditText) mLayout.findViewById(R.id.bind_phone);
        final EditText email = (EditText) mLayout.findViewById(R.id.bind_email);

        // 发送验证码
        mVerificationBtn = (VerificationCodeButton) layout.findViewById(R.id.verification_btn);
        mVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account and password are required before a code can be requested, because the
                // presenter sends them along with the phone or email.
                String accountStr = mAccount.getText().toString().trim();
                String passwordStr = mPassword.getText().toString().trim();
                if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(passwordStr)) {
                    toast(getString("e_twui4_t_account_pass_empty"));
                    return;
                }

                if (phoneRadio.isChecked()) {
                    String phoneStr = phone.getText().toString().trim();
                    // String.matches must match the whole trimmed number against the selected
                    // area's pattern; an empty number or a mismatch stops with a format toast.
                    if (TextUtils.isEmpty(phoneStr) || !phoneStr.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                        return;
                    }

                    // Builds "areaCode-number", e.g. area code 886 and input 912345678 give
                    // "886-912345678"; the confirm button builds the same string so the bind uses
                    // the number the code was sent to.
                    String phoneNum = mPhoneBean.getAreaCode() + "-" + phoneStr;
                    if (TextUtils.isEmpty(phoneNum)) {
                        toast(getString("e_twui4_t_phone_email_empty"));
                        return;
                    }

                    mPhonePresenter.getVerificationCode(accountStr, passwordStr, phoneNum);
                } else if (emailRadio.isChecked()) {
                    String emailStr = email.getText().toString().trim();
                    if (TextUtils.isEmpty(emailStr)) {
                        toast(getString("e_twui4_t_phone_email_empty"));
                        return;
                    }

                    // Email is only checked for being non-empty here; any further checking is left
                    // to the presenter.
                    mEmailPresenter.getVerificationCode(accountStr, passwordStr, emailStr);
                }

            }
        });


        // 确定
        mLayout.findViewById(R.id.bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyboard is hidden first so a following toast or dialog is not covered.
                hideKeyboard(getLifecycleActivity());
                // The phone branch validates and formats the number exactly as the send-code
                // button does; account, password and code are passed trimmed without local checks.
                if (phoneRadio.isChecked()) {
                    String phoneStr = phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneStr) || !phoneStr.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                        return;
                    }

                    String phoneNum = mPhoneBean.getAreaCode() + "-" + phoneStr;

                    mPhonePresenter.bind(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), phoneNum,
                            verificationCode.getText().toString().trim());
                } else if (emailRadio.isChecked()) {
                    // In email mode all four values go to the presenter trimmed, with no local
                    // validation.
                    mEmailPresenter.bind(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(),
                            email.getText().toString().trim(), verificationCode.getText().toString().trim());
                }
            }
        });

        // Runs after all views are found, since it looks up the same rows to replace their texts.
        localization();

        FirebaseProxy.logEvent(getContext(),"show_bind_contact",null);
    }

    @Override
    protected void initListener() {
        // Installs the built-in fallback list so mPhoneBean and the country picker are usable at
        // once; setAreaCode is the PhoneAreaContract callback, so a list delivered later runs
        // through it again and replaces the selection and the picker.
        setAreaCode(null);
        mPhoneAreaPresenter.getAreaCode("tn");
    }

    @Override
    public void onDestroy() {
        // The presenters are detached only after the superclass has handled destruction.
        super.onDestroy();
        mPhonePresenter.detachView();
        mEmailPresenter.detachView();
        mPhoneAreaPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    private void localization() {
        // In traditional Chinese the texts already in the layout are kept; in any other language
        // every label, hint and the confirm text are replaced with getString values.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView)mLayout.findViewById(R.id.bind_account).findViewById(R.id.hint)).setText(getString("e_twui4_account"));
            ((TextView)mLayout.findViewById(R.id.bind_password).findViewById(R.id.hint)).setText(getString("e_twui4_password"));
            ((TextView)mLayout.findViewById(R.id.bind_phone_hint)).setText(getString("e_twui4_bind_phone"));
            ((TextView)mLayout.findViewById(R.id.bind_email_hint)).setText(getString("e_twui4_bind_email"));
            ((TextView)mLayout.findViewById(R.id.bind_verification).findViewById(R.id.verification_code_hint)).setText(getString("e_twui4_verify"));
            ((TextView)mLayout.findViewById(R.id.bind_verification).findViewById(R.id.verification_code)).setHint(getString("e_twui4_verify_hint"));
            ((ConfirmButton)mLayout.findViewById(R.id.bind_confirm)).setText(getString("e_twui4_confirm"));
        }
    }

    /**
     * Only place that changes the selected area, keeping mPhoneBean and the country label in step;
     * it dereferences mCountry, so it needs initViews to have run.
     */
    private void setPhoneBean(PhoneArea.DataBean.AreaBean.HotBean phoneBean) {
        mPhoneBean = phoneBean;
        mCountry.setText(mPhoneBean.getAreaName());
    }

    /**
     * Phone and email both share one countdown path.
     */
    @Override
    public void phoneVerificationCodeSent() {
        getVerificationCodeSucceed();
    }

    @Override
    public void emailVerificationCodeSent() {
        getVerificationCodeSucceed();
    }

    public void getVerificationCodeSucceed() {
        // 获取到验证码，倒计时开始
        long time = System.currentTimeMillis();
        SpUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, time);
        mVerificationBtn.setClickedTime(time);
    }

    @Override
    public void phoneBound(String account) {
        // 账户已绑定手机
        // 截取尾号
        if (account.length() > 4) {
            account = account.substring(account.length() - 4);
        }
        LogUtils.i("tailNumber: " + account);

        String tip = String.format(getString("e_twui4_d_phone"), account);
        SpannableString ss = new SpannableString(tip);
        // The red span starts at the first place the tail appears in the formatted tip and covers
        // its length.
        ss.setSpan(new ForegroundColorSpan(Color.RED), tip.indexOf(account), tip.indexOf(account) + account.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasBindDialog(ss);
    }

    @Override
    public void emailBinded(String email) {
        if (email.contains(EMAIL_SYMBOL)) {
            String[] split = email.split(EMAIL_SYMBOL, 2);
            if (!TextUtils.isEmpty(split[0]) && split[0].length() > 2 && !TextUtils.isEmpty(split[1])) {
                StringBuilder account = new StringBuilder(split[0].substring(0, 2));
                for (int i = 2; i < split[0].length(); i++) {
                    account.append("*");
                }
                account.append(EMAIL_SYMBOL).append(split[1]);
                email = account.toString();
            }
        }

        String tip = String.format(getString("e_twui4_d_email"), email);
        SpannableString ss = new SpannableString(tip);
        ss.setSpan(new ForegroundColorSpan(Color.RED), tip.indexOf(email), tip.indexOf(email) + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasBindDialog(ss);
    }

    @Override
    public void otherAccountBound(String account) {
        // 手机已被其他账号绑定
        toast(getString("e_twui4_bind_phone_has_bind"));
    }

    @Override
    public void phoneBindSucceed(String message) {
        // 手机绑定成功
        bindSucceed(message);
    }

    @Override
    public void emailBindSucceed(String message) {
        // 邮箱绑定成功
        bindSucceed(message);
    }

    /**
     * Credentials are saved as soon as the bind succeeds, whichever dialog button is pressed next;
     * the left button replaces this screen with LoginFragment and the right one just closes the
     * dialog so another number can be bound.
     */
    public void bindSucceed(String message) {
        // 绑定成功
        AccountHelper.saveAccountInfo(context(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_phone_bind, null);
        ((TextView)view.findViewById(R.id.title)).setText(getString("e_twui4_bind_success"));
        ((TextView)view.findViewById(R.id.msg)).setText(getString("e_twui4_d_bind_success"));

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 立即登录
                replaceFragment(new LoginFragment());
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_bind_other"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绑定其他号码
                dialog.cancel();
            }
        });
        dialog.setMessageView(view);
        dialog.show();
    }

    /**
     * Shows the already-bound notice; SPANNABLE keeps the red span. Unlike bindSucceed,
     * credentials are saved here only when the user picks login.
     */
    private void hasBindDialog(CharSequence hint) {
        TextView messageView = new TextView(getContext());
        messageView.setText(hint, TextView.BufferType.SPANNABLE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#4c4c4c"));

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 立即登录
                AccountHelper.saveAccountInfo(getLifecycleActivity(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);
                replaceFragment(new LoginFragment());
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_bind_other"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绑定其他号码
                dialog.cancel();
            }
        });
        dialog.setMessageView(messageView);
        dialog.show();
    }


    /**
     * 区域码
     */
    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // Falls back when any level of the response is missing or the list is empty: a new
        // PhoneArea with two built-in entries, each with its own key, code, pattern and localized
        // name.
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null ||
                phoneArea.getData().getArea().getHot() == null || phoneArea.getData().getArea().getHot().size() < 1) {
            // 获取默认区号
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());

            PhoneArea.DataBean.AreaBean.HotBean hot = new PhoneArea.DataBean.AreaBean.HotBean();
            hot.setAreaKey("886");
            hot.setAreaCode("886");
            hot.setPattern("^0{0,1}[679](?:\\d{7}|\\d{8}|\\d{10})$");
            hot.setAreaName(getString("e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(hot);

            hot = new PhoneArea.DataBean.AreaBean.HotBean();
            hot.setAreaKey("852");
            hot.setAreaCode("852");
            hot.setPattern("^0{0,1}[1569](?:\\d{7}|\\d{8}|\\d{12})$");
            hot.setAreaName(getString("e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(hot);
        }

        // Starts from the first entry, then any entry whose area key is "886" (case ignored)
        // replaces it, the last such entry winning; without one the first entry stays selected.
        PhoneArea.DataBean.AreaBean.HotBean h = phoneArea.getData().getArea().getHot().get(0);
        for (PhoneArea.DataBean.AreaBean.HotBean info : phoneArea.getData().getArea().getHot()) {
            if ("886".equalsIgnoreCase(info.getAreaKey())) {
                h = info;
            }
        }
        setPhoneBean(h);

        // The click listener is set again on each call and captures this call's list, so the
        // picker always offers the latest list.
        if (mCountry != null) {
            final List<PhoneArea.DataBean.AreaBean.HotBean> list = phoneArea.getData().getArea().getHot();
            mCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog;
                    // API 18 and up use the Holo no-action-bar overscan theme; older versions get
                    // a default Dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        dialog = new Dialog(getContext(), android.R.style.Theme_Holo_NoActionBar_Overscan);
                    } else {
                        dialog = new Dialog(getContext());
                    }
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                    // requestFeature must come before setContentView, or Android throws because
                    // the content has already been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                    RelativeLayout layout = new RelativeLayout(getContext());
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    LinearLayout contentsLayout = new LinearLayout(getContext());
                    contentsLayout.setBackgroundColor(Color.GRAY);
                    contentsLayout.setOrientation(LinearLayout.VERTICAL);
                    contentsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    int margin = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_margin);
                    int padding = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_padding);
                    layoutParams.topMargin = margin;
                    layoutParams.bottomMargin = margin;

                    // One white, centered row per entry; tapping a row selects that entry through
                    // setPhoneBean and closes the picker.
                    for (final PhoneArea.DataBean.AreaBean.HotBean h : list) {
                        TextView tv = new TextView(getContext());
                        tv.setText(h.getAreaName());
                        tv.setTextColor(Color.BLACK);
                        tv.setPadding(padding, padding, padding, padding);
                        tv.setBackgroundColor(Color.WHITE);
                        tv.setGravity(Gravity.CENTER);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 选中电话号码
                                setPhoneBean(h);
                                dialog.cancel();
                            }
                        });

                        contentsLayout.addView(tv, layoutParams);
                    }

                    int width = (int) getResources().getDimension(R.dimen.e_twui4_dialog_width);
                    ScrollView scroll = new ScrollView(getContext());
                    scroll.addView(contentsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The list sits in a square width-by-width box centered in the dimmed
                    // full-screen layout; the ScrollView scrolls when the rows are taller than
                    // that box.
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, width);
                    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(scroll, layoutParams1);

                    dialog.show();
                }
            });
        }
    }
}
