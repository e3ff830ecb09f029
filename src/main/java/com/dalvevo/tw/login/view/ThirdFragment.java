/*
 * Binds an existing account, typed as a name and password, to a third-party identity chosen with
 * radio buttons. initViews shows only the option buttons named by HomeViewManager's two lists and
 * pre-checks the option saved by DataHelper. On confirm it validates the input, runs the chosen
 * provider's login, and hands the returned id or token to ThirdBindPresenter.bind. The "mac"
 * option skips provider login: it goes through a storage-permission flow (checkPermission,
 * onRequestPermissionsResult, showDenyDialog) and then binds with the device UUID. The presenter
 * reports success through bindSucceed; it is attached in initViews and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dalvevo.common.login.contract.ThirdBindContract;
import com.dalvevo.common.login.presenter.ThirdBindPresenter;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.FirebaseProxy;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HmsUtil;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.PrePermissionDialog;
import com.dalvevo.util.DeviceUtil;

/**
 * 第三方绑定
 */
public class ThirdFragment extends BaseFragment implements ThirdBindContract.View {

    /**
     * Tag handed back by getFlag.
     */
    public static final String FLAG = "Flag_Third_Bind";

    /** 权限预对话框是否已显示过 */
    private static final String PERMISSION_PREDIALOG_SHOWED_BIND = "permission_predialog_showed_bind";

    /** 读写权限请求码 */
    private static final int PERMISSION_REQUEST_CODE_BIND = 22;

    /**
     * Read in the confirm handler and again in checkPermission and onRequestPermissionsResult, so
     * the "mac" path binds with whatever the fields hold when the permission flow finishes, not
     * with the values at click time.
     */
    private EditText account;
    private EditText password;

