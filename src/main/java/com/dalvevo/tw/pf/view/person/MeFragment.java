/*
 * Shows the signed-in player's personal page inside the platform activity: avatar, uid, name,
 * point balance, and the phone and email binding panels. onViewCreated attaches three presenters,
 * then either uses the member info cached in PlatformManager or requests it; initView builds the
 * content once that info exists. Presenter results come back through the set* callbacks, which
 * update the views and write changed member info back to PlatformManager. Verification-code
 * cooldowns survive reopening the page because send times are stored through SPUtil under
 * "twpf.db" and turned into 60-second countdowns. Presenters are detached and timers cancelled in
 * onDestroy.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements all three view contracts so each presenter can deliver its results to this fragment.
 */
public class MeFragment extends BaseFragment
        implements PersonMeContract.View, MemberInfoContract.View, PhoneAreaContract.View {

    /**
     * Keys for the last send time of a phone or email code; initCountDownTime reads them back to
     * compute how much of the cooldown remains.
     */
    private static final String SEND_PHONE_CODE_TIME = "send_phone_code_time";
    private static final String SEND_EMAIL_CODE_TIME = "send_email_code_time";

    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private TextView mIntegral;
    private TextView mSignInDays;

    private LinearLayout mContentLayout;
    private LinearLayout mSelectLayout;
    private TextView mPhoneBind;
    private TextView mEmailBind;
    private LinearLayout mPhoneBindView;
    private LinearLayout mPhoneCloseView;
    private TextView mPhoneAreaCodeView;
    private EditText mPhoneEditView;
    private EditText mPhoneVcodeEditView;
    private TextView mPhoneVcodeView;
    private TextView mPhoneConfirmView;
    private LinearLayout mPhoneBoundView;
    private TextView mPhoneBoundNumberView;
    private TextView mPhoneBoundReceiveView;
    private LinearLayout mEmailBindView;
    private EditText mEmailEditView;
    private EditText mEmailVcodeEditView;
    private TextView mEmailVcodeView;
    private TextView mEmailConfirmView;
    private LinearLayout mEmailBoundView;
    private TextView mEmailBoundAdressView;
    private TextView mPlatformPoint;

    private PlatformEntity mPlatformEntity;

    /**
     * Currently selected phone area entry. It stays null until setAreaCode delivers a list, and
     * both phone buttons refuse to continue while it is null. Its pattern validates the typed
     * number and its area code prefixes the number sent to the server.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    /**
     * The presenters are created with the fragment, attached in onViewCreated and detached in
     * onDestroy.
     */
    private PersonMePresenter mMePresenter = new PersonMePresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    /**
     * Either taken from the PlatformManager cache or filled by setMemberInfo; mToken and mUserInfo
     * are read out of it at the same point.
     */
    private MemberInfo mMemberInfo;
    private String mToken;
    private MemberInfo.ResultBean.UserInfoBean mUserInfo;
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    private CountDownTimer mPhoneTimer;
    private CountDownTimer mEmailTimer;
    /**
     * Read from a boolean resource; when true, an unbound phone shows the close panel instead of
     * the binding form, and the bind-phone gift button is hidden.
     */
    private boolean mClosePfBindPhone;
    private View.OnClickListener mClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the shared sub-page shell; the page content is added into mContent later by
        // initView.
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onDestroy() {
        // Detaching the presenters and cancelling running countdowns keeps onTick and onFinish
        // from touching views after the fragment is gone.
        super.onDestroy();
        mMePresenter.detachView();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        if (mPhoneTimer != null) {
            mPhoneTimer.cancel();
        }
        if (mEmailTimer != null) {
            mEmailTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before any request in this method is issued, because the results come back
        // through this fragment.
        mMePresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this page finishes the whole host activity.
                getLifecycleActivity().finish();
            }
        });

        mTitle.setText(R.string.m_twpf_person_title_person);

        // Assumes the host is a PlatformActivity; the entity supplies the uid, sign, timestamp and
        // role data passed with every request below.
        mPlatformEntity = ((PlatformActivity) getLifecycleActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // Looked up by resource name.
        mClosePfBindPhone = ResourceUtil.getBoolByName(getContext(), "e_config_close_pf_bind_phone");

        // On a cache miss the page stays empty until setMemberInfo receives the response and calls
        // initView; on a hit the content is built right away.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mMemberInfoPresenter
                    .getMemberInfo("3.5.14", mPlatformEntity.getLoginType(),
                            mPlatformEntity.getRoleId(), mPlatformEntity.getServerCode(),
                            mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(),
                            mPlatformEntity.getUid());
        } else {
            mToken = mMemberInfo.getResult().getToken();
            mUserInfo = mMemberInfo.getResult().getUserInfo();
            initView();
        }
    }

    private void initView() {
        // Inflated without a parent and then added to mContent, so it fills the shell's content
        // area.
        mContentLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.m_twpf_person_me, null);
        mContent.addView(mContentLayout);

        /* Person */
        initHeadIcon();

        /* Version */
        TextView versionView = mContentLayout.findViewById(R.id.tv_platform_version);
        // The same version string is sent with getMemberInfo and with the avatar upload.
        versionView.setText("ver: 3.5.14");

        if (mUserInfo != null) {
            TextView uidView = mContentLayout.findViewById(R.id.person_uid);
            uidView.setText(mUserInfo.getUid());

            TextView nickName = mContentLayout.findViewById(R.id.person_nick_name);
            // A missing or empty username shows "Player".
            nickName.setText(TextUtils.isEmpty(mUserInfo.getUsername())
                    ? "Player"
                    : mUserInfo.getUsername());
        }

        // Must be assigned before the request below, because setPointSurplus writes into this
        // view.
        mPlatformPoint = mContentLayout.findViewById(R.id.person_platform_point);
        mMePresenter.pointSurplus(mPlatformEntity.getUid(), mPlatformEntity.getSign(),
                mPlatformEntity.getTimestamp());

        initSignButton();

        /* Bind single */
        mSelectLayout = mContentLayout.findViewById(R.id.person_bind_info_title_body);
        // title bind phone
        mPhoneBind = mContentLayout.findViewById(R.id.person_bind_phone_btn);
        // title bind email
        mEmailBind = mContentLayout.findViewById(R.id.person_bind_email_btn);

        // 绑定手机
        mPhoneBindView = mContentLayout.findViewById(R.id.person_bind_phone_body);

        mPhoneCloseView = mContentLayout.findViewById(R.id.person_phone_close_body);

        mPhoneAreaCodeView = mContentLayout.findViewById(R.id.person_area_code);
        mPhoneEditView = mContentLayout.findViewById(R.id.person_ed_phone);
        mPhoneVcodeEditView = mContentLayout.findViewById(R.id.person_ed_phone_vcode);
        mPhoneVcodeView = mContentLayout.findViewById(R.id.person_btn_phone_get_vcode);
        mPhoneConfirmView = mContentLayout.findViewById(R.id.person_btn_phone_confirm_bind);

        // 获取区号列表
        mPhoneAreaPresenter.getAreaCode("tn");

        mPhoneVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }
                // With the built-in Taiwan entry, "912345678" passes: one digit from [679]
                // followed by eight digits.
                if (mAreaCode == null || !phone.matches(mAreaCode.getPattern())) {
                    toast(R.string.m_twpf_toast_error_phone_type);
                    return;
                }
                // The number is sent as "<areaCode>-<phone>", for example "886-912345678".
                mMePresenter.sendVcodeToPhone(mToken, mAreaCode.getAreaCode() + "-" + phone);
                // The send time must be stored before initCountDownTime runs, since that method
                // computes the remaining cooldown from the stored value; without it no countdown
                // would start.
                SPUtil.putLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME,
                        System.currentTimeMillis());
                initCountDownTime();
                // Stays disabled until the timer's onFinish makes it clickable again.
                mPhoneVcodeView.setClickable(false);
            }
        });

        mPhoneConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mPhoneEditView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.m_twpf_toast_empty_phone);
                    return;
                }
                if (mAreaCode == null || !phone.matches(mAreaCode.getPattern())) {
                    toast(R.string.m_twpf_toast_error_phone_type);
                    return;
                }
                String vcode = mPhoneVcodeEditView.getText().toString().trim();
                if (TextUtils.isEmpty(vcode)) {
                    toast(R.string.m_twpf_toast_empty_vcode);
                    return;
                }
                // The server reply is handled in setBindPhone.
                mMePresenter.bindPhone(mToken, mAreaCode.getAreaCode() + "-" + phone, vcode);
            }
        });

        // 已绑定手机
        mPhoneBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_phone_body);
        mPhoneBoundNumberView = mContentLayout.findViewById(R.id.person_has_bind_phone_1);
        // Pre-fills an already authenticated number; initBindViews sets it again each time the
        // panels are switched.
        if (mUserInfo != null && mUserInfo.getPhoneInfo() != null && mUserInfo.getPhoneInfo()
                .isIsAuthPhone()) {
            mPhoneBoundNumberView.setText(mUserInfo.getPhoneInfo().getPhone());
        }
        mPhoneBoundReceiveView = mContentLayout.findViewById(R.id.mac_get_gift_btn_1);

        mPhoneBoundReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The claim result comes back through setGetBindPhoneGiftResult.
                mMePresenter.getBindPhoneGift(mPlatformEntity.getUid(), mPlatformEntity.getSign(),
                        mPlatformEntity.getTimestamp(), mPlatformEntity.getRoleId(),
                        mPlatformEntity.getRoleName(), mPlatformEntity.getServerCode());
            }
        });

        // 绑定邮箱
        mEmailBindView = mContentLayout.findViewById(R.id.person_bind_email_body);
        mEmailEditView = mContentLayout.findViewById(R.id.person_ed_email);
        mEmailVcodeEditView = mContentLayout.findViewById(R.id.person_ed_email_vcode);
        mEmailVcodeView = mContentLayout.findViewById(R.id.person_btn_email_get_vcode);
        mEmailConfirmView = mContentLayout.findViewById(R.id.person_btn_email_confirm_bind);

        mEmailVcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailEditView.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }
                // The email is only checked for emptiness, not for format.
                mMePresenter.sendVcodeToEmail(mToken, email);
                SPUtil.putLong(getContext(), "twpf.db", SEND_EMAIL_CODE_TIME,
                        System.currentTimeMillis());
                // initCountDownTime re-checks both cooldowns, so an active phone countdown is also
                // cancelled and restarted here.
                initCountDownTime();
                mEmailVcodeView.setClickable(false);
            }
        });

        mEmailConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailEditView.getText().toString().trim();
                String vcode = mEmailVcodeEditView.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    toast(R.string.m_twpf_toast_empty_email);
                    return;
                }
                if (TextUtils.isEmpty(vcode)) {
                    toast(R.string.m_twpf_toast_empty_vcode);
                    return;
                }
                mMePresenter.bindEmailByVcode(mToken, email, vcode);
            }
        });

        // 已绑定邮箱
        mEmailBoundView = mContentLayout.findViewById(R.id.person_has_single_bind_email_body);
        mEmailBoundAdressView = mContentLayout.findViewById(R.id.person_has_bind_email_1);
        if (mUserInfo != null && mUserInfo.getEmailInfo() != null && mUserInfo.getEmailInfo()
                .isIsAuthEmail()) {
            mEmailBoundAdressView.setText(mUserInfo.getEmailInfo().getEmail());
        }

        mPhoneBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs only changes visibility; typed input in the hidden panel is kept.
                initBindViews("phone");
            }
        });

        mEmailBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initBindViews("email");
            }
        });

        // Opens on the phone tab, then resumes any cooldown whose send time is less than 60
        // seconds old.
        initBindViews("phone");
        initCountDownTime();
    }

    private void initSignButton() {
    }

    /**
     * Clears the tab selection and hides every panel, then shows only the right ones. When phone
     * and email are both bound, the tab row is hidden and both bound panels are shown. On the
     * phone tab it shows the bound panel, else the close panel when phone binding is turned off,
     * else the form. On the email tab it shows the bound panel or the form. With no user info
     * everything stays hidden.
     */
    private void initBindViews(String type) {
        mPhoneBind.setSelected(false);
        mEmailBind.setSelected(false);

        mPhoneBindView.setVisibility(View.GONE);
        mPhoneCloseView.setVisibility(View.GONE);
        mPhoneBoundView.setVisibility(View.GONE);
        mEmailBindView.setVisibility(View.GONE);
        mEmailBoundView.setVisibility(View.GONE);

        if (mUserInfo == null) {
            return;
        }

        if (mUserInfo.getPhoneInfo().isIsAuthPhone()) {
            mPhoneBoundNumberView.setText(mUserInfo.getPhoneInfo().getPhone());
            // 是否领取过绑定手机礼包
            changeGetBindPhoneGiftButton(
                    mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo()
                            .isGetBindPhoneGift());
        }
        if (mUserInfo.getEmailInfo().isIsAuthEmail()) {
            mEmailBoundAdressView.setText(mUserInfo.getEmailInfo().getEmail());
        }

        if (mUserInfo.getPhoneInfo().isIsAuthPhone() && mUserInfo.getEmailInfo()
                .isIsAuthEmail()) {
            mSelectLayout.setVisibility(View.GONE);
            mPhoneBoundView.setVisibility(View.VISIBLE);
            mEmailBoundView.setVisibility(View.VISIBLE);
            // Applied after changeGetBindPhoneGiftButton, which always makes the button visible.
            if(mClosePfBindPhone) {
                mPhoneBoundReceiveView.setVisibility(View.GONE);
            }
        } else if ("phone".equals(type)) {
            mPhoneBind.setSelected(true);
            if (mUserInfo.getPhoneInfo().isIsAuthPhone()) {
                mPhoneBoundView.setVisibility(View.VISIBLE);
                if(mClosePfBindPhone) {
                    mPhoneBoundReceiveView.setVisibility(View.GONE);
                }
            } else if (mClosePfBindPhone) {
                mPhoneCloseView.setVisibility(View.VISIBLE);
            } else {
                mPhoneBindView.setVisibility(View.VISIBLE);
            }
        } else if ("email".equals(type)) {
            mEmailBind.setSelected(true);
            if (mUserInfo.getEmailInfo().isIsAuthEmail()) {
                mEmailBoundView.setVisibility(View.VISIBLE);
            } else {
                mEmailBindView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initCountDownTime() {
        // 60s倒计时
        long phoneMinus =
                SPUtil.getLong(getContext(), "twpf.db", SEND_PHONE_CODE_TIME) + 60 * 1000
                        - System.currentTimeMillis();
        // A countdown starts only when between 1 and 60 seconds remain; otherwise the button keeps
        // its current state.
        if (phoneMinus <= 60 * 1000 && phoneMinus >= 1000) {
            // Cancelling the previous timer stops two timers from writing the same button.
            if (mPhoneTimer != null) {
                mPhoneTimer.cancel();
            }
            mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            mPhoneVcodeView.setClickable(false);
            final String tickSuffix = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mPhoneTimer = new CountDownTimer(phoneMinus, 1000) {
                @Override
                public void onFinish() {
                    mPhoneVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mPhoneVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mPhoneVcodeView.setClickable(true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division gives whole seconds; 44,900 ms remaining shows "44"
                    // followed by the suffix text.
                    mPhoneVcodeView
                            .setText(millisUntilFinished / 1000 + tickSuffix);
                }
            };
            mPhoneTimer.start();
        }
        // Same calculation and bounds as the phone cooldown, using the email send time.
        long emailMinus =
                SPUtil.getLong(getContext(), "twpf.db", SEND_EMAIL_CODE_TIME) + 60 * 1000
                        - System.currentTimeMillis();
        if (emailMinus <= 60 * 1000 && emailMinus >= 1000) {
            if (mEmailTimer != null) {
                mEmailTimer.cancel();
            }
            mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
            mEmailVcodeView.setClickable(false);
            final String tickSuffix = getResources().getString(R.string.m_twpf_get_vcode_again_timedown);
            mEmailTimer = new CountDownTimer(emailMinus, 1000) {
                @Override
                public void onFinish() {
                    mEmailVcodeView.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
                    mEmailVcodeView.setText(R.string.m_twpf_get_vcode_again);
                    mEmailVcodeView.setClickable(true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    mEmailVcodeView.setText(millisUntilFinished / 1000 + tickSuffix);
                }
            };
            mEmailTimer.start();
        }
    }

    /**
     * Loads the avatar URL as a round image, or a default drawable when no icon is set: sex "0"
     * gets the girl image, any other value the boy image. Tapping it opens the picker, whose
     * result is uploaded; setImageUpLoadResult then shows the new image.
     */
    private void initHeadIcon() {
        ImageView iconView = mContentLayout.findViewById(R.id.person_head_icon);
        if (mUserInfo == null) {
            return;
        }
        String icon = mUserInfo.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil
                    .loadUrlIntoRoundImage(getLifecycleActivity(), icon, iconView);
        } else {
            GlideUtil.loadRes(getLifecycleActivity(),
                    "0".equals(mUserInfo.getSex()) ? R.drawable.m_twpf_user_default_girl
                            : R.drawable.m_twpf_user_default_boy,
                    iconView);
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.getInstance().userIconPick(new ImagePicker.Callback() {
                    @Override
                    public void onSuccess(String uri, String realPath) {
                        // The picked image's uri and real path go to the upload together with the
                        // platform credentials.
                        mMePresenter.imageUploadByChar("pftn",
                                uri, realPath, mPlatformEntity.getUid(),
                                mPlatformEntity.getSign(),
                                mPlatformEntity.getTimestamp(),
                                "3.5.14");
                    }
                });
            }
        });
    }

    /**
     * A missing response or result finishes the activity. Otherwise the info is cached in
     * PlatformManager so later openings skip the request, and the page is built.
     */
    @Override
    public void setMemberInfo(final MemberInfo memberInfo) {
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("MemberInfo is null");
            getLifecycleActivity().finish();
            return;
        }
        mMemberInfo = memberInfo;
        PlatformManager.getInstance().setMemberInfo(mMemberInfo);

        mToken = mMemberInfo.getResult().getToken();
        mUserInfo = mMemberInfo.getResult().getUserInfo();

        initView();

        // Runs after initView, because the gift button is only looked up there.
        changeGetBindPhoneGiftButton(
                mMemberInfo.getResult().getMemberInfo().getMemberStatusInfo()
                        .isGetBindPhoneGift());
        if (mClosePfBindPhone) {
            mPhoneBoundReceiveView.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the button visible. A claimed gift gets the grey drawable and is not clickable;
     * an unclaimed gift gets the active drawable. Callers hide it afterwards when phone binding is
     * turned off.
     */
    public void changeGetBindPhoneGiftButton(boolean isGet) {
        mPhoneBoundReceiveView.setVisibility(View.VISIBLE);
        mPhoneBoundReceiveView.setBackgroundResource(
                isGet ?
                        R.drawable.m_twpf_rectangle_a6a6a6 :
                        R.drawable.m_twpf_rectangle_2eade4);
        mPhoneBoundReceiveView.setClickable(!isGet);
    }

    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // When the response is missing or its hot list is empty, two built-in entries with keys
        // "886" and "852" are used, so the phone form still has a selectable area and pattern.
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null
                || phoneArea.getData().getArea().getHot() == null || phoneArea.getData().getArea().getHot().size() < 1) {
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean twArea = new  PhoneArea.DataBean.AreaBean.HotBean();
            twArea.setAreaKey("886");
            twArea.setAreaCode("886");
            twArea.setPattern("^0{0,1}[679](?:\\d{7}|\\d{8}|\\d{10})$");
            twArea.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(twArea);
            PhoneArea.DataBean.AreaBean.HotBean embedArea = new  PhoneArea.DataBean.AreaBean.HotBean();
            embedArea.setAreaKey("852");
            embedArea.setAreaCode("852");
            embedArea.setPattern("^0{0,1}[1569](?:\\d{7}|\\d{8}|\\d{12})$");
            embedArea.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(embedArea);
        }
        initAreaCodes(phoneArea.getData().getArea().getHot());
    }

    @Override
    public void setSendVcode(CommonResult result) {
        if (result == null) {
            return;
        }
        toast(result.getMessage());
    }

    @Override
    public void setBindPhone(BindPhone bindPhone) {
        if (bindPhone == null) {
            return;
        }
        toast(bindPhone.getMessage());
        // For code "1000", the local user info and the PlatformManager cache are marked as bound,
        // so the page and later openings show the bound state without a new request.
        if ("1000".equals(bindPhone.getCode())) {
            if (mUserInfo != null && mUserInfo.getPhoneInfo() != null) {
                mUserInfo.getPhoneInfo().setIsAuthPhone(true);
                mUserInfo.getPhoneInfo().setPhone(bindPhone.getResult().getPhone());
                // Stores the area of the entry selected when the reply arrives.
                mUserInfo.getPhoneInfo().setAreaCode(mAreaCode.getAreaCode());
                mMemberInfo.getResult().setUserInfo(mUserInfo);
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            initBindViews("phone");
        }
    }

    @Override
    public void setBindEmailByVcode(BindMail bindMail) {
        if (bindMail == null) {
            return;
        }
        toast(bindMail.getMessage());
        if ("1000".equals(bindMail.getCode())) {
            if (mUserInfo != null && mUserInfo.getEmailInfo() != null) {
                mUserInfo.getEmailInfo().setIsAuthEmail(true);
                mUserInfo.getEmailInfo().setEmail(bindMail.getResult().getEmail());
                mMemberInfo.getResult().setUserInfo(mUserInfo);
                PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            }
            initBindViews("email");
        }
    }

    @Override
    public void setPointSurplus(PointSurplus pointSurplus) {
        if (pointSurplus == null) {
            // A missing response or an empty sum both show "0".
            mPlatformPoint.setText("0");
            return;
        }
        if (TextUtils.isEmpty(pointSurplus.getSumPoint())) {
            mPlatformPoint.setText("0");
        } else {
            mPlatformPoint.setText(pointSurplus.getSumPoint());
        }
    }

    @Override
    public void setGetBindPhoneGiftResult(String code, String message) {
        // Only code "e1000" marks the gift as claimed, which greys out the button; the server
        // message is shown in every case.
        if ("e1000".equals(code)) {
            changeGetBindPhoneGiftButton(true);
        }
        toast(message);
    }

    @Override
    public void setBindAccount(CommonResult commonResult) {

    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        if (imageUpLoad == null) {
            return;
        }
        // For code "1000" the new image is shown at once, the server is told to use the uploaded
        // URL as the member icon, and the local user info is updated.
        if ("1000".equals(imageUpLoad.getCode())) {
            ImageView iconView = mContentLayout.findViewById(R.id.person_head_icon);
            GlideUtil.loadUrlIntoRoundImage(getLifecycleActivity(),
                    imageUpLoad.getImgUrl(), iconView);
            mMePresenter.memberUpdateIcon(mToken, imageUpLoad.getImgUrl());
            mUserInfo.setIcon(imageUpLoad.getImgUrl());
        }
    }

    /**
     * Builds and shows a dialog with the given text, and shows the serial row only when a serial
     * is given. Tapping the root view, the confirm button or the close icon dismisses it. Returns
     * the dialog already shown.
     */
    public static Dialog createCommonDialog(Context context, String content, String giftSerial) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.m_twpf_dialog_sign, null);
        ImageView closeView = dialogView.findViewById(R.id.dialog_close);
        TextView contentView = dialogView.findViewById(R.id.dialog_content);
        LinearLayout giftLayout = dialogView.findViewById(R.id.dialog_gift_serial_layout);
        TextView serialView = dialogView.findViewById(R.id.dialog_gift_serial);
        TextView confirmView = dialogView.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(context, R.style.m_twpf_cs_dialog);
        // Not cancelable, so the back key and outside touches do not close it; only the three
        // click listeners below do.
        dialog.setCancelable(false);
        contentView.setText(content);
        if (TextUtils.isEmpty(giftSerial)) {
            giftLayout.setVisibility(View.GONE);
        } else {
            serialView.setText(giftSerial);
        }
        dialog.setContentView(dialogView,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Picks a default only when nothing is selected yet: the first entry, replaced by the entry
     * whose key is "886" if one exists. The names array keeps the list order, so choosing row i in
     * the dialog selects areaCodes.get(i).
     */
    private void initAreaCodes(final List<PhoneArea.DataBean.AreaBean.HotBean> areaCodes) {

        if (areaCodes == null || areaCodes.isEmpty()) {
            LogUtil.e("获取不到手机区号");
            return;
        }
        if (mAreaCode == null) {
            mAreaCode = areaCodes.get(0);
            // 默认886
            for (PhoneArea.DataBean.AreaBean.HotBean code : areaCodes) {
                if ("886"
                        .equalsIgnoreCase(
                                code.getAreaKey())) {
                    mAreaCode = code;
                    break;
                }
            }
        }
        mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
        // Names are copied into an array because AlertDialog.Builder.setItems takes a CharSequence
        // array.
        final String[] codes = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            codes[i] = areaCodes.get(i).getAreaName();
        }
        mPhoneAreaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setItems(codes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mAreaCode = areaCodes.get(i);
                                mPhoneAreaCodeView.setText(mAreaCode.getAreaName());
                            }
                        }).show();
            }
        });
    }

    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

}
