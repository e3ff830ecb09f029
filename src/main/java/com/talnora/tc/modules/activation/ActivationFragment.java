/*
 * Activation-code screen. The receive button either fills in ten random digits, when random
 * activation is on, or opens a browser at a preheat page for this game. The confirm button passes
 * through a write-storage permission gate before activation() posts a signed request. The request
 * goes to the login domain, with a spare domain also configured. On denial, the first time shows
 * an explanation dialog and records that in Efun.db; later presses go straight to the system
 * request. A success code marks the device activated and pops this fragment off the back stack.
 */
package com.talnora.tc.modules.activation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.R;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.widget.ConfirmButton;
import com.talnora.tc.widget.MessageDialog;

import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

/**
 * 激活码界面
 */
public class ActivationFragment extends BaseFragment {

	public static final String FLAG = "Flag_Activation";

	private EditText mActivationCode;

	/**
	 * Last code generated by the receive button, null until it is pressed. activation() compares
	 * the submitted code with it to choose codeType.
	 */
	private String ramdomCode;

	/**
	 * Efun.db key recording that the explanation dialog was shown once, so later denials request
	 * the permission directly.
	 */
	private static final String PERMISSION_PREDIALOG_SHOWED_ACTIVATION = "permission_predialog_showed_activation";
    /**
     * Matched in onRequestPermissionsResult to tell this fragment's request apart from others.
     */
    private static final int PERMISSION_REQUEST_CODE_ACTIVATION = 23;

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
		mActivationCode = (EditText) mLayout.findViewById(R.id.activation_code);

