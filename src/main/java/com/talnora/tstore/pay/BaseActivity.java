/*
 * Base activity for the store payment screens. It shows the progress dialog and alerts, checks the
 * manifest meta-data and the configured key, and builds the shared OrderBean. It reports the
 * outcome to the registered wallet listeners. The success path of finishPaymentCallback reads
 * bean, so initOrderBean must have run before a successful purchase is reported. The failure exits
 * (back key, failed checks, installer dialog closed) each report failure and then finish the
 * activity.
 */
package com.talnora.tstore.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunReportService;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.pay.click.EfunAlertClick;
import com.talnora.tstore.util.OnstoreAppInstaller;
import com.onestore.iap.api.PurchaseData;

import java.io.File;
import java.util.List;
import java.util.Vector;

class BaseActivity extends Activity {
	/**
	 * 提示转圈
	 */
	private ProgressDialog pd;
	/**
	 * 基础参数bean
	 */
	protected OrderBean bean = null;
	@Deprecated
	protected String aid;
	/**
	 * Reads the integer meta-data "iap:api_version" and accepts only the value 5. A missing key
	 * reads as 0, and any exception (for example a null metaData bundle) is caught, so both give
	 * false.
	 */
	private boolean testApplicationMetaData() {
		int api_version = 0;
        try {
            ApplicationInfo ai =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            api_version = bundle.getInt("iap:api_version");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (api_version != 5) {
            return false;
        } else {
            return true;
        }
	}

	/**
	 * Runs on the UI thread and renders the message as HTML. The close button and a cancel (back
	 * key) both dismiss the dialog and then call click.click(), so click must not be null.
	 */
	public void alert(final String message, final EfunAlertClick click) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(BaseActivity.this).setMessage(Html.fromHtml(message))
				.setNegativeButton("닫기", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						click.click();
					}

				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (dialog != null) {
							dialog.dismiss();
						}
						click.click();
					}
				}).create().show();
			}
		});
	}
	/**
	 * Each failed check reports failure to the listeners and closes the activity. finish() does
	 * not return from this method, so the later checks still run.
	 */
	protected void checkProductAndManifest() {
		if (!testApplicationMetaData()) {
            Toast.makeText(this,
            		"AndroidMainfest.xml.必须要有名字为iap:api_version的mate-date并且value为5!",
            		Toast.LENGTH_LONG).show();
            finishPaymentCallback(false, null);
            finish();
		}
		String key  = getLocalString("efunOstoreKey", "");
		if (key == null || "".equals(key)) {
			Log.e("efun", "请配置baseKey");
			finishPaymentCallback(false, null);
			finish();
		}
		Log.i("efun", "this.getChangingConfigurations()=="+this.getChangingConfigurations());
	}

	/**
	 * Any earlier progress dialog is dismissed first so only one is tracked in pd. The dialog can
	 * be cancelled with back but not by touching outside it, and cancellation goes to listener.
	 * Creation errors are logged, not thrown.
	 */
	protected void createDialog(int id, DialogInterface.OnCancelListener listener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(this);
			pd.setMessage(getString(id));
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(listener);
			pd.show();
		} catch (Exception e) {
			Log.e("efun", "BaseActivity ProgressDialog create Exception:" + e.getMessage());
			e.printStackTrace();
		}

	}
	/**
	 * Same as the resource-id overload, but takes the message text directly.
	 */
	protected void createDialog(String id, DialogInterface.OnCancelListener listener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(this);
			pd.setMessage(id);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(listener);
			pd.show();
		} catch (Exception e) {
			Log.e("efun", "BaseActivity ProgressDialog create Exception:" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Posted to the UI thread. It dismisses the dialog only when one exists and is showing, so
	 * calling it repeatedly is harmless.
	 */
	protected void dismissDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				} catch (Exception e) {
					Log.e("efun", "BaseActivity ProgressDialog dismiss Exception:" + e.getMessage());
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Listeners are walked from last to first. On success with a non-empty list, each listener
	 * gets one efunWallet call per purchase: payload as order id, amounts and credit from bean,
	 * product from the purchase. For example, 2 listeners and 3 purchases give 6 calls. Success
	 * with a null or empty list, or any failure, gives one efunError per listener.
	 */
	protected void finishPaymentCallback(final boolean isSuccess, final List<PurchaseData> purchaseDataLIst) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Vector<EfunReportListener> walletListeners = EfunReportService.getInstance().getWalletListeners();
				Log.i("efun", "回调监听个数:" + walletListeners.size() + " 储值品项个数："+(purchaseDataLIst == null ? "0" : purchaseDataLIst.size()));
				for (int i = walletListeners.size() - 1; i >= 0; i--) {
					EfunReportListener wallet = walletListeners.get(i);
					if (isSuccess) {
						if (purchaseDataLIst != null && purchaseDataLIst.size() > 0) {
							for (int j = 0; j < purchaseDataLIst.size(); j++) {
								PurchaseData purchaseData = purchaseDataLIst.get(j);
								wallet.efunWallet(purchaseData.getDeveloperPayload(), bean.getPayMoney(), bean.getPayStone(), bean.getCreditId(), bean.getRemark(),purchaseData.getProductId(), null, null);
							}
						} else {
							wallet.efunError();
						}
					} else {
						wallet.efunError();
					}
				}
				// Clearing the list makes each registration receive at most one result; a second
				// call finds no listeners.
				walletListeners.clear();
			}
		});
	}

	/**
	 * A resource that is missing or empty is treated alike and yields defaultValue.
	 */
	protected String getLocalString(String key, String defaultValue) {
		String value = EfunResourceUtil.findStringByName(this, key);
		if (value == null || "".equals(value)) {
			return defaultValue;
		}
		return value;
	}

	protected String getOnestoreKey() {
		String key  = getLocalString("efunOstoreKey", "");
		return key;
	}

	/**
	 * Returns 0 only when external storage is mounted and Korea/test.xml exists on it. Every other
	 * case, including an exception, returns 1.
	 */
	protected int getTestFile() {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().toString() + "/Korea/test.xml";
			try {
				File file = new File(path);
				if (file.exists()) {
					return 0;
				}
			} catch (Exception e) {
			}
		}
		return 1;
	}

	/**
	 * Creates a new bean each time, so any order fields set earlier are lost.
	 */
	protected void initOrderBean(String address1, String address2) {
		bean = new OrderBean();
		bean.setGameCode(EfunResConfiguration.getGameCode(this));
		bean.setAddress1(address1);
		bean.setAddress2(address2);
		bean.setPackageName(getPackageName());
	}

	/**
	 * Back reports failure and closes the activity, and it consumes the event so the default back
	 * handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishPaymentCallback(false, null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Closing the install/update dialog counts as a failed payment and ends the activity.
     */
    protected void updateOrInstallOneStoreService() {
		OnstoreAppInstaller.updateOrInstall(this, new OnstoreAppInstaller.DialogCloseCallback() {
			@Override
			public void close() {
		    	finishPaymentCallback(false, null);
		        finish();
			}
		});

    }
}
