/*
 * Hosts the login flow as one full-screen activity that swaps fragments into a single frame and
 * serves as the view for AutoLoginPresenter. On create it either starts a silent auto-login on a
 * bare layout, or builds the full page with a home fragment and then stacks an activation or
 * auto-login fragment on top as needed. Presenter results come back through loginSucceed,
 * loginFail and the two dialog methods. These either hand the entity to EfunTwuiEntrance and
 * finish, or rebuild the page and push another fragment. The activity also draws its own timed
 * toast inside the frame and keeps the system bars hidden.
 */
package com.talnora.tc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.activation.ActivationFragment;
import com.talnora.tc.modules.autologin.AutoLoginContract;
import com.talnora.tc.modules.autologin.AutoLoginFragment;
import com.talnora.tc.modules.autologin.AutoLoginPresenter;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.home.HomeFragment;
import com.talnora.tc.modules.manage.ManageFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.MessageDialog;

/**
 * 布局容器
 * 
 */
public class PageContainer extends FragmentActivity implements AutoLoginContract.View {

    private static String LOG_TAG = "PageContainer-->";
    private ProgressDialog mProgressDialog;
    /**
     * Replaced by a new instance on every initContentView call, so visibility checks always refer
     * to the most recent home page.
     */
    private HomeFragment homeFragment;
    /**
     * Set only when onCreate finds activation is needed; onBackPressed uses it to treat back on
     * that page as a cancel.
     */
    private ActivationFragment activationFragment;
    /**
     * Non-null only while a toast is on screen; onFinish clears it, so null means no toast is
     * pending.
     */
    private CountDownTimer timer;
    /**
     * Created lazily and added to frame_layout; it must be rebuilt after setContentView replaces
     * the view tree.
     */
    private TextView toast;
    /**
     * Stays null on the silent auto-login path until initContentView runs, which is why
     * showManager and hideManager check for null.
     */
    private LinearLayout mAccountManager;

    private AutoLoginPresenter mAutoLoginPresenter = new AutoLoginPresenter();


    /**
     * Resets the whole view tree and pushes a fresh HomeFragment. loginFail and the dialog buttons
     * call it again, so each call adds another home entry to the back stack.
     */
    private void initContentView() {
        setContentView(R.layout.e_twui4_activity_page_container);
        initViews();
        initListener();
        homeFragment = new HomeFragment();
        replaceFragment(homeFragment);
    }

