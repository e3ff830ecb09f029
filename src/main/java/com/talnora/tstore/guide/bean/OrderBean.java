/*
 * Mutable order record passed through the payment steps. BaseActivity.initOrderBean fills in the
 * game code, both server addresses and the package name, product selection then sets productId,
 * and the purchase-history check builds one bean per store purchase from its PurchaseData. All
 * fields are plain strings (plus one PurchaseData) with unvalidated getters and setters.
 * moneyType, payFrom and payType start with defaults that stay in place unless a setter overwrites
 * them.
 */
package com.talnora.tstore.guide.bean;

import com.onestore.iap.api.PurchaseData;

import java.io.Serializable;

/**
 * 订单中需要填写的参数
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;// 用户的userid
	private String serverCode;// 游戏中传入的服务器编号
	private String gameCode;// 游戏中传入gamecode
	private String payMoney;// 支付金额
	/**
	 * Only this field, payFrom and payType have initial values, so a bean built with no setter
	 * calls still reports "KRW", "efun" and "SDK" while every other getter returns null.
	 */
	private String moneyType = "KRW";// 货币种类
	private String payStone;// 支付虚拟币
	private String purchaseId;
	private String creditId;// 道具ID
	private String remark;// 扩展字段
	private String address1;// 订单创建地址
	private String address2;
	/**
	 * In the history flow this receives the purchase's developer payload, which is how a store
	 * purchase is matched back to its own order.
	 */
	private String efunOrderId;// 订单号
	private String payFrom = "efun";// 支付来源
	private String payType="SDK";
	private String packageName;
	private String productId;
	private String efunLevel;
	/**
	 * Order id assigned by the store, copied from PurchaseData.getOrderId() in the history check.
	 */
	private String tstoreOrderId;
	/**
	 * Stored as text; the history check turns the store's numeric purchase time into a string by
	 * concatenation.
	 */
	private String purchaseTime;
	/**
	 * Raw store purchase kept on the bean so a later server-result callback can consume that same
	 * purchase.
	 */
	private PurchaseData purchaseData;
	
	@Override
	public Object clone() {
		OrderBean bean = null;
		try {
			bean = (OrderBean) super.clone();
		} catch (Exception e) {
		}
		return bean;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCreditId() {
		return creditId;
	}

	public String getEfunLevel() {
		return efunLevel;
	}

	public String getEfunOrderId() {
		return efunOrderId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPayFrom() {
		return payFrom;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public String getPayStone() {
		return payStone;
	}

	public String getPayType() {
		return payType;
	}

	public String getProductId() {
		return productId;
	}

	public PurchaseData getPurchaseData() {
		return purchaseData;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getServerCode() {
		return serverCode;
	}

	public String getTstoreOrderId() {
		return tstoreOrderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public void setEfunLevel(String efunLevel) {
		this.efunLevel = efunLevel;
	}

	/**
	 * The argument is discarded and no field changes, so nothing can read this value back.
	 */
	@Deprecated
	public void setEfunRole(String efunRole) {
	}

	public void setEfunOrderId(String efunOrderId) {
		this.efunOrderId = efunOrderId;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPayFrom(String payFrom) {
		this.payFrom = payFrom;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public void setPayStone(String payStone) {
		this.payStone = payStone;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * The price is discarded; the amount that callbacks report comes only from payMoney.
	 */
	@Deprecated
	public void setProjectPrice(int projectPrice) {
	}

	public void setPurchaseData(PurchaseData purchaseData) {
		this.purchaseData = purchaseData;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public void setTstoreOrderId(String tstoreOrderId) {
		this.tstoreOrderId = tstoreOrderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}
}
