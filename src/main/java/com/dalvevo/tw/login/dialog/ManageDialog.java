/*
 * Account-management dialog that shows the signed-in user's icon and name, then builds a set of
 * action buttons from the login type, the bind status and the remote config. init attaches two
 * presenters and fills the header from cached login data. When a third-party id is stored, init
 * asks CheckBindPresenter for the bind status, and the answer arrives in setBindMessage, which
 * calls layoutButton; otherwise layoutButton runs at once. For efun logins UserExpandPresenter
 * fetches a fresh icon, which comes back through setUserIcon. The back arrow and back key close
 * through cancel(boolean), and the bind, change and logout buttons also close through it; it
 * detaches both presenters and decides whether the listener hears onFinish.
 */
package com.dalvevo.tw.login.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.login.contract.UserExpandContract;
import com.dalvevo.common.login.presenter.CheckBindPresenter;
import com.dalvevo.common.login.presenter.UserExpandPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Management;
import com.dalvevo.common.widget.RoundImageView;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.ManageButton;

import java.util.ArrayList;

public class ManageDialog extends BaseDialog implements UserExpandContract.View, CheckBindContract.View {
    /**
     * Both presenters are attached in init and detached in cancel(boolean); their results come
     * back into this view through setBindMessage and setUserIcon.
     */
    private UserExpandPresenter mUserExpandPresenter = new UserExpandPresenter();
    private CheckBindPresenter mCheckBindPresenter = new CheckBindPresenter();
    /**
     * Kept as a field so setUserIcon can load a fetched icon into it after init has returned.
     */
    private RoundImageView mUserIcon;
    /**
     * May be null; in that case no onFinish is sent and no logout button is built.
     */
    private ManageListener mListener;

    public ManageDialog(Context context, ManageListener listener) {
        super(context);
        this.mListener = listener;
        init();
    }

    /**
     * isFinish is true only for the back arrow and the back key. The bind and change buttons pass
     * false because the dialog they open forwards onFinish itself when cancelled, so the listener
     * hears it once. Logout passes false because onLogout has already been sent.
     */
    private void cancel(boolean isFinish) {
        if (isFinish) {
            if (mListener != null) {
                mListener.onFinish();
            }
        }
        mUserExpandPresenter.detachView();
        mCheckBindPresenter.detachView();
        cancel();
    }

