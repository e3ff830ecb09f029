/*
 * Full-screen login screen whose login steps are fragments swapped into frame_layout. onCreate
 * shows HomeFragment, reusing one the FragmentManager restored, and pushes AutoLoginFragment on
 * top on a fresh start when auto-login data is saved. Each swap goes through replaceFragment, so
 * it lands on the back stack under the fragment's flag. onBackPressed uses those flags to decide
 * whether Back cancels the whole login through TwuiEntrance.loginCancel or returns to the home
 * fragment. Fragments can call showManager, hideManager and setBackgroundColor to adjust the
 * shared chrome.
 */
package com.dalvevo.tw.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.AutoLoginFragment;
import com.dalvevo.tw.login.view.BaseFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.ManageFragment;

public class LoginActivity extends FragmentActivity {
    private static String LOG_TAG = "LoginActivity-->";
    /**
     * IMMERSIVE_STICKY lets a swipe reveal the bars only briefly; the listener in onCreate and
     * onWindowFocusChanged reapply this mask.
     */
    public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Kept so onBackPressed can tell whether home is showing; assigned either from the restored
     * fragment or a new one.
     */
    private HomeFragment homeFragment;
    private ActivationFragment activationFragment;
    private LinearLayout mAccountManager;

    private void initContentView() {
        setContentView(R.layout.e_twui4_activity_login);
        initViews();
        initListener();
        // After recreation the FragmentManager has already restored HomeFragment under this tag;
        // looking it up first avoids stacking a second copy.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.FLAG);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            // Home also goes on the back stack, but onBackPressed intercepts Back while it is
            // visible, so it is never popped that way.
            replaceFragment(homeFragment);
        }
    }

    private void initListener() {
        mAccountManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new instance is pushed on every click, so repeated taps stack several
                // ManageFragment entries.
                ManageFragment fragment = new ManageFragment();
                replaceFragment(fragment);
            }
        });
    }

    private void initViews() {
        mAccountManager = findViewById(R.id.account_management);
        TextView mAccountManagerText = findViewById(R.id.account_management_text);
        // The label is looked up by resource name through ResUtil rather than by a generated R id.
        mAccountManagerText.setText(ResUtil.getString(this, "e_twui4_account_manage"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(LOG_TAG + "onActivityResult,requestCode " + requestCode + " ,resultCode " + resultCode);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Re-evaluated on every press; the instanceof test yields null for any other fragment in
        // the container.
        activationFragment = current instanceof ActivationFragment ? (ActivationFragment) current : null;
        // Branch order matters: on the activation and home screens, Back ends the login with a
        // cancel callback, while inner screens only navigate.
        if (activationFragment != null && activationFragment.isVisible()) {
            LogUtils.d(LOG_TAG + "onBackPressed activationFragment.isVisible");
            //激活买量用户，点击关闭视为取消登录操作
            TwuiEntrance.loginCancel(LoginActivity.this);
            finish();
        } else if (homeFragment != null && homeFragment.isVisible()) {
            LogUtils.d(LOG_TAG + "onBackPressed homeFragment.isVisible");
            TwuiEntrance.loginCancel(LoginActivity.this);
            finish();
        } else {
            //判断如果是LoginFragment，则返回HomeFragment
            Fragment loginFragment = getSupportFragmentManager().findFragmentByTag("Flag_Login");
            if (loginFragment != null && loginFragment.isVisible()) {
                // Flag 0 pops every entry above the "Flag_Home" entry but keeps that entry, so
                // home shows again; if no entry has that name, nothing is popped.
                getSupportFragmentManager().popBackStackImmediate("Flag_Home", 0);
            } else {
                // Pops the top back-stack entry, or finishes the activity when the stack is empty;
                // this path does not call loginCancel.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(LOG_TAG + "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The mask is also set here, before the content view exists, so the first frame already
        // hides the bars.
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtils.d("visibility : " + visibility);
                // Hide the system UI again once the status bar is shown.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });
        initContentView();
        // Skipped after recreation because the FragmentManager restores an AutoLoginFragment that
        // was already pushed; pushing again would duplicate it.
        if (savedInstanceState == null && DataHelper.isAutoLogin(this)) {
            replaceFragment(new AutoLoginFragment());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(LOG_TAG + "onDestroy");
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // IMMERSIVE_STICKY needs API 19, so older devices keep whatever visibility onCreate set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            } else {
                // While a dialog or another window has focus, only the layout flags are kept, so
                // content stays laid out full screen even if the bars appear.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public void setBackgroundColor(int color) {
        // -1 is the sentinel for restoring the drawable background; since -1 is also the value of
        // opaque white, passing white restores the drawable instead of painting white.
        if (color == -1) {
            findViewById(R.id.frame_layout).setBackgroundResource(R.drawable.e_twui4_fragment_bg);
        } else {
            findViewById(R.id.frame_layout).setBackgroundColor(color);
        }
    }


    /**
     * All fragment swaps go through here; a null fragment is ignored.
     */
    private void replaceFragment(BaseFragment fragment) {
        if (fragment == null) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag and the back-stack name both come from getFlag(); onBackPressed relies on this
        // when it looks up "Flag_Login" and pops to "Flag_Home".
        ft.replace(R.id.frame_layout, fragment, fragment.getFlag());
        ft.addToBackStack(fragment.getFlag());
        // Allows committing after onSaveInstanceState, for example from async callbacks, at the
        // cost that this transaction may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * The null check guards calls made before initViews has run.
     */
    public void showManager() {
        if (mAccountManager != null) {
            mAccountManager.setVisibility(View.VISIBLE);
        }
    }

    public void hideManager() {
        if (mAccountManager != null) {
            mAccountManager.setVisibility(View.GONE);
        }
    }
}
