/*
 * Shows the account-management dialog: the signed-in user's picture and name above up to five
 * action tiles (bind or switch account, official site, Facebook, Baha, logout). init attaches a
 * ManagerPresenter, sizes the window and loads the cached picture. For the "efun" login type it
 * also asks the presenter for a fresh picture, which arrives through setUserIcon. Which tiles
 * appear depends on stored login data and, for other login types, on a user-info request whose
 * answer feeds layoutButtons. Every exit path ends in cancel(), which detaches the presenter.
 */
package com.talnora.tc.modules.manage;

import android.app.Activity;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.BindMessageExBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseDialog;
import com.talnora.tc.modules.change.ChangeDialog;
import com.talnora.tc.modules.third.ThirdBindDialog;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.RoundImageView;

import java.util.ArrayList;

public class ManageDialog extends BaseDialog implements ManagerContract.View {
    /**
     * Runs after the logout tile clears the stored auto-login data; when it is null, no logout
     * tile is built.
     */
    private EfunLogoutListener logoutListener;
    /**
     * Optional; fired when the dialog is closed by the back key or back view, and when a bind or
     * change dialog opened from here is cancelled.
     */
    private EfunLogoutListener cancelListener;
    private View view;
    private RoundImageView mUserIcon;

    private ManagerPresenter mManagerPresenter = new ManagerPresenter();


    public ManageDialog(Activity context, EfunLogoutListener logoutListener) {
        this(context, logoutListener, null);
    }

    public ManageDialog(Activity context, EfunLogoutListener logoutListener, EfunLogoutListener cancelListener) {
        super(context);
        this.logoutListener = logoutListener;
        this.cancelListener = cancelListener;
        init();
    }

    private void init() {
        // Attached first so the presenter has a view when init later calls getUserIcon; cancel()
        // detaches it again.
        mManagerPresenter.attachView(this);

        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires requestFeature to run before setContentView; calling it after content
        // is added throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int authHeight = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int authWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        // The content size is fixed by two dimension resources rather than by wrapping the
        // inflated layout.
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(authWidth, authHeight);

        view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_manage, null);
        setContentView(view, ll);
        ((TextView) view.findViewById(R.id.title)).setText(ResourceUtil.getString(getContext(), "e_twui4_account_manage"));