		mLayout.findViewById(R.id.activation_receive).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ActivationHelper.isRandomActivation(getContext())) {
					StringBuffer stringBuffer = new StringBuffer();
					SecureRandom random = new SecureRandom();
					// Each pass appends one digit from 0 to 9, giving a ten-character string where
					// leading zeros are kept, such as 0048193726.
					for(int i = 0;i<10;i++) {
						stringBuffer.append(""+random.nextInt(10));
					}
					ramdomCode = stringBuffer.toString();
					mActivationCode.setText(ramdomCode);
				}else {
					LogUtil.i("ActivationFragment","使用旧版本预热功能");
					Intent mIntent = new Intent();
					mIntent.setAction("android.intent.action.VIEW");
					String yureUrl = EfunResourceUtil.findStringByName(getAty(), "yureUrl");
					// An empty or missing yureUrl resource falls back to the built-in address. The
					// game code is appended right after it, so the address must end where the code
					// belongs.
					yureUrl = TextUtils.isEmpty(yureUrl)?"https://www.gamesite.example/skipLink/index.html?gameCode=":yureUrl;
					Uri content_url = Uri.parse(yureUrl + EfunResConfiguration.getGameCode(getAty()));
					mIntent.setData(content_url);
					getActivity().startActivity(mIntent);
				}
			}
		});

		mLayout.findViewById(R.id.activation_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPermission();
			}
		});

		localization();
	}

	private void checkPermission() {
		boolean permissionGranted = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (permissionGranted) {
			activation(mActivationCode.getText().toString().trim());
        } else {
			// The first press without permission only shows the dialog, whose continue button
			// makes the request. This press does not call activation itself.
			boolean showed = EfunDatabase.getSimpleBoolean(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED_ACTIVATION);
        	if (showed) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_ACTIVATION);
			} else {
				showPermissionDialog();
				EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED_ACTIVATION, true);
			}
		}
    }

	private void activation(String code) {

		// The code was already trimmed by the caller, so whitespace-only input lands here and no
		// request is sent.
		if(TextUtils.isEmpty(code)){toast(getString("e_twui4_t_activation_empty"));return;}

		String codeType = "0";
		// codeType becomes "1" only when the submitted code equals the generated one exactly.
		// Editing a generated code makes it "0".
		if(code.equals(ramdomCode)){
			//随机生成的code
			codeType = "1";
		}
		String gameCode = EfunResConfiguration.getGameCode(getContext());
		String language = EfunResConfiguration.getSDKLanguage(getContext());
		String timestamp = System.currentTimeMillis()+"";
		// activityCode is the game code with "whitelist" appended, for example game code ab gives
		// abwhitelist.
		String activityCode = gameCode + "whitelist";
		String deviceId = EfunLocalUtil.getLocalAndroidId(getContext());
		String macAddress = EfunLocalUtil.getLocalMacAddress(getContext());
		String imei = EfunLocalUtil.getLocalImeiAddress(getContext());

		// The signature covers only timestamp, code, device id, game code and codeType, joined in
		// that order with no separators. The app key is prefixed, and the whole string is passed
		// to toMd5. Language, mac, imei and activityCode are sent but not signed.
		String sign = timestamp + code + deviceId + gameCode + codeType;
		String appId = EfunResConfiguration.getAppKey(getContext());
		String signature = EfunStringUtil.toMd5(appId + sign, false);

		Map<String,String> map = new HashMap<>();
		map.put("timestamp",timestamp);
		map.put("equipmentCode",deviceId);
		map.put("activaTion", code);
		map.put("gameCode",gameCode);
		map.put("language",language);
		map.put("signature",signature);
		map.put("codeType",codeType);
		map.put("activityCode",activityCode);
		map.put("mac", macAddress);
		map.put("imei", imei);

		RequestBeen requestBeen = new RequestBeen.Builder().preferredDomain(DomainHelper.getLoginPreferredUrl(getContext()))
				.spareDomain(DomainHelper.getLoginSpareUrl(getContext()))
				.interfaceAddr("standard_preheatUsers.shtml")
				.params(map)
				.callback(new RequestCallback() {
					@Override
					public void onError() {
						toast(getString("e_twui4_t_time_out"));
					}
					@Override
					public void onSuccess(String json) {
						LogUtil.logJson("activation", json);
						BaseResponse response = GsonUtil.getGson().fromJson(json, BaseResponse.class);
						// An unparsable reply or one without a code shows the same timeout toast
						// as a network error.
						if(response == null || TextUtils.isEmpty(response.getCode())) {
							toast(getString("e_twui4_t_time_out"));
							return;
						}
						// The server message is shown for every parsed reply, whether or not it
						// counts as success.
						toast(response.getMessage());
						// Codes 1000, 1006 and 2000 count as activated. Any other code leaves the
						// screen open so the user can retry.
						boolean isSuccess = "1000".equals(response.getCode())
								|| "1006".equals(response.getCode())
								|| "2000".equals(response.getCode());
						if (isSuccess) {
							ActivationHelper.alreadyActivation(getContext());
							getFragmentManager().popBackStack();
						}
					}
				}).build();

		HttpRequestClient.newCall(requestBeen, getContext(), HttpRequestClient.Request.POST, false).execute(new String[0]);

	}

	private void localization() {
		// Traditional Chinese keeps the texts from the layout. Every other language replaces the
		// three labels with strings looked up by name.
		if(ResourceUtil.isTraditionalChinese(getContext()))return;

		((TextView)mLayout.findViewById(R.id.activation_label)).setText(getString("e_twui4_activation_code"));
		((TextView)mLayout.findViewById(R.id.activation_receive)).setText(getString("e_twui4_activation_fetch"));
		((ConfirmButton)mLayout.findViewById(R.id.activation_confirm)).setText(getString("e_twui4_enter_game"));
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtil.i("ActivationFragment onRequestPermissionsResult");
		// Other request codes, and an empty result array such as one from a cancelled request, are
		// ignored.
		if (requestCode == PERMISSION_REQUEST_CODE_ACTIVATION && grantResults != null && grantResults.length >= 1) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				activation(mActivationCode.getText().toString().trim());
			} else {
				// A denial shows the dialog again, and its continue button requests once more. The
				// user can repeat this until they choose cancel.
				showPermissionDialog();
            }
        }
    }

	private void showPermissionDialog() {
		final MessageDialog dialog = new MessageDialog(getContext());
		dialog.setMessage(getString("e_twui4_pd_pre_content_activation"));

		dialog.setLeftButton(getString("e_twui4_pd_cancel"), new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setRightButton(getString("e_twui4_pd_goon"), new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_ACTIVATION);
				dialog.cancel();
			}
		});

		dialog.show();
	}
}
