/*
 * Shows a personal-info panel where the user sets an account name and password and can also bind a
 * phone number checked by a verification code. onViewCreated attaches three presenters, then
 * either reuses member info cached in PlatformManager or requests it, and setMemberInfo builds the
 * form through initView. initView also requests the area-code list, which setAreaCode answers. The
 * verification-button cooldown end time is kept under COUNT_DOWN_TIME in the "twpf.db"
 * preferences, so a reopened panel resumes the countdown. confirmBind validates input and calls
 * bindAccount, setBindAccount may chain to bindPhone, and both result callbacks can end by
 * invoking the listener given to setmClickListener.
 */
package com.dalvevo.tw.pf.view.person;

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

import com.dalvevo.common.pf.bean.BindMail;
import com.dalvevo.common.pf.bean.BindPhone;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.bean.PointSurplus;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PersonMeContract;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PersonMePresenter;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class MeMacFragment extends BaseFragment implements PersonMeContract.View, MemberInfoContract.View, PhoneAreaContract.View {
    /**
     * Preference key for the wall-clock time, in milliseconds, at which the current
     * verification-code cooldown ends.
     */
    private static final String COUNT_DOWN_TIME = "count_down_time";
    private FrameLayout mContent;
    private LinearLayout mContentLayout;
    /**
     * Invoked with a null view once a bind flow finishes. It is set from outside through
     * setmClickListener and may stay null, so every call site checks it first.
     */
    private View.OnClickListener mClickListener;
    private PersonMePresenter mMePresenter = new PersonMePresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private PlatformEntity mPlatformEntity;
    private TextView mTitle;
    private ImageView mClose;
    /**
     * initView and the bind callbacks read getResult() without a null check; they rely on
     * onViewCreated and setMemberInfo having verified it before initView runs.
     */
    private MemberInfo mMemberInfo;
    /**
     * Token from the member result, passed to sendVcodeToPhone and bindPhone.
     */
    private String mToken;
    private EditText mAccountView;
    private EditText mPasswordView;
    private EditText mPhoneView;
    private EditText mVerificationCodeView;
    private Button mVerificationCodeButton;
    /**
     * Selected area entry, null until initPhoneArea picks one. Its pattern validates the phone
     * number, and its area code prefixes the number as "areaCode-phone".
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    /**
     * The one live cooldown timer; setSendVcode cancels it before replacing it, and onDestroy
     * cancels it.
     */
    private CountDownTimer mCountDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout holds only the close button, the title and an empty content frame; initView
        // adds the form to the frame later.
        View v = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = v.findViewById(R.id.sub_close);
        mTitle = v.findViewById(R.id.sub_title);
        mContent = v.findViewById(R.id.base_sub_content);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three presenters are attached before any request is made, so their callbacks can
        // reach this fragment; onDestroy detaches them.
        mMePresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_person);
        // The cast assumes the host activity is a PlatformActivity. The entity supplies the
        // member-info request arguments and the uid and login type for bindAccount.
        mPlatformEntity = ((PlatformActivity) getLifecycleActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // The form is built only when member info with a non-null result exists; otherwise
        // setMemberInfo builds it after the request returns.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mMemberInfoPresenter.getMemberInfo(
                    "3.5.14",
                    mPlatformEntity.getLoginType(),
                    mPlatformEntity.getRoleId(),
                    mPlatformEntity.getServerCode(),
                    mPlatformEntity.getSign(),
                    mPlatformEntity.getTimestamp(),
                    mPlatformEntity.getUid()
            );
        } else {
            mToken = mMemberInfo.getResult().getToken();
            initView();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMePresenter.detachView();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        // Cancelling stops onTick from touching the button after destruction; the stored end time
        // stays in preferences, so a later panel can resume the cooldown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void initView() {
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_person_person, null);
        mContent.addView(mContentLayout);
        initHeadIcon();
        ((TextView)mContentLayout.findViewById(R.id.person_uid)).setText(mMemberInfo.getResult().getUserInfo().getUid());
        mAccountView = mContentLayout.findViewById(R.id.person_ed_userName);
        mPasswordView = mContentLayout.findViewById(R.id.person_ed_pwd);
        ((CheckBox)mContentLayout.findViewById(R.id.person_pwd_eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Requested only after the form is inflated, because setAreaCode leads to initPhoneArea,
        // which looks up its label inside mContentLayout.
        mPhoneAreaPresenter.getAreaCode("tn");
        mPhoneView = mContentLayout.findViewById(R.id.person_mac_ed_phone);
        mVerificationCodeView = mContentLayout.findViewById(R.id.person_mac_ed_vcode);
        mVerificationCodeButton = mContentLayout.findViewById(R.id.person_mac_btn_send_vcode);
    //读取倒计时结束时间
        long remainingTime=SPUtil.getLong(getContext(),"twpf.db",COUNT_DOWN_TIME);
        if(remainingTime>System.currentTimeMillis()) {
            //按钮设置不可点击
            mVerificationCodeButton.setClickable(false);
            // One second is added to what remains. With an end time 45,300 ms away, the timer runs
            // 46,300 ms and the first tick shows 46 followed by the countdown suffix.
            mCountDownTimer = new CountDownTimer(remainingTime - System.currentTimeMillis() + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mVerificationCodeButton.setText(millisUntilFinished / 1000 + getResources().getString(R.string.m_twpf_get_vcode_again_timedown));
                    // Re-applied on every tick because setOnClickListener, called below, makes the
                    // button clickable again on Android.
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
        // getVerificationCode does not check the cooldown itself; only the button's clickable
        // state blocks repeated sends.
        mVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerificationCode();
            }
        });
        mContentLayout.findViewById(R.id.person_mac_btn_confirm_bind_efun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBind();
            }
        });
    }



    /**
     * Loads the remote icon when the URL is non-empty. Otherwise sex "0" selects the girl
     * drawable, and any other value, including null, selects the boy drawable.
     */
    private void initHeadIcon() {
        ImageView headIcon = mContentLayout.findViewById(R.id.person_head_icon);
        String icon = mMemberInfo.getResult().getUserInfo().getIcon();
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.loadUrlIntoRoundImage(getLifecycleActivity(), icon, headIcon);
            GlideUtil.loadUrlIntoRoundImage(getLifecycleActivity(), icon, headIcon);
        } else {
            GlideUtil.loadRes(getLifecycleActivity(), "0".equals(mMemberInfo.getResult().getUserInfo().getSex()) ? R.drawable.m_twpf_user_default_girl : R.drawable.m_twpf_user_default_boy, headIcon);
        }
        // Tapping the avatar only shows a tip; nothing here changes the icon.
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast(R.string.m_twpf_change_head_tips);
            }
        });
    }

    /**
     * Required by PersonMeContract.View; this panel ignores upload results.
     */
    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {

    }

    @Override
    public void setSendVcode(CommonResult message) {
        if (message == null) return;
        toast(message.getMessage());
        if ("1000".equals(message.getCode())) {
            SPUtil.putLong(getContext(),"twpf.db",COUNT_DOWN_TIME,System.currentTimeMillis()+60000);
            // The suffix is read once here and captured by the timer, not looked up on each tick.
            String timedown=getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            // The earlier timer is cancelled first, so two timers never write to the same button.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    mVerificationCodeButton.setText(millisUntilFinished/1000 + timedown);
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

    @Override
    public void setBindEmailByVcode(BindMail message) {

    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("MemberInfo is null");
            getLifecycleActivity().finish();
            return;
        }
        mMemberInfo = memberInfo;
        PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        mToken = mMemberInfo.getResult().getToken();
        initView();
    }

    /**
     * Checks run in order: empty phone, no area selected, pattern mismatch. Each failure toasts
     * and stops. matches needs the whole number to fit, so area "886" with phone "912345678" is
     * sent as "886-912345678".
     */
    private void getVerificationCode() {
        String phone = mPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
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
        mMePresenter.sendVcodeToPhone(mToken, mAreaCode.getAreaCode()+"-"+phone);
    }

    /**
     * Validation stops at the first failure. The account must start with an ASCII letter and be 6
     * to 18 characters long, so "ab12" passes the letter check but fails on length. The password
     * must be 6 to 16 characters after trimming.
     */
    private void confirmBind() {
        String account = mAccountView.getText().toString().trim();
        String password = mPasswordView.getText().toString().trim();
        String phone = mPhoneView.getText().toString().trim();
        String vcode = mVerificationCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            toast(R.string.m_twpf_toast_empty_account);
            return;
        }
        if (!isStringLimited(account)) {
            toast(R.string.m_twpf_toast_error_account_first_char);
            return;
        }
        if (account.length()>18 || account.length() < 6) {
            toast(R.string.m_twpf_toast_error_account);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.m_twpf_toast_empty_password);
            return;
        }
        if (password.length()>16 || password.length() < 6) {
            toast(R.string.m_twpf_toast_error_password);
            return;
        }
        // The phone section is optional: with both fields empty it is skipped, but filling either
        // one requires a valid phone, a selected area and a code.
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(vcode)) {
            if (TextUtils.isEmpty(phone)) {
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
        // Only uid, account, password and login type are sent here; the phone is bound afterward,
        // in setBindAccount.
        mMePresenter.bindAccount(mPlatformEntity.getUid(), account, password, mPlatformEntity.getLoginType());
    }

    // 首字符须为英文字母
    private boolean isStringLimited(String s){
        if(TextUtils.isEmpty(s)){
            return false;
        }
        char[] chars = s.toCharArray();
        // "> 'A' - 1" and "< 'Z' + 1" mean 'A' through 'Z' inclusive, and the same holds for
        // lowercase. So "a9bc" passes, while "9abc" and any non-ASCII first letter fail.
        return chars[0] > 'A' - 1 && chars[0] < 'Z' + 1 || chars[0] > 'a' - 1 && chars[0] < 'z' + 1;
    }


    @Override
    public void setBindAccount(CommonResult message) {
        if (message == null) return;
        if ("1000".equals(message.getCode())) {
            if (mMemberInfo.getResult().getUserInfo() != null && mMemberInfo.getResult().getUserInfo().getStatusInfo() != null) {
                mMemberInfo.getResult().getUserInfo().getStatusInfo().setIsBindEfunAccount(true);
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            String phone = mPhoneView.getText().toString().trim();
            String vcode = mVerificationCodeView.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode)) {
                // The phone and code are read again from the fields here, and mAreaCode stays
                // whatever is selected at this moment.
                mMePresenter.bindPhone(mToken, mAreaCode.getAreaCode()+"-"+phone, vcode);
            } else {
                toast(message.getMessage());
                if (mClickListener != null) {
                    mClickListener.onClick(null);
                }
            }
        } else {
            toast(message.getMessage());
        }
    }

    @Override
    public void setBindPhone(BindPhone message) {
        if (message == null) return;
        toast(message.getMessage());
        if ("1000".equals(message.getCode()) && mMemberInfo.getResult().getUserInfo() != null && mMemberInfo.getResult().getUserInfo().getPhoneInfo() != null) {
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setIsAuthPhone(true);
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setPhone(message.getResult().getPhone());
            mMemberInfo.getResult().getUserInfo().getPhoneInfo().setAreaCode(mAreaCode.getAreaCode());
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
        }
        if (mClickListener != null) {
            mClickListener.onClick(null);
        }
    }

    @Override
    public void setPointSurplus(PointSurplus pointSurplus) {

    }

    @Override
    public void setGetBindPhoneGiftResult(String msg, String dialyDesc) {

    }

    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null ||
                phoneArea.getData().getArea().getHot() == null || phoneArea.getData().getArea().getHot().size() < 1 ) {
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean tw = new PhoneArea.DataBean.AreaBean.HotBean();
            tw.setAreaKey("886");
            tw.setAreaCode("886");
            tw.setPattern("^0{0,1}[679](?:\\d{7}|\\d{8}|\\d{10})$");
            tw.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(tw);
            PhoneArea.DataBean.AreaBean.HotBean hk = new PhoneArea.DataBean.AreaBean.HotBean();
            hk.setAreaKey("852");
            hk.setAreaCode("852");
            hk.setPattern("^0{0,1}[1569](?:\\d{7}|\\d{8}|\\d{12})$");
            hk.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(hk);
        }
        initPhoneArea(phoneArea.getData().getArea().getHot());
    }

    /**
     * An empty or null list returns early and leaves mAreaCode null, so phone requests and phone
     * binding stay refused.
     */
    private void initPhoneArea(final List<PhoneArea.DataBean.AreaBean.HotBean> areaCodes) {
        final TextView textView = mContentLayout.findViewById(R.id.person_mac_area_code);
        if (areaCodes == null || areaCodes.isEmpty()) {
            return;
        }
        // texts keeps the same order as areaCodes, so the dialog's item index maps straight to the
        // matching entry.
        final String[] texts = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            texts[i] = areaCodes.get(i).getAreaName();
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(texts[which]);
                        mAreaCode = areaCodes.get(which);
                    }
                }).show();
            }
        });
        // The default is the first entry whose key equals "886", ignoring case, and otherwise the
        // first entry. A list of ["852", "886"] therefore starts on "886".
        PhoneArea.DataBean.AreaBean.HotBean areaBean = areaCodes.get(0);
        for (PhoneArea.DataBean.AreaBean.HotBean code : areaCodes) {
            if ("886".equalsIgnoreCase(code.getAreaKey())) {
                areaBean = code;
                break;
            }
        }
        mAreaCode = areaBean;
        textView.setText(mAreaCode.getAreaName());
    }

    /**
     * Sets the listener invoked after setBindAccount or setBindPhone completes.
     */
    public void setmClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