    private void init() {
        // Attached before any request below is issued, because the presenters report their results
        // back into this view.
        mUserExpandPresenter.attachView(this);
        mCheckBindPresenter.attachView(this);
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before setContentView; Android throws if a window feature is
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // getDimension returns pixels as a float, and the int cast truncates them.
        int dialogHeight = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int dialogWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);

        ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_manage, null);
        setContentView(layoutView, mainParams);

        ((TextView) layoutView.findViewById(R.id.title)).setText(ResUtil.getString(getContext(), "e_twui4_account_manage"));

        // mUserIcon is always assigned; the cached icon is loaded into it only when one exists.
        String loginIcon = DataHelper.getAutoLoginIcon(getContext());
        mUserIcon = (RoundImageView) layoutView.findViewById(R.id.manage_user_icon);
        if (!TextUtils.isEmpty(loginIcon)) {
            Glide.with(getContext())
                    .load(loginIcon)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(mUserIcon);
        }

        String userId = DataHelper.getLoginUserId(getContext());
        String token = DataHelper.getAccessToken(getContext());

        // Only efun logins with both a user id and a token request a fresh icon; other types keep
        // the cached icon loaded above, or the layout's own image when none is cached.
        if ("efun".equals(DataHelper.getAutoLoginType(getContext())) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            mUserExpandPresenter.getUserIcon(userId, token);
        }

        String loginType = DataHelper.getAutoLoginType(getContext());
        TextView userNameText = (TextView) layoutView.findViewById(R.id.manage_user_name);

        // A login type other than these five leaves the name view with the text it was inflated
        // with.
        if ("efun".equals(loginType)) {
            String account = AccountHelper.getLastAccount(getContext());
            userNameText.setText(account);
        } else if ("fb".equals(loginType)) {
            String fbName = DataHelper.getFacebookAccountName(getContext());
            userNameText.setText(fbName);
        } else if ("google".equals(loginType)) {
            String googleName = DataHelper.getGoogleAccountName(getContext());
            userNameText.setText(googleName);
        } else if ("baha".equals(loginType)) {
            userNameText.setText(ResUtil.getString(getContext(), "e_twui4_auto_baha"));
        } else if ("mac".equals(loginType)) {
            userNameText.setText(ResUtil.getString(getContext(), "e_twui4_auto_mac"));
        }

        layoutView.findViewById(R.id.manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow counts as finishing, so the listener receives onFinish.
                cancel(true);
            }
        });

        // With a third-party id, the buttons wait for the bind check's reply in setBindMessage;
        // without one they are built right away on the not-bindable path.
        String thirdPlateId = DataHelper.getAutoLoginThirdplateid(getContext());
        if (!TextUtils.isEmpty(thirdPlateId)) {
            mCheckBindPresenter.getBindMessage(thirdPlateId, loginType, userId, token);
        } else {
            layoutButton(false);
        }

        FirebaseProxy.logEvent(getContext(), "show_account_manage_dialog", null);
    }

    /**
     * Collects buttons in a fixed order (bind or change, official site, Facebook, Baha, logout),
     * so there are at most five, and places them in three rows. It uses the dialog's findViewById,
     * so it must run after init's setContentView. isChangeAccount is true when a third-party
     * account is not yet bound.
     */
    private void layoutButton(boolean isChangeAccount) {
        ArrayList<View> buttons = new ArrayList<>();

        final String loginType = DataHelper.getAutoLoginType(getContext());
        final String thirdPlateId = DataHelper.getAutoLoginThirdplateid(getContext());

        LogUtils.i("loginType " + loginType);
        LogUtils.i("thirdPlateId " + thirdPlateId);

        final String finalEfunAccount;
        // Without a third-party id the bind option is forced off, and the change option depends on
        // a stored last account. With one, the account string is blank, so only the bind button
        // can fill the first slot.
        if (TextUtils.isEmpty(thirdPlateId)) {
            finalEfunAccount = AccountHelper.getLastAccount(getContext());
            isChangeAccount = false;
        } else {
            finalEfunAccount = "";
        }

        // The opened dialog takes over: its cancel listener forwards onFinish, and this dialog
        // closes with cancel(false) so the listener does not get onFinish twice.
        if (isChangeAccount) {
            ManageButton bindBtn = new ManageButton(getContext(), "type_bind");
            bindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThirdBindDialog dialog = new ThirdBindDialog(context(), loginType, thirdPlateId);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mListener != null) {
                                mListener.onFinish();
                            }
                        }
                    });
                    dialog.show();
                    cancel(false);
                }
            });
            buttons.add(bindBtn);
        } else if (!TextUtils.isEmpty(finalEfunAccount)) {
            ManageButton changeBtn = new ManageButton(getContext(), "type_change");
            changeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeDialog dialog = new ChangeDialog(context(), finalEfunAccount);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mListener != null) {
                                mListener.onFinish();
                            }
                        }
                    });
                    dialog.show();
                    cancel(false);
                }
            });
            buttons.add(changeBtn);
        }

        // A site button is added only when its config entry exists and its URL is non-empty; a
        // missing management config adds none of them.
        Management management = AppInfo.getConfig(getContext(), "management", Management.class);
        if (management != null) {
            if (management.getOfficialWebsite() != null) {
                final String url = management.getOfficialWebsite().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ManageButton officialBtn = new ManageButton(getContext(), "type_official_website");
                    officialBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sentIntent(url);
                        }
                    });
                    buttons.add(officialBtn);
                }
            }

            if (management.getFbWebsite() != null) {
                final String url = management.getFbWebsite().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ManageButton fbBtn = new ManageButton(getContext(), "type_facebook");
                    fbBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sentIntent(url);
                        }
                    });
                    buttons.add(fbBtn);
                }
            }

            if (management.getBahaWebsite() != null) {
                final String url = management.getBahaWebsite().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ManageButton bahaBtn = new ManageButton(getContext(), "type_baha");
                    bahaBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sentIntent(url);
                        }
                    });
                    buttons.add(bahaBtn);
                }
            }
        }

        // Logout clears the stored auto-login data before calling onLogout, so the data is already
        // gone when the listener runs. The dialog then closes without onFinish.
        if (mListener != null) {
            ManageButton logoutBtn = new ManageButton(getContext(), "type_logout");
            logoutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataHelper.clearAutoLoginInfo(getContext());
                    mListener.onLogout();
                    cancel(false);
                }
            });
            buttons.add(logoutBtn);
        }

        int buttonWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_width_in);

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.manage_btn_layout_1);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.manage_btn_layout_2);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.manage_btn_layout_3);

        // Four or five buttons fill rows 1 and 2 in equal-weight pairs, and a fifth goes alone in
        // row 3; bind, official, Facebook, logout gives [bind, official] and [Facebook, logout].
        // Fewer buttons go one per row at a fixed, centred width, and a third fills row 3; change,
        // official, logout puts logout at full width in row 3.
        if (buttons.size() >= 4) {
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            btnParams.weight = 1;
            // setMargins takes raw pixels, so the 20 px side gaps do not scale with screen
            // density.
            btnParams.setMargins(20, 0, 20, 0);

            layout1.addView(buttons.get(0), btnParams);
            layout1.addView(buttons.get(1), btnParams);

            layout2.addView(buttons.get(2), btnParams);
            layout2.addView(buttons.get(3), btnParams);

            if (buttons.size() >= 5) {
                layout3.addView(buttons.get(4), btnParams);
            }
        } else {
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            btnParams.setMargins(20, 0, 20, 0);
            if (buttons.size() >= 3) {
                layout3.addView(buttons.get(2), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if (buttons.size() >= 2) {
                layout2.setGravity(Gravity.CENTER);
                layout2.addView(buttons.get(1), btnParams);
            }

            if (buttons.size() >= 1) {
                layout1.setGravity(Gravity.CENTER);
                layout1.addView(buttons.get(0), btnParams);
            }
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. Any exception, such as no activity being
     * able to handle the URI, is printed and the dialog stays open.
     */
    private void sentIntent(String url) {
        try {
            LogUtils.i("url : " + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts; repeats from a held key fall through to the default
        // handling. After closing, the method returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBindMessage(CheckBindResponse.CheckBindBean bean) {
        // An unbound account gets the bind button. A bound one gets neither bind nor change,
        // because a stored third-party id blanks the account the change button needs.
        layoutButton(!bean.isBind());
    }

    @Override
    public void setUserIcon(String iconUrl) {
        // Ignored when the URL is empty. A new URL is stored under the current user id before
        // loading.
        if (!TextUtils.isEmpty(iconUrl) && mUserIcon != null) {
            String userId = DataHelper.getLoginUserId(getContext());
            if (!TextUtils.isEmpty(userId)) {
                DataHelper.savaIconUrlbyId(getContext(), userId, iconUrl);
            }
            // Glide shows the placeholder while loading, as in init, so the icon view is not blank
            // during the fetch.
            Glide.with(getContext())
                    .load(iconUrl)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(mUserIcon);
        }
    }
}
