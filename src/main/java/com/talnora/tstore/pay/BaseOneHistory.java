/*
 * Handles store purchases left unconsumed. historyPurchase asks the store for past purchases
 * (request 1101), and historyPurchaseCheck sends each one to the payment server through
 * EfunCustomer. The server result then triggers historyCustomer, which consumes that purchase at
 * the store (request 1103), whether the server call succeeded or failed. onDestroy releases the
 * request helper and the callback.
 */
package com.talnora.tstore.pay;

import android.util.Log;

import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;
import com.talnora.tstore.request.EfunCustomer;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

public abstract class BaseOneHistory extends BaseOneInit {
	private EfunCustomer customer = new EfunCustomer();
	/**
	 * Both outcomes lead to consumption. Success consumes the purchase carried on the bean that
	 * the server call returned. Error dismisses the progress dialog and consumes the purchase held
	 * by the activity's own bean field.
	 */
	private EfunCustomerImpl customerImpl = new EfunCustomerImpl() {
		
		@Override
		public void successResult(OrderBean bean) {
	        historyCustomer(bean.getPurchaseData());
		}
		
		@Override
		public void errorResult(int statusCode, String body) {
			dismissDialog();
			Log.e("efun", "历史购买发币失败："+body);
	        historyCustomer(BaseOneHistory.this.bean.getPurchaseData());
		}
		
		@Override
		public void beforeRequestInThread() {
		}
	};
	
	/**
	 * Posts the consume request to the UI thread with code 1103; the store's answer arrives in
	 * onestoreImpl.
	 */
	@Override
	protected synchronized void historyCustomer(final PurchaseData purchaseData) {
		Log.i("efun", "onestore历史购买消费");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
		    	osRequest.cunsume(1103, mPurchaseClient, purchaseData, onestoreImpl);				
			}
		});

	}

	/**
	 * Posts the store history query to the UI thread with code 1101; its result comes back through
	 * onestoreImpl.
	 */
	@Override
	protected void historyPurchase() {
		Log.i("efun", "onestore历史购买检测");
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
		    	osRequest.checkHistory(1101, BaseOneHistory.this.mPurchaseClient, onestoreImpl);				
			}
		});

	}

	/**
	 * For each purchase, builds a fresh bean with the activity's addresses and package name plus
	 * that purchase's ids, time and data, and sends it to the server. An empty list sends nothing.
	 */
	@Override
	protected void historyPurchaseCheck(final List<PurchaseData> purchases) {
		Log.i("efun", "进行历史购买服务端检测");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < purchases.size(); i++) {	    	
			        PurchaseData purchaseData = purchases.get(i);
			        OrderBean obean = new OrderBean();
			        obean.setAddress1(bean.getAddress1());
			        obean.setAddress2(bean.getAddress2());
			        obean.setPackageName(bean.getPackageName());
			        obean.setEfunOrderId(purchaseData.getDeveloperPayload());
			        obean.setTstoreOrderId(purchaseData.getOrderId());
			        obean.setPurchaseId(purchaseData.getPurchaseId());
			        obean.setPurchaseTime(purchaseData.getPurchaseTime()  + "");
			        obean.setProductId(purchaseData.getProductId());
			        obean.setPurchaseData(purchaseData);
		        	customer.customer(BaseOneHistory.this, obean, customerImpl);
				}
			}

		});
	}
	
	/**
	 * Releases the request helper after the superclass teardown and drops both references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.customer.destory();
		this.customer = null;
		this.customerImpl = null;
	}
	
}
