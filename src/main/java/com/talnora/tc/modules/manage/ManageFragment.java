/*
 * Shows a list of account-management actions: third-party binding, password recovery, password
 * change and phone/email binding. initViews sets the title and wires its back view to pop the back
 * stack. Each row gets a click handler that logs a tracking event and then calls replaceFragment
 * with the matching fragment. The method then sets the version label and calls localization, which
 * keeps the layout's own row texts for Traditional Chinese and replaces them from string resources
 * otherwise.
 */
package com.talnora.tc.modules.manage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.bind.BindFragment;
import com.talnora.tc.modules.change.ChangeFragment;
import com.talnora.tc.modules.retrievepass.ConfirmAccountFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;

public class ManageFragment extends BaseFragment {
    public static final String FLAG = "Flag_Management";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_manage;
    }

    @Override
    protected void initViews() {

        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.management_title);
        View back = title.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the most recent back-stack entry; if the stack is empty, nothing happens.
                getFragmentManager().popBackStack();
            }
        });
        TextView mTitle = (TextView) title.findViewById(R.id.title);
        mTitle.setText(getString("e_twui4_account_manage"));

        View bind = mLayout.findViewById(R.id.management_third);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row follows the same pattern: log a named event, then swap in a newly
                // created fragment, so each tap builds a fresh instance.
                TrackUtil.eventLog(getContext(), "loginInAccountBind");
                replaceFragment(new ThirdFragment());
            }
        });

        View retrieve = mLayout.findViewById(R.id.retrieve_password);
        retrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInForgetPwd");
                replaceFragment(new ConfirmAccountFragment());
            }
        });

        View change = mLayout.findViewById(R.id.change_password);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInPwdEdit");
                replaceFragment(new ChangeFragment());
            }
        });

        View bind_phone_email = mLayout.findViewById(R.id.management_phone_email);
        bind_phone_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInPhoneBind");
                replaceFragment(new BindFragment());
            }
        });

        TextView tvVersion = (TextView) mLayout.findViewById(R.id.tv_manage_version);
        // The label text is a fixed literal here, not read from build data, so it has to be edited
        // by hand.
        tvVersion.setText("ver: 6.5.2");
        localization();
    }

    private void localization() {
        // The row views clicked above are cast to TextView here, so they must be TextViews in the
        // layout or these casts throw ClassCastException.
        if (!ResourceUtil.isTraditionalChinese(getContext())) {
            TextView mThird = (TextView) mLayout.findViewById(R.id.management_third);
            mThird.setText(getString("e_twui4_third_bind"));
            TextView mRetrievePassword = (TextView) mLayout.findViewById(R.id.retrieve_password);
            mRetrievePassword.setText(getString("e_twui4_forget_password"));
            TextView mChangePassword = (TextView) mLayout.findViewById(R.id.change_password);
            mChangePassword.setText(getString("e_twui4_change_password"));
            TextView mPhoneEmail = (TextView) mLayout.findViewById(R.id.management_phone_email);
            mPhoneEmail.setText(getString("e_twui4_phone_email_bind"));
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public String getFlag() {
        return FLAG;
    }

}