    private void initListener(){
        mAccountManager.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                replaceFragment(new ManageFragment());
                // The replace transaction commits asynchronously, so this check still sees the
                // page that was showing when the button was tapped, and logs a login-page or
                // main-page event accordingly.
                if(homeFragment == null || !homeFragment.isVisible()){
                	TrackUtil.eventLog(PageContainer.this,"loginPageAccount");
                }else{
                	TrackUtil.eventLog(PageContainer.this,"mainPageAccount");
                }
                
            }
        });
    }

    /**
     * Applied as the decor view's system UI visibility flags whenever the window should be fully
     * immersive.
     */
    public static final int SYSTEM_UI_HIDE = 5894;

    private void initViews(){
        mAccountManager = (LinearLayout) findViewById(R.id.account_management);
        TextView manageText = (TextView) findViewById(R.id.account_management_text);
        manageText.setText(ResourceUtil.getString(getAty(),"e_twui4_account_manage"));
    }


    /**
     * Each fragment's flag is used both as its tag and as its back-stack entry name, which lets
     * onBackPressed find it by tag and pop back to it by name.
     */
    private void replaceFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_layout, fragment, fragment.getFlag());
        ft.addToBackStack(fragment.getFlag());
        // Allowing state loss lets this run from dialog and presenter callbacks that may arrive
        // after the activity state has been saved.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG + "onCreate");
        // Attached before login() can run, so the presenter has a view to report results to.
        mAutoLoginPresenter.attachView(this);
        FBUtil.init(this);
        GoogleUtil.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtil.d("visibility : " + visibility);
                // Runs when the fullscreen bit has been cleared, for example when the user reveals
                // the bars, and hides them again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });
        
        // Silent path: the login starts at once, and only the bare layout is set, with no views
        // wired and no fragment. The page is built later by loginFail or a dialog button.
        if(DataHelper.isAutoLoginPopup(PageContainer.this) && DataHelper.isAutoLogin(PageContainer.this)){
                mAutoLoginPresenter.login();
                setContentView(R.layout.e_twui4_activity_page_container);
                // Clears the frame background so only the loading dialog shows over the game.
                findViewById(R.id.frame_layout).setBackgroundResource(0);
        }else{
                initContentView();
                // Activation takes priority over auto-login. Either fragment is stacked above
                // home, so back from it returns to home.
                if(ActivationHelper.isNeedActivation(PageContainer.this)){
                    activationFragment = new ActivationFragment();
                    replaceFragment(activationFragment);
                }else if(DataHelper.isAutoLogin(PageContainer.this)){
                    replaceFragment(new AutoLoginFragment());
                }
        }

       
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(LOG_TAG + "onResume");
        // CountDownTimer.start restarts the full 2500 ms, so a toast paused midway is shown for
        // another full period after resume.
        if (timer != null) {
            timer.start();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(LOG_TAG + "onPause");
        // cancel does not call onFinish, so the toast stays visible and its callback stays pending
        // until resume restarts the timer.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(LOG_TAG + "onDestroy");
        mAutoLoginPresenter.detachView();
        FBUtil.onDestroy(this);
        GoogleUtil.onDestroy(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(LOG_TAG + "onActivityResult,requestCode " + requestCode + " ,resultCode " + resultCode);
        FBUtil.onActivityResult(this,requestCode,resultCode,data);
        GoogleUtil.onActivityResult(this,requestCode,resultCode,data);
    }


    /**
     * Back from activation or home cancels the login and closes the activity. From the login page
     * it returns to home. Anything else falls through to the default pop.
     */
    @Override
    public void onBackPressed() {
        if (activationFragment != null && activationFragment.isVisible()) {
            LogUtil.d(LOG_TAG + "onBackPressed activationFragment.isVisible");
            EfunTwuiEntrance.loginCancel(this);
            finish();
            return;
        }

        if (homeFragment != null && homeFragment.isVisible()) {
            LogUtil.d(LOG_TAG + "onBackPressed homeFragment.isVisible");
            EfunTwuiEntrance.loginCancel(this);
            finish();
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Flag_Login");
        if (fragment != null && fragment.isVisible()) {
            // Flags 0 pops the entries above the one named "Flag_Home" but keeps that entry, so
            // home becomes visible.
            getSupportFragmentManager().popBackStackImmediate("Flag_Home", 0);
            return;
        }

        super.onBackPressed();
    }

    /**
     * The toast_padding dimension serves as both the corner radius and the inner padding. Alpha
     * 150 of 255 gives a translucent black box, centred in the frame with side margins.
     */
    private void setToastView() {
        int radius = (int) getResources().getDimension(R.dimen.e_twui4_toast_padding);
        int margin = (int) getResources().getDimension(R.dimen.e_twui4_toast_margin);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.BLACK);
        drawable.setAlpha(150);
        drawable.setCornerRadius(radius);

        toast = new TextView(this);
        toast.setGravity(Gravity.CENTER);
        toast.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toast.setBackground(drawable);
        } else {
            toast.setBackgroundDrawable(drawable);
        }
        toast.setPadding(radius, radius, radius, radius);
        // Starts hidden; toast() makes it visible and the timer hides it again.
        toast.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.gravity = Gravity.CENTER;
        FrameLayout layout = (FrameLayout) findViewById(R.id.frame_layout);
        layout.addView(toast, params);
    }

    @Override
    public void toast(final CharSequence string) {
        toast(string, null);
    }

    @Override
    public void toast(final CharSequence string, final BaseFragment.ToastCallback callback) {

        if (TextUtils.isEmpty(string)) {
            return;
        }

        // A parent mismatch means setContentView has replaced frame_layout since the view was
        // built, so a new view is created and attached.
        if (toast == null || toast.getParent() != findViewById(R.id.frame_layout)) {
            setToastView();
        }

        // Ends the previous toast early. Calling onFinish by hand hides it, runs its callback and
        // clears the timer field before the new one is created.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }

        toast.setText(string, TextView.BufferType.SPANNABLE);
        toast.setVisibility(View.VISIBLE);

        // Shows the toast for 2500 ms; the 500 ms ticks do nothing, so only onFinish matters.
        timer = new CountDownTimer(2500, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }


            @Override
            public void onFinish() {
                PageContainer.this.timer = null;
                toast.setVisibility(View.GONE);
                if (callback != null) {
                    callback.callback();
                }
            }

        };

        timer.start();

    }

    @Override
    public void macNoticeDialog(String msg, final LoginResultEntity entity) {
        if (TextUtils.isEmpty(msg) || entity == null) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(msg);
        dialog.setLeftButton(ResourceUtil.getString(getAty(),"e_twui4_enter_game"),new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.cancel();
                loginSucceed(entity);
            }
        });

        dialog.setRightButton(ResourceUtil.getString(getAty(),"e_twui4_bind_account"),new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.cancel();
                initContentView();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    @Override
    public void macWarnDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(msg);
        dialog.setLeftButton(ResourceUtil.getString(getAty(),"e_twui4_other_login"),new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.cancel();
                initContentView();
            }
        });

        dialog.setRightButton(ResourceUtil.getString(getAty(),"e_twui4_bind_account"),new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.cancel();
                initContentView();
                replaceFragment(new ThirdFragment());
            }
        });

        dialog.show();
    }

    @Override
    public Activity getAty() {
        return this;
    }

    @Override
    public void setUserIcon(String urlString) {

    }

    @Override
    public void showLoading() {
        LogUtil.e("showLoading");
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(ResourceUtil.getString(getAty(),"e_twui4_progress_msg"));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The repeat-count check reacts to the first back event only. It cancels the
                    // dialog, detaches the presenter and then falls back to the full page via
                    // loginFail.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        mProgressDialog.cancel();
                        mAutoLoginPresenter.detachView();
                        loginFail();
                    }
                    return false;
                }
            });
        }
        mProgressDialog.show();
    }

    @Override
    public boolean hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            return true;
        }

        LogUtil.w("Loading dialog is not loading!");
        return false;
    }


    @Override
    public void loginFail(){
        if(isFinishing()){
            LogUtil.e("PageContainer isFinishing ! ");
            return;
        }
        initContentView();
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSucceed(LoginResultEntity entity){
        if(entity == null){
            return;
        }
        TrackUtil.eventLog(this,"autoLogin");
        EfunTwuiEntrance.loginSucceed(this,entity);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Both visibility toggles are no-ops on the silent auto-login path, where the manage button
     * has not been looked up yet.
     */
    public void showManager(){
        if(mAccountManager != null){
            mAccountManager.setVisibility(View.VISIBLE);
        }
    }

    public void hideManager(){
        if(mAccountManager != null){
            mAccountManager.setVisibility(View.GONE);
        }
    }

}
