/*
 * Builds the account-management menu. A back button pops the back stack, and four entries each
 * replace the screen with a new fragment: third-party binding, password retrieval, password
 * change, or phone and email binding. It also shows a fixed version label and replaces the entry
 * texts with resources looked up by name when the device language is not Traditional Chinese. Once
 * the views are set up it logs a screen event.
 */
package com.dalvevo.tw.login.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

public class ManageFragment extends BaseFragment{

    /**
     * Value returned by getFlag to identify this screen.
     */
    public static final String FLAG = "Flag_Management";

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_manage;
    }

    /**
     * Empty: every listener is set in initViews.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initViews() {
        RelativeLayout title = mLayout.findViewById(R.id.management_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        ((TextView)title.findViewById(R.id.title)).setText(getString("e_twui4_account_manage"));

        mLayout.findViewById(R.id.management_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new ThirdFragment());
            }
        });
        mLayout.findViewById(R.id.retrieve_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with no arguments, unlike the login screen, which passes the typed
                // account.
                replaceFragment(new ConfirmAccountFragment());
            }
        });
        mLayout.findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new ChangeFragment());
            }
        });
        mLayout.findViewById(R.id.management_phone_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new BindFragment());
            }
        });

        //版本号
        ((TextView)mLayout.findViewById(R.id.tv_manage_version)).setText("ver: 6.2.4");

        // Runs after the default texts are in place, so on devices not using Traditional Chinese
        // its lookups overwrite the entry labels.
        localization();
        FirebaseProxy.logEvent(getContext(), "show_account_manage", null);
    }

    /**
     * 本地化
     */
    private void localization() {
        // Only the four entry labels are replaced here; the title was already set by name above.
        if(!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView)mLayout.findViewById(R.id.management_third)).setText(getString("e_twui4_third_bind"));
            ((TextView)mLayout.findViewById(R.id.retrieve_password)).setText(getString("e_twui4_forget_password"));
            ((TextView)mLayout.findViewById(R.id.change_password)).setText(getString("e_twui4_change_password"));
            ((TextView)mLayout.findViewById(R.id.management_phone_email)).setText(getString("e_twui4_phone_email_bind"));
        }
    }

}
