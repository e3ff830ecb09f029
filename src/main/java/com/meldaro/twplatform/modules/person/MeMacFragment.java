/*
 * Shows the signed-in user's profile page and lets them bind a platform account with a password,
 * optionally together with a phone number verified by SMS code. Member info comes from
 * PlatformManager when it is cached; otherwise the screen waits for the presenter to deliver it
 * through setMemberInfo, and either path then builds the content in initView. Button clicks
 * validate the input and call mPersonPresenter, and the results come back through the overridden
 * set* callbacks. setBindAccount chains into a phone bind, and setSendVcode starts a 60-second
 * resend lock stored with SPUtil so it survives recreating the screen. mToken, mAreaCode and
 * mMemberInfo are shared by all of these steps.
 */
package com.meldaro.twplatform.modules.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talnora.core.tools.EfunStringUtil;
import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.AreaCode;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.person.bean.BindAccount;
import com.meldaro.twplatform.modules.person.bean.BindPhone;
import com.meldaro.twplatform.modules.person.bean.SendVcode;
import com.meldaro.twplatform.util.GlideUtil;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.util.ArrayList;

/**
 * 用户个人信息
 */
public class MeMacFragment extends PersonBaseFragment {

    /**
     * Preference key holding the epoch-millisecond time at which the verification-code resend lock
     * ends.
     */
    private static final String COUNT_DOWN_TIME = "count_down_time";
    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private LinearLayout mContentLayout;

