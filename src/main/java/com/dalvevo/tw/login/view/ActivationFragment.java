/*
 * Shows an activation-code screen and sends the entered code to ActivationPresenter, which reports
 * success back through activationSucceed. Tapping confirm goes through checkPermission first. With
 * write-external-storage granted, the trimmed code is submitted at once. Otherwise the first
 * attempt shows an explanation dialog and saves a preference flag, and later attempts ask the
 * system directly. onRequestPermissionsResult resumes the submission after a grant. The receive
 * button either fills in a random ten-digit code or opens a browser page for the game, depending
 * on ActivationHelper.
 */
package com.dalvevo.tw.login.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dalvevo.common.login.contract.ActivationContract;
import com.dalvevo.common.login.presenter.ActivationPresenter;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ResourceUtil;

import java.util.Random;

public class ActivationFragment extends BaseFragment implements ActivationContract.View {
    public static final String FLAG = "Flag_Activation";
    private static final String PERMISSION_PREDIALOG_SHOWED_ACTIVATION = "permission_predialog_showed_activation";
    /**
     * Matched in onRequestPermissionsResult so this fragment reacts only to its own storage
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE_ACTIVATION = 23; // 权限request code
    /**
     * Attached in initViews and detached in onDestroy, so presenter callbacks reach this view only
     * while it is alive.
     */
    private ActivationPresenter mActivationPresenter = new ActivationPresenter();
    private EditText mActivationCode;
    /**
     * Last code produced by the receive button in random mode; null until that button is tapped.
     */
    private String ramdomCode;

    /**
     * Empty input ends with a toast and never reaches the presenter. Both callers trim first, so
     * whitespace-only input also counts as empty.
     */
    private void activation(String code) {
        if(TextUtils.isEmpty(code)) {
            toast(getString("e_twui4_t_activation_empty"));
            return;
        }
        code.equals(ramdomCode);
        mActivationPresenter.activation(code);
    }

    /**
     * Decides whether to submit now, ask the system for the permission, or first explain why it is
     * needed. The path taken depends on the grant state and on a flag saved in SpUtil.
     */
    private void checkPermission() {
        boolean filePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if(filePermission) {
            activation(mActivationCode.getText().toString().trim());
        } else {
            // The flag is set only after the explanation dialog has been shown once. Later taps
            // without the permission skip straight to the system prompt.
            if(SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED_ACTIVATION)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE_ACTIVATION);
            } else {
                showPermissionDialog();
                // Saved after showing the dialog, so it is shown at most once through this path.
                // Denials handled in onRequestPermissionsResult can still show it again.
                SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED_ACTIVATION,true);
            }
        }
    }


    /**
     * Only non-traditional-Chinese locales get their label, link and button texts replaced from
     * string resources. Traditional Chinese keeps the layout's own texts.
     */
    private void localization() {
        if(!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.activation_label)).setText(getString("e_twui4_activation_code"));
            ((TextView) mLayout.findViewById(R.id.activation_receive)).setText(getString("e_twui4_activation_fetch"));
            ((ConfirmButton) mLayout.findViewById(R.id.activation_confirm)).setText(getString("e_twui4_enter_game"));
        }
    }

    /**
     * Cancel only dismisses. Continue fires the same request code, so the answer arrives in
     * onRequestPermissionsResult.
     */
    private void showPermissionDialog() {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(getString("e_twui4_pd_pre_content_activation"));
        dialog.setLeftButton(getString("e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_pd_goon"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE_ACTIVATION);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void activationSucceed() {
        // Records the activation before popping this fragment, so the screen underneath sees the
        // device as activated.
        ActivationHelper.alreadyActivation(getContext());
        getFragmentManager().popBackStack();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_activation;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initViews() {
        mActivationPresenter.attachView(this);

        mActivationCode = mLayout.findViewById(R.id.activation_code);
        mLayout.findViewById(R.id.activation_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In random mode no server round trip is made. The generated code is just put into
                // the input, and the user still has to tap confirm.
                if (ActivationHelper.isRandomActivation(getContext())) {
                    StringBuffer strbuffer = new StringBuffer();
                    // Ten digits, each 0–9, joined as text, for example "0374518290". Leading
                    // zeros survive because the value is never parsed as a number.
                    for (int i = 0; i < 10; i++) {
                        strbuffer.append("" + (new Random()).nextInt(10));
                    }
                    ramdomCode = strbuffer.toString();
                    mActivationCode.setText(ramdomCode);
                }else{
                    LogUtils.i("ActivationFragment", "使用旧版本预热功能");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String yureUrl = ResourceUtil.getStringByName(context(),"yureUrl");
                    // Falls back to a built-in base address when the resource string is missing or
                    // empty.
                    if (TextUtils.isEmpty(yureUrl)){
                        yureUrl = "https://portal.example/skipLink/index.html?gameCode=";
                    }
                    // The game code is appended directly after the base address, which ends in the
                    // query key.
                    intent.setData(Uri.parse(yureUrl+ConfigUtil.getGameCode(context())));
                    getLifecycleActivity().startActivity(intent);
                }
            }
        });
        mLayout.findViewById(R.id.activation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        localization();

        FirebaseProxy.logEvent(getContext(), "show_activation", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivationPresenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        LogUtils.i("ActivationFragment onRequestPermissionsResult");

        // Ignores other request codes and empty result arrays, which a cancelled request can
        // deliver.
        if (requestCode == PERMISSION_REQUEST_CODE_ACTIVATION && grantResults != null && grantResults.length >= 1) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                activation(mActivationCode.getText().toString().trim());
            } else {
                // A denial brings the explanation back, so the user can try again from its
                // continue button.
                showPermissionDialog();
            }
        }
    }
}
