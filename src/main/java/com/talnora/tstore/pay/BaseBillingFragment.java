/*
 * Abstract payment activity that prepares everything in onCreate. It asks the subclass for product
 * ids, checks the manifest and key, and resolves the two payment server addresses, trying the
 * dynamic URL bean first and falling back to string resources. It then builds the order bean, lets
 * the subclass fill in order values, and starts the store service with the configured key. Payment
 * starts by product index, either through startPayment or a ClickListener. Both check the network
 * first, and both record the chosen product id on the bean before calling paymentStart.
 */
package com.talnora.tstore.pay;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.tstore.guide.bean.OrderBean;

public abstract class BaseBillingFragment extends BaseOnePayment {
	private String address1;
	private String address2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content view is set, which is why this
		// comes right after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs first so pIds is filled before any payment can index into it.
		setProductMessage();
		checkProductAndManifest();
		try {
			UrlBean bean = EfunDynamicUrl.getUrlBean(this);
			if (bean != null) {
				// Both dynamic URLs must be non-empty. If only one is, neither is taken, and the
				// finally block loads both from resources.
				if (bean.getEfunPayPreferredUrl() != null && !bean.getEfunPayPreferredUrl().equals("")
						&& bean.getEfunPaySpareUrl() != null && !bean.getEfunPaySpareUrl().equals("")) {
					address1 = bean.getEfunPayPreferredUrl();
					address2 = bean.getEfunPaySpareUrl();
					Log.i("efun", "................\nts创建订单 动态域名加载成功");
				}
			}
		} catch (Exception e) {
			Log.i("efun", "................\nts创建订单 读取动态域名出错");
		} finally {
			// 动态域名不可用时使用xml中配置的域名
			if (address1 == null) {
				address1 = getResources().getString(
						EfunResourceUtil.findStringIdByName(this, "efunPayPreferredUrl"));
				address2 = getResources().getString(
						EfunResourceUtil.findStringIdByName(this, "efunPaySpareUrl"));
				Log.i("efun", "................\nts创建订单 加载xml中的域名");
			}
		}
		// Addresses are final at this point; the bean has to exist before setBundleValue writes
		// its order fields into it.
		initOrderBean(address1, address2);
		// 进行各个bundle参数的设置
		setBundleValue();
		// Key comes from the "efunOstoreKey" string resource, and is "" when not configured.
		initOneStoreService(getOnestoreKey());
	}
	
	protected abstract boolean isDeveloper();
	/**
	 * 设置各种订单值
	 */
	protected abstract void setBundleValue();

	/**
	 * productId is an index into pIds, not a product id. With pIds {"a","b"}, an index of 1 stores
	 * "b". An index outside the array throws.
	 */
	protected void setOrderMessage(OrderBean bean, int productId) {
		bean.setProductId(pIds[productId]);// index参数表示传送哪一个订单消息
	}

	/**
	 * 设置各个购买产品的相关信息;pids
	 */
	protected abstract void setProductMessage();

	protected String[] pIds = null;

	/**
	 * Without a network this reports failure to the listeners and closes the activity; otherwise
	 * it selects the product and begins payment.
	 */
	protected void startPayment(int productId) {
		if (!EfunLocalUtil.isNetworkAvaiable(this)) {
			Toast.makeText(this, EfunResourceUtil.findStringIdByName(this, "efun_network_error_message"), Toast.LENGTH_SHORT).show();
			finishPaymentCallback(false, null);
			finish();
			return;
		}
		setOrderMessage(bean, productId);
		// 开始调用支付步骤
		paymentStart();
	}
	
	/**
	 * Records the product id only and does not call paymentStart.
	 */
	protected void startPayment(String productId) {
		bean.setProductId(productId);
	}

	/**
	 * Click handler bound to a product index. Unlike startPayment(int), a missing network only
	 * shows a toast: the activity stays open and no failure is reported.
	 */
	public class ClickListener implements OnClickListener {
		private int index;

		public ClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (!EfunLocalUtil.isNetworkAvaiable(BaseBillingFragment.this)) {
				Toast.makeText(BaseBillingFragment.this,
						EfunResourceUtil.findStringIdByName(BaseBillingFragment.this, "efun_network_error_message"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			setOrderMessage(bean, index);
			// 开始调用支付步骤
			paymentStart();
		}
	}
}