    private EditText mAccountView;
    private EditText mPasswordView;
    private EditText mPhoneView;
    private EditText mVerificationCodeView;
    /**
     * Drives the resend button's countdown; it is cancelled in onDestroy and replaced whenever a
     * new code is sent.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Session token taken from member info and sent with code requests and with the phone bind.
     */
    private String mToken;
    private Button mVerificationCodeButton;
    /**
     * Area code picked in the dialog; it defaults to the first configured entry and stays null
     * when no area codes are configured, which blocks code requests and phone validation.
     */
    private AreaCode mAreaCode;
    private PlatformEntity mPlatformEntity;
    /**
     * Optional callback fired with a null View once the bind flow ends; it is set through
     * setmClickListener.
     */
    private View.OnClickListener mClickListener;
    private MemberInfo mMemberInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a generic sub-page shell; the profile content is added into mContent later by
        // initView, once member info is known.
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was sent and no saved lock was active.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_person);
        // Assumes the host is PlatformActivity; any other host makes the cast throw.
        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // With cached info the view is built immediately; otherwise the presenter fetch ends in
        // setMemberInfo, which builds it.
        if (mMemberInfo != null && mMemberInfo.getResult() != null) {
            mToken = mMemberInfo.getResult().getToken();
            initView();
        } else {
            mPersonPresenter.getMemberInfo(mPlatformEntity);
        }
    }

    private void initView() {
        // Inflated without a parent, then attached to the shell's content frame.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_person, null);
        mContent.addView(mContentLayout);
        initHeadIcon();
        ((TextView)mContentLayout.findViewById(R.id.tv_platform_version)).setText("ver: 3.5.3");
        ((TextView) mContentLayout.findViewById(R.id.person_uid)).setText(mMemberInfo.getResult().getUserInfo().getUid());
        mAccountView = mContentLayout.findViewById(R.id.person_ed_userName);
        mPasswordView = mContentLayout.findViewById(R.id.person_ed_pwd);
        ((CheckBox)mContentLayout.findViewById(R.id.person_pwd_eye)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        initPhoneArea((TextView) mContentLayout.findViewById(R.id.person_mac_area_code));
        mPhoneView = mContentLayout.findViewById(R.id.person_mac_ed_phone);
        mVerificationCodeView = mContentLayout.findViewById(R.id.person_mac_ed_vcode);
        mVerificationCodeButton = mContentLayout.findViewById(R.id.person_mac_btn_send_vcode);
        // Restores a lock left over from an earlier send. For example, if it ends 40000 ms from
        // now, the timer runs 41000 ms with one-second ticks. If the saved time is not later than
        // now, the button keeps its layout text.
        long endTime = SPUtil.getLong(getContext(), COUNT_DOWN_TIME);
        if (endTime > System.currentTimeMillis()) {
            mVerificationCodeButton.setClickable(false);
            mCountDownTimer = new CountDownTimer(endTime - System.currentTimeMillis() + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label is the whole seconds left followed by the localized suffix; for
                    // example, 41000 ms gives "41" plus the suffix.
                    mVerificationCodeButton.setText(millisUntilFinished / 1000 + getResources().getString(R.string.m_twpf_get_vcode_again_timedown));
                    mVerificationCodeButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    mVerificationCodeButton.setText(R.string.m_twpf_get_vcode_again);
                    mVerificationCodeButton.setClickable(true);
                }
            };
            mCountDownTimer.start();
        }
        mVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the phone and then asks the presenter to send a code.
                getVerificationCode();
            }
        });
        mContentLayout.findViewById(R.id.person_mac_btn_confirm_bind_efun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the account checks and starts the bind request.
                confirmBind();
            }
        });
    }

    private void initHeadIcon() {
        ImageView headIcon = mContentLayout.findViewById(R.id.person_head_icon);
        // A remote icon URL wins. Without one, a default drawable is chosen by sex: "0" maps to
        // the girl image, and any other value, including null, maps to the boy image.
        String imgUrl = mMemberInfo.getResult().getUserInfo().getIcon();
        if (!TextUtils.isEmpty(imgUrl))
            GlideUtil.loadCirclePic(getActivity(), imgUrl, headIcon);
        else {
            String sex = mMemberInfo.getResult().getUserInfo().getSex();
            GlideUtil.loadDrawableById(getActivity(), "0".equals(sex) ? R.drawable.m_twpf_user_default_girl : R.drawable.m_twpf_user_default_boy, headIcon);
        }
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar only shows a tip; the icon cannot be changed here.
                toast(R.string.m_twpf_change_head_tips);
            }
        });
    }

    private void initPhoneArea(final TextView phoneAreaView) {
        // With no configured area codes, the label keeps its layout text, gets no click handler,
        // and mAreaCode stays null.
        final ArrayList<AreaCode> areaCodes = ConfigManager.getAreaCodes(getContext());
        if (areaCodes == null || areaCodes.isEmpty()) {
            return;
        }
        // Labels are copied into an array in list order so the dialog's index maps straight back
        // to areaCodes.
        final String[] texts = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            texts[i] = areaCodes.get(i).getText();
        }
        phoneAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneAreaView.setText(texts[which]);
                        mAreaCode = areaCodes.get(which);
                    }
                }).show();
            }
        });
        // The first entry is the default until the user picks another.
        phoneAreaView.setText(areaCodes.get(0).getText());
        mAreaCode = areaCodes.get(0);
    }

    private void getVerificationCode() {
        // Checks run in the order empty phone, missing area, pattern mismatch; the first failure
        // shows a toast and stops.
        String phone = mPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.m_twpf_toast_empty_phone);
            return;
        }

        if (mAreaCode == null) {
            toast(R.string.m_twpf_toast_empty_phone_area);
            return;
        }

        // String.matches requires the area's pattern to match the whole number, not just a part of
        // it.
        if (!phone.matches(mAreaCode.getPattern())) {
            toast(R.string.m_twpf_toast_error_phone_type);
            return;
        }

        // The phone goes out as the area value, a hyphen, then the number; for example, value
        // "886" and number "912345678" give "886-912345678". The response arrives in setSendVcode.
        mPersonPresenter.sendVcodeToPhone(mToken, mAreaCode.getValue() + "-" + phone, mPlatformEntity.getGameCode());
    }

    private void confirmBind() {
        // All four fields are trimmed, so whitespace-only input counts as empty.
        String account = mAccountView.getText().toString().trim();
        String password = mPasswordView.getText().toString().trim();
        String phone = mPhoneView.getText().toString().trim();
        String vcode = mVerificationCodeView.getText().toString().trim();

        // Empty check
        if (TextUtils.isEmpty(account)) {
            toast(R.string.m_twpf_toast_empty_account);
            return;
        }
        // The first character must be an ASCII letter.
        if (!isStringLimited(account)) {
            toast(R.string.m_twpf_toast_error_account_first_char);
            return;
        }
        // Account length must be 6 to 18 inclusive; for example, "abc12" has 5 characters and
        // fails.
        if (account.length() > 18 || account.length() < 6) {
            toast(R.string.m_twpf_toast_error_account);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            toast(R.string.m_twpf_toast_empty_password);
            return;
        }
        // Password length must be 6 to 16 inclusive.
        if (password.length() > 16 || password.length() < 6) {
            toast(R.string.m_twpf_toast_error_password);
            return;
        }

        // Phone and code are optional as a pair: if either is filled, both must pass the checks
        // before binding.
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(vcode)) {
            if (EfunStringUtil.isEmpty(phone)) {
                toast(R.string.m_twpf_toast_empty_phone);
                return;
            }

            if (mAreaCode == null) {
                toast(R.string.m_twpf_toast_empty_phone_area);
                return;
            }

            if (!phone.matches(mAreaCode.getPattern())) {
                toast(R.string.m_twpf_toast_error_phone_type);
                return;
            }

            if (TextUtils.isEmpty(vcode)) {
                toast(R.string.m_twpf_toast_empty_vcode);
                return;
            }
        }

        // Only the account and password are sent here; the phone bind is chained from
        // setBindAccount once this request answers.
        mPersonPresenter.bindAccount(mPlatformEntity, account, password);
    }

    private boolean isStringLimited(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char[] chars = str.toCharArray();
        // Returns true only when the first character is A–Z (65–90) or a–z (97–122); digits,
        // underscores and non-ASCII letters fail.
        return (chars[0] > 64 && chars[0] < 91) || (chars[0] > 96 && chars[0] < 123);
    }

    @Override
    public void setBindAccount(BindAccount bindAccount) {
        super.setBindAccount(bindAccount);
        if (bindAccount == null) {
            return;
        }

        // On code "1000", the cached member info is marked as bound and saved back to
        // PlatformManager; any other code just shows the server message.
        if ("1000".equals(bindAccount.getCode())) {
            // 更新MemberInfo并保存
            if(mMemberInfo.getResult().getUserInfo() != null && mMemberInfo.getResult().getUserInfo().getStatusInfo() != null) {
                mMemberInfo.getResult().getUserInfo().getStatusInfo().setIsBindEfunAccount(true);
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }

            //绑定手机
            String phone = mPhoneView.getText().toString().trim();
            String vcode = mVerificationCodeView.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode)) {
                // The result goes to setBindPhone, which shows its own message and fires
                // mClickListener; the account message is not shown on this path.
                mPersonPresenter.bindPhone(mToken, mAreaCode.getValue() + "-" + phone, vcode);
            } else {
                toast(bindAccount.getMessage());
                // Without a phone bind the flow ends here, so the listener fires now.
                if (mClickListener != null) {
                    mClickListener.onClick(null);
                }
            }
        } else {
            toast(bindAccount.getMessage());
        }
    }

    @Override
    public void setBindPhone(BindPhone bindPhone) {
        super.setBindPhone(bindPhone);
        if (bindPhone == null) {
            return;
        }
        // The server message is shown for every response code.
        toast(bindPhone.getMessage());
        // 更新MemberInfo并保存
        if ("1000".equals(bindPhone.getCode())) {
            // Updates the cached phone info with the number returned by the server and the chosen
            // area value.
            if(mMemberInfo.getResult().getUserInfo() != null && mMemberInfo.getResult().getUserInfo().getPhoneInfo() != null) {
                mMemberInfo.getResult().getUserInfo().getPhoneInfo().setIsAuthPhone(true);
                mMemberInfo.getResult().getUserInfo().getPhoneInfo().setPhone(bindPhone.getResult().getPhone());
                mMemberInfo.getResult().getUserInfo().getPhoneInfo().setAreaCode(mAreaCode.getValue());
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
        }
        // Fires for any non-null response, whatever its code.
        if (mClickListener != null) {
            mClickListener.onClick(null);
        }
    }

    @Override
    public void setMemberInfo(MemberInfo member) {
        super.setMemberInfo(member);
        // Reached after the fetch started in onViewCreated. A result that carries data is cached
        // globally and builds the view; anything else closes the activity.
        if (member != null && member.getResult() != null) {
            mMemberInfo = member;
            PlatformManager.getInstance().setMemberInfo(member);
            mToken = member.getResult().getToken();
            initView();
        } else {
            LogUtil.e("MemberInfo is null");
            getActivity().finish();
        }
    }

    @Override
    public void setSendVcode(SendVcode sendVcode) {
        super.setSendVcode(sendVcode);
        if (sendVcode == null) {
            return;
        }
        toast(sendVcode.getMessage());
        if ("1000".equals(sendVcode.getCode())) {
            // Stores a lock end 60000 ms from now so a recreated screen resumes the countdown in
            // initView.
            SPUtil.savaLong(getContext(), COUNT_DOWN_TIME, System.currentTimeMillis() + 60000);
            final String countDownText = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            // Cancels any earlier timer so two timers don't write to the button at once.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mVerificationCodeButton.setText(millisUntilFinished / 1000 + countDownText);
                    mVerificationCodeButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    mVerificationCodeButton.setText(R.string.m_twpf_get_vcode_again);
                    mVerificationCodeButton.setClickable(true);
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * The listener receives a null View when the bind flow finishes, so it must not use its
     * argument.
     */
    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