    /**
     * Created with the fragment; bind results reach this class through the ThirdBindContract.View
     * callbacks such as bindSucceed.
     */
    private ThirdBindPresenter mThirdBindPresenter = new ThirdBindPresenter();

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_third;
    }

    @Override
    protected void initViews() {
        // Attached first so that any bind triggered by the listeners below already has a view to
        // report to.
        mThirdBindPresenter.attachView(this);

        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.third_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_third_bind"));

        LinearLayout account_layout = (LinearLayout) mLayout.findViewById(R.id.third_account_layout);
        ((TextView) account_layout.findViewById(R.id.hint)).setText(getString("e_twui4_efun_account"));
        account = account_layout.findViewById(R.id.account);
        password = mLayout.findViewById(R.id.third_password_layout).findViewById(R.id.password);
        // The password field starts masked, and its keyboard action is Done rather than Next.
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        CheckBox eye = mLayout.findViewById(R.id.third_password_layout).findViewById(R.id.eye);
        // The eye checkbox switches the field between plain and masked text by replacing the whole
        // input type.
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // Clearing empties both fields, not only the account, and puts focus back on the account
        // field.
        account_layout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
                password.setText("");
                account.requestFocus();
            }
        });

        // This method only ever makes these buttons visible. Any option named in neither list
        // keeps whatever visibility the layout gave it.
        final RadioButton third_baha = (RadioButton) mLayout.findViewById(R.id.third_baha);
        final RadioButton third_facebook = (RadioButton) mLayout.findViewById(R.id.third_facebook);
        final RadioButton third_google = (RadioButton) mLayout.findViewById(R.id.third_google);
        final RadioButton third_mac = (RadioButton) mLayout.findViewById(R.id.third_mac);
        final RadioButton third_hms = (RadioButton) mLayout.findViewById(R.id.third_hms);

        // A type in this list shows its button. "baha" also needs BahaUtil.isBahaVisibility to be
        // true, unknown strings are ignored, and a null or empty array is skipped.
        String[] iconArr = HomeViewManager.getIconButtons(getContext());

        if (null != iconArr && iconArr.length > 0) {
            for (String type : iconArr) {
                if ("mac".equals(type)) {
                    third_mac.setVisibility(View.VISIBLE);
                } else if ("fb".equals(type)) {
                    third_facebook.setVisibility(View.VISIBLE);
                } else if ("google".equals(type)) {
                    third_google.setVisibility(View.VISIBLE);
                } else if ("baha".equals(type)) {
                    if(BahaUtil.isBahaVisibility(getContext())) {
                        third_baha.setVisibility(View.VISIBLE);
                    }
                } else if ("hms".equals(type)) {
                    third_hms.setVisibility(View.VISIBLE);
                }
            }
        }

        // Same mapping as the icon list, so a button is shown if either list names it.
        String[] arr = HomeViewManager.getCharacterButtons(getContext());

        if (null != arr && arr.length > 0) {
            for (String type : arr) {
                if ("mac".equals(type)) {
                    third_mac.setVisibility(View.VISIBLE);
                } else if ("fb".equals(type)) {
                    third_facebook.setVisibility(View.VISIBLE);
                } else if ("google".equals(type)) {
                    third_google.setVisibility(View.VISIBLE);
                } else if ("baha".equals(type)) {
                    if(BahaUtil.isBahaVisibility(getContext())) {
                        third_baha.setVisibility(View.VISIBLE);
                    }
                } else if ("hms".equals(type)) {
                    third_hms.setVisibility(View.VISIBLE);
                }
            }
        }

        // Pre-selects the type saved earlier. "baha" is pre-checked only when it is allowed to be
        // visible. With no match nothing is checked, and confirm then ends in the "choose a type"
        // toast.
        String thirdLoginType = DataHelper.getThirdLoginType(getContext());
        LogUtils.i("thirdLoginType : "+thirdLoginType);
        if ("baha".equals(thirdLoginType)) {
            if(BahaUtil.isBahaVisibility(getContext())) {
                third_baha.setChecked(true);
            }
        } else if ("fb".equals(thirdLoginType)) {
            third_facebook.setChecked(true);
        } else if ("google".equals(thirdLoginType)) {
            third_google.setChecked(true);
        } else if ("mac".equals(thirdLoginType)) {
            third_mac.setChecked(true);
        } else if ("hms".equals(thirdLoginType)) {
            third_hms.setChecked(true);
        }

        mLayout.findViewById(R.id.third_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed and final so that the asynchronous login callbacks below can still use
                // the values.
                final String acc = account.getText().toString().trim();
                final String pass = password.getText().toString().trim();

                hideKeyboard(getLifecycleActivity());

                // Checks run in order, and the first failure shows its toast and stops the bind.
                if (TextUtils.isEmpty(acc) || TextUtils.isEmpty(pass)) {
                    toast(getString(R.string.e_twui4_t_account_pass_empty));
                } else if (!acc.matches("^[a-zA-Z]\\w{5,17}$")) { // 账号以字母开头，共6-18位
                    toast(getString(R.string.e_twui4_t_account_format));
                } else if (acc.toLowerCase().matches("^(mover)[\\w\\W]{1,46}$")) { // 不允许以mover开头
                    toast(getString(R.string.e_twui4_t_account_format2));
                } else if (pass.length() < 6 || pass.length() > 18) {
                    toast(getString(R.string.e_twui4_t_password_format));
                } else {
                    // Only the first checked option in the order baha, fb, google, mac, hms is
                    // used. Each provider login is asynchronous: on success it binds with its type
                    // tag, the provider's id, the account, the password and three empty strings,
                    // and on failure it toasts the provider's message.
                    if (third_baha.isChecked()) {
                        BahaUtil.login(getContext(), new BahaUtil.Callback() {
                            @Override
                            public void onSuccess(String token) {
                                // For "baha" the value bound is the token returned by BahaUtil,
                                // not a user id.
                                mThirdBindPresenter.bind(
                                        "baha",
                                        token,
                                        acc,
                                        pass,
                                        "","",""
                                );
                            }

                            @Override
                            public void onFail(String msg) {
                                toast(msg);
                            }
                        });
                    } else if (third_facebook.isChecked()) {
                        // Binds with the id of the returned FacebookUser.
                        FacebookProxy.login(getContext(), new FacebookContract.LoginCallback() {
                            @Override
                            public void onSuccess(FacebookUser facebookUser) {
                                mThirdBindPresenter.bind(
                                        "fb",
                                        facebookUser.getId(),
                                        acc,
                                        pass,
                                        "","",""
                                );
                            }

                            @Override
                            public void onFail(String msg) {
                                toast(msg);
                            }
                        });
                    } else if (third_google.isChecked()) {
                        // Binds with the id of the returned GoogleUser.
                        GoogleProxy.login(getContext(), new GoogleContract.LoginCallback() {
                            @Override
                            public void onSuccess(GoogleUser googleUser) {
                                mThirdBindPresenter.bind(
                                        "google",
                                        googleUser.getId(),
                                        acc,
                                        pass,
                                        "","",""
                                );
                            }

                            @Override
                            public void onFail(String msg) {
                                toast(msg);
                            }
                        });
                    } else if (third_mac.isChecked()) {
                        // No provider login here. checkPermission either binds at once or starts
                        // the permission request.
                        checkPermission();
                    } else if (third_hms.isChecked()) {
                        // Unlike the other providers, HmsUtil.login takes the activity rather than
                        // the context, and the bind uses the returned hwId.
                        HmsUtil.login(getLifecycleActivity(), new HmsUtil.Callback() {
                            @Override
                            public void onSuccess(HmsUtil.HwUser hwUser) {
                                mThirdBindPresenter.bind(
                                        "hms",
                                        hwUser.getHwId(),
                                        acc,
                                        pass,
                                        "","",""
                                );
                            }

                            @Override
                            public void onFail(String msg) {
                                toast(msg);
                            }
                        });
                    } else {
                        // Reached when no option is checked, including when the saved type matched
                        // nothing.
                        toast(getString("e_twui4_t_tbind_type"));
                    }
                }
            }
        });

        // Runs after the texts set above so that it can override them.
        localization();

		// Logs one "show_third_bind" event each time the views are built.
		FirebaseProxy.logEvent(getContext(), "show_third_bind", null);
    }

    /**
     * Left empty because every listener is registered in initViews.
     */
    @Override
    protected void initListener() {

    }

    /**
     * Android M或以上的权限处理：动态询问
     * 此处是读写权限
     *
     * */
    private void checkPermission() {
        // Reads the storage permission's current state without prompting the user.
        int storePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean granted = (storePermission == PackageManager.PERMISSION_GRANTED); //是否已获取到权限

        if (granted || DeviceUtil.isPrivateUUID(getContext())) { //有读写权限，或使用私有UUID时，直接绑定
            String acc = account.getText().toString().trim();
            String pass = password.getText().toString().trim();
            // The device UUID takes the place of a provider id, under the type "mac".
            String uuid = DeviceUtil.getUUID(getContext());
            mThirdBindPresenter.bind("mac", uuid, acc, pass, "", "", "");
        } else {
            //没有读写权限
            boolean havePreDialogShowed = SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED_BIND);
            if (havePreDialogShowed) { //已经显示过预对话框，直接去请求权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE_BIND);//自定义的code
            } else { //弹系统前的预对话框
                // The explanatory pre-dialog appears at most once per install. The flag is saved
                // straight after show(), so later attempts go directly to the system request even
                // if this dialog was never finished.
                PrePermissionDialog prePermissionDialog = new PrePermissionDialog(getContext());
                // The system request is made only from the cancel listener, so it comes after this
                // dialog is cancelled.
                prePermissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_BIND);//自定义的code
                    }
                });
                prePermissionDialog.show();
                SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED_BIND, true);//对话框已经显示过
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy so the presenter stops calling back into a destroyed
        // fragment.
        mThirdBindPresenter.detachView();
    }

    @Override
    public void bindSucceed(String type, String account, String password) {
        // Saves the bound account name with an empty second value and true.
        AccountHelper.saveAccountInfo(getContext(), account, "", true);


        // Inflated with no parent, so the root layout's own layout parameters are not applied.
        // MessageDialog then hosts the view.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_bind, null);
        TextView title = root.findViewById(R.id.db_title);
        title.setText(getString("e_twui4_bind_success"));

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessageView(root);
        // The only action offered: it closes the dialog and replaces this screen with
        // LoginFragment.
        dialog.setLeftButton(getString("e_twui4_d_login_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                replaceFragment(new LoginFragment());
            }
        });
        if(dialog.getLeftButton() != null){
            Button btn = dialog.getLeftButton();
            float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);

            GradientDrawable btn_nor = new GradientDrawable();
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the two bottom corners are rounded.
            btn_nor.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            btn_nor.setColor(Color.parseColor("#00d2c1"));

            GradientDrawable btn_pre = new GradientDrawable();
            btn_pre.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            btn_pre.setColor(Color.parseColor("#00b9aa"));


            // StateListDrawable uses the first state that matches. The pressed state must be added
            // before the empty catch-all, or the pressed color would never show.
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed}, btn_pre);
            selector.addState(new int[]{}, btn_nor);
            btn.setBackground(selector);
        }

        // Hides the right button so the success dialog offers a single action.
        if (null != dialog.getRightButton())
            dialog.getRightButton().setVisibility(View.GONE);

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying other request codes are ignored below. An empty grantResults array, as
        // when the request is interrupted, also does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtils.i("HomeFragment onRequestPermissionsResult");
        if (requestCode == PERMISSION_REQUEST_CODE_BIND) {
            if (null != grantResults && grantResults.length >= 1) {

                // Only index 0 is read because the request asks for a single permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意
                    String acc = account.getText().toString().trim();
                    String pass = password.getText().toString().trim();
                    String uuid = DeviceUtil.getUUID(getContext());
                    mThirdBindPresenter.bind("mac", uuid, acc, pass, "", "", "");
                } else { //拒绝了申请
                    //不需要显示权限说明时，视为永久拒绝授权
                    boolean permanentDenied = !ActivityCompat.shouldShowRequestPermissionRationale(getLifecycleActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    showDenyDialog(permanentDenied);
                }
            }
        }
    }

    /**
     * Replaces layout texts with string lookups only when the locale is not Traditional Chinese;
     * otherwise the layout's own texts stay.
     */
    private void localization() {
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.third_label)).setText(getString("e_twui4_tbind_label"));
            ((TextView) mLayout.findViewById(R.id.third_account_layout).findViewById(R.id.account)).setHint(getString("e_twui4_account_hint"));
            ((TextView) mLayout.findViewById(R.id.third_password_layout).findViewById(R.id.hint)).setText(getString("e_twui4_password"));
            ((TextView) mLayout.findViewById(R.id.third_password_layout).findViewById(R.id.password)).setHint(getString("e_twui4_password_hint"));
            ((RadioButton) mLayout.findViewById(R.id.third_mac)).setText(getString("e_twui4_tbind_mac"));
            ((RadioButton) mLayout.findViewById(R.id.third_facebook)).setText(getString("e_twui4_tbind_facebook"));
            ((RadioButton) mLayout.findViewById(R.id.third_google)).setText(getString("e_twui4_tbind_google"));
            ((RadioButton) mLayout.findViewById(R.id.third_baha)).setText(getString("e_twui4_tbind_baha"));
            ((RadioButton) mLayout.findViewById(R.id.third_hms)).setText(getString("e_twui4_tbind_hms"));
            ((ConfirmButton) mLayout.findViewById(R.id.third_confirm)).setText(getString("e_twui4_tbind_confirm"));
        }
    }

    /**
     * 显示权限被拒绝的对话框
     * @param permanentDenied 是否已永久拒绝授权
     * */
    private void showDenyDialog(boolean permanentDenied) {
        final MessageDialog dialog = new MessageDialog(getContext());
        // With a permanent denial, re-requesting cannot show a prompt, so the dialog offers the
        // app settings instead of another request.
        if (permanentDenied) { //永久拒绝了权限，需要到设置页中手动打开权限
            dialog.setMessage(getString("e_twui4_pd_set_content_bind"));

            dialog.setRightButton(getString("e_twui4_pd_set_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // 此處開啟應用程式設置，引導用戶自行打開權限
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // NEW_TASK opens the settings screen as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A "package" URI built from this app's package name opens this app's details
                    // page.
                    Uri uri = Uri.fromParts("package", getLifecycleActivity().getPackageName(), null);
                    intent.setData(uri);
                    getLifecycleActivity().startActivity(intent);
                }
            });
        } else { //暂时拒绝了权限
            dialog.setMessage(getString("e_twui4_pd_deny_content_bind"));

            dialog.setRightButton(getString("e_twui4_pd_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Re-requesting leads back to onRequestPermissionsResult, so the prompt, deny
                    // and retry loop repeats until the user grants or picks the left button.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE_BIND);//自定义的code
                }
            });
        }
        // The left button only closes the dialog, leaving the user on this screen with nothing
        // bound.
        dialog.setLeftButton(getString("e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) { //使用其他方式
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