        // mUserIcon is always assigned; the cached URL is loaded into it only when one exists.
        String icon_url = DataHelper.getAutoLoginIcon(getContext());
        mUserIcon = (RoundImageView) view.findViewById(R.id.manage_user_icon);
        if (!TextUtils.isEmpty(icon_url)) {
            Glide.with(getContext()).load(icon_url).placeholder(R.drawable.e_twui4_default_user_icon).into(mUserIcon);
        }
        // Only the "efun" login type has its picture refreshed from the server; the reply is saved
        // and applied through setUserIcon.
        if ("efun".equals(DataHelper.getAutoLoginType(getContext()))) {
            String userId = DataHelper.getLoginUserId(getContext());
            if (!TextUtils.isEmpty(userId)) {
                mManagerPresenter.getUserIcon(userId);
            }
        }
        // For "efun" the tiles are laid out at once; for other types they appear only when the
        // user-info request finishes, so the rows start empty.
        if ("efun".equals(DataHelper.getAutoLoginType(getContext()))) {
            layoutButtons(true);
        } else {//第三方登录请求绑定接口
            // Failure, cancellation or a non-success code all report false, so layoutButtons then
            // gets false.
            getUserInfo(new TwCheckThirdHasBindEfunCallback() {
                @Override
                public void onFinish(boolean hasBindEfun) {
                    layoutButtons(hasBindEfun);
                }
            });
        }
    }

    @Override
    public void cancel() {
        // super.cancel runs first, then detachView, so a picture request still in flight is
        // ignored when it returns.
        super.cancel();
        mManagerPresenter.detachView();
    }

    /**
     * Opens url with ACTION_VIEW; any exception, such as no app able to handle the link, is
     * printed and swallowed, and the dialog stays open.
     */
    private void sentIntent(String url) {
        try {
            LogUtil.i("url : " + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            this.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the name label, then builds the tiles in a fixed order (bind or change, website,
     * Facebook, Baha, logout) and spreads them over three rows. isShowBind matters only when a
     * third-party plate id is stored.
     */
    public void layoutButtons(boolean isShowBind) {
        String show_name = "";
        String autoType = DataHelper.getAutoLoginType(getContext());
        TextView tv_name = (TextView) ManageDialog.this.view.findViewById(R.id.manage_user_name);
        // Only the "efun" branch fills show_name; the other branches set the label directly. The
        // change tile below therefore only appears for "efun", and an unknown type leaves the
        // label as inflated.
        if ("efun".equals(autoType)) {
            show_name = DataHelper.getLastAccount(getContext());
            tv_name.setText(show_name);
        } else if ("fb".equals(autoType)) {
            tv_name.setText(DataHelper.getFacebookAccountName(getContext()));
        } else if ("google".equals(autoType)) {
            tv_name.setText(DataHelper.getGoogleAccountName(getContext()));
        } else if ("baha".equals(autoType)) {
            tv_name.setText(ResourceUtil.getString(getContext(), "e_twui4_auto_baha"));
        } else if ("mac".equals(autoType)) {
            tv_name.setText(ResourceUtil.getString(getContext(), "e_twui4_auto_mac"));
        }
        ManageDialog.this.view.findViewById(R.id.manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(true);
            }
        });
        ArrayList<ManageButton> mButtons = new ArrayList<>();

        final String loginType = DataHelper.getLoginType(getContext());
        LogUtil.i("loginType " + loginType);
        final String thirdPlateId = DataHelper.getAutoLoginThirdplateid(getContext());
        LogUtil.i("thirdPlateId " + thirdPlateId);
        // Trace: a third-party login with a plate id and isShowBind true sets activation to true,
        // so bind is false and the change branch runs, adding no tile because show_name is empty.
        // With an empty plate id, activation stays false and the bind tile shows unless the type
        // is "efun".
        boolean needShowAccountActivationButton = false;
        if (!TextUtils.isEmpty(thirdPlateId)) {
            needShowAccountActivationButton = isShowBind;
        }
        boolean needShowAccountBindButton = !needShowAccountActivationButton;
        if ("efun".equals(autoType)) {
            needShowAccountBindButton = false;
        }

        if (needShowAccountBindButton) {//需要绑定efun账号
            ManageButton btn_bind = new ManageButton(getContext(), ManageButton.TYPE_BIND);
            btn_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ThirdBindDialog bindDialog = new ThirdBindDialog(getAty(), loginType, thirdPlateId);
                    bindDialog.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (cancelListener != null) {
                                cancelListener.afterLogout();
                            }
                        }
                    });
                    bindDialog.show();
                    // cancel(false) keeps cancelListener quiet here; the listener fires instead if
                    // the bind dialog is later cancelled.
                    ManageDialog.this.cancel(false);
                }
            });
            mButtons.add(btn_bind);
        } else {//切换账号
            if (!TextUtils.isEmpty(show_name)) {
                ManageButton btn_change = new ManageButton(getContext(), ManageButton.TYPE_CHANGE);
                final String finalEfunAccount = show_name;
                btn_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ChangeDialog changeDialog = new ChangeDialog(getAty(), finalEfunAccount);
                        changeDialog.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (cancelListener != null) {
                                    cancelListener.afterLogout();
                                }
                            }
                        });
                        changeDialog.show();
                        // Same hand-off as the bind tile: this dialog closes silently, and the
                        // change dialog's cancel reports to cancelListener.
                        ManageDialog.this.cancel(false);
                    }
                });
                mButtons.add(btn_change);
            }
        }

        // Each of the three link tiles appears only when its stored URL is non-empty; the URL is
        // read again at click time.
        if (!TextUtils.isEmpty(DataHelper.getManageOfficialWebsite(getContext()))) {//官方网站
            ManageButton btn_official_website = new ManageButton(getContext(), ManageButton.TYPE_OFFICIAL_WEBSITE);
            btn_official_website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentIntent(DataHelper.getManageOfficialWebsite(getContext()));
                }
            });
            mButtons.add(btn_official_website);
        }

        if (!TextUtils.isEmpty(DataHelper.getManageFacebookWebsite(getContext()))) {//facebook社区按钮
            ManageButton btn_facebook = new ManageButton(getContext(), ManageButton.TYPE_FACEBOOK);
            btn_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentIntent(DataHelper.getManageFacebookWebsite(getContext()));
                }
            });
            mButtons.add(btn_facebook);
        }

        if (!TextUtils.isEmpty(DataHelper.getManageBahaWebsite(getContext()))) {//巴哈社区按钮
            ManageButton btn_baha = new ManageButton(getContext(), ManageButton.TYPE_BAHA);
            btn_baha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sentIntent(DataHelper.getManageBahaWebsite(getContext()));
                }
            });
            mButtons.add(btn_baha);
        }

        if (logoutListener != null) {
            ManageButton btn_logout = new ManageButton(getContext(), ManageButton.TYPE_LOGOUT);
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored auto-login data is cleared before the listener runs, so the
                    // listener already sees the signed-out state.
                    DataHelper.clearAutoLoginInfo(getContext());
                    logoutListener.afterLogout();
                    TrackUtil.eventLog(getContext(), "autoLoginOut");
                    ManageDialog.this.cancel(false);
                }
            });
            mButtons.add(btn_logout);
        }

        int btn_length = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_width_in);

        //获取子模块的布局
        LinearLayout btn_manage_line1 = (LinearLayout) findViewById(R.id.manage_btn_layout_1);
        LinearLayout btn_manage_line2 = (LinearLayout) findViewById(R.id.manage_btn_layout_2);
        LinearLayout btn_manage_line3 = (LinearLayout) findViewById(R.id.manage_btn_layout_3);

        // Worked cases: 5 tiles put two weighted tiles in each of rows 1 and 2 and one in row 3; 4
        // tiles fill rows 1 and 2 only. With 3 tiles there is one per row, and tile 2 stretches
        // across row 3; a single tile sits centered in row 1.
        if (mButtons.size() >= 4) {//显示的ManageButon数量>=4
            // -1 is MATCH_PARENT; with weight 1, the two tiles in a row split its width evenly.
            // The same params object serves every tile in this branch.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            lp.weight = 1;
            lp.setMargins(20, 0, 20, 0);

            btn_manage_line1.addView(mButtons.get(0), lp);
            btn_manage_line1.addView(mButtons.get(1), lp);
            btn_manage_line2.addView(mButtons.get(2), lp);
            btn_manage_line2.addView(mButtons.get(3), lp);
            if (mButtons.size() >= 5) {//显示的ManageButon数量>=5
                btn_manage_line3.addView(mButtons.get(4), lp);
            }
        } else {//显示的ManageButon数量<4
            // Below four tiles, rows 1 and 2 use the fixed width from e_twui4_manage_item_width_in
            // and are centered.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btn_length, -1);
            lp.setMargins(20, 0, 20, 0);
            if (mButtons.size() >= 3) {
                btn_manage_line3.addView(mButtons.get(2), new LinearLayout.LayoutParams(-1, -1));
            }
            if (mButtons.size() >= 2) {
                btn_manage_line2.setGravity(Gravity.CENTER);
                btn_manage_line2.addView(mButtons.get(1), lp);
            }
            if (mButtons.size() >= 1) {
                btn_manage_line1.setGravity(Gravity.CENTER);
                btn_manage_line1.addView(mButtons.get(0), lp);
            }
        }
    }

    private interface TwCheckThirdHasBindEfunCallback {
        public void onFinish(boolean hasBindEfun);
    }

    /**
     * Reads the stored user id and token and asks LoginService whether the account is bound. The
     * callback gets true only when the code is "e1000", data is present and the data says the
     * account is bound. Every other outcome gives false, and failures and non-success codes also
     * show a toast with the message received.
     */
    private void getUserInfo(final TwCheckThirdHasBindEfunCallback callback) {
        String userId = DataHelper.getLoginUserId(getContext());
        String accessToken = DataHelper.getLoginAccessToken(getContext());
        LoginService.getUserInfoByUserId(getContext(), userId, accessToken, new EfunHttpRequestCallback<EfunBaseEntity<BindMessageExBean>>() {
            @Override
            public void onSuccess(EfunBaseEntity<BindMessageExBean> data) {
                if ("e1000".equals(data.getCode()) && data.getData() != null) {
                    callback.onFinish(data.getData().isBindEfun());
                } else {
                    Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                    callback.onFinish(false);
                }
            }

            @Override
            public void onFailed(String errorstring) {
                Toast.makeText(getContext(), errorstring, Toast.LENGTH_SHORT).show();
                callback.onFinish(false);
            }

            @Override
            public void onCancelled() {
                callback.onFinish(false);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, and it goes through cancel(true); repeats
        // from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * needCall is true for the back key and back view, which notify cancelListener before closing,
     * and false for the bind, change and logout tiles, which close silently. Both paths end in the
     * overridden cancel(), so the presenter is detached either way.
     */
    private void cancel(boolean needCall) {
        if (needCall && cancelListener != null) {
            cancelListener.afterLogout();
        }
        cancel();
    }

    @Override
    public void setUserIcon(String url) {
        // An empty URL or an unset view leaves the current picture unchanged.
        if (!TextUtils.isEmpty(url) && mUserIcon != null) {
            Glide.with(getContext()).load(url).placeholder(R.drawable.e_twui4_default_user_icon).into(mUserIcon);
        }
    }
}
