/*
 * Posts the details of a completed store purchase to the server on a background thread. customer()
 * stores the callback in a shared field and starts a CustomerThread. The thread builds the request
 * map from the order bean and posts it to the bean's first address, and to the second address only
 * when the first reply is null or empty. The outcome becomes one successResult or errorResult on
 * the stored callback, preceded by beforeRequestInThread, unless destory() has cleared the field.
 */
package com.talnora.tstore.request;

import android.content.Context;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将发放游戏币的数据发送给efun的服务器
 *
 */
@SuppressWarnings("all")
public class EfunCustomer extends EfunBaseRequest {
    /**
     * Shared by every thread this instance starts. Each call to customer() replaces it and each
     * callback site reads it afresh, so destory() or a newer call changes where running requests
     * report.
     */
    public EfunCustomerImpl customerImpl = null;

    /**
     * 生成请求的参数
     *
     * @param orderBean
     * @return
     */
    private synchronized Map<String, String> createCustomer(OrderBean orderBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("efunOrderId", orderBean.getEfunOrderId());
        map.put("tstoreOrderId", orderBean.getTstoreOrderId());
        map.put("packageName", orderBean.getPackageName());
        map.put("purchaseId", orderBean.getPurchaseId());
        map.put("purchaseTime", orderBean.getPurchaseTime());
        map.put("productId", orderBean.getProductId());
        return map;
    }

    /**
     * 通知服务器发放游戏币
     * @param context
     * @param orderBean
     * @param customerImpl
     */
    public synchronized void customer(final Context context,
                                      final OrderBean orderBean, EfunCustomerImpl customerImpl) {
        this.customerImpl = customerImpl;
        // Returns right away, because the HTTP work runs on a new thread. Every callback therefore
        // arrives off the caller's thread.
        CustomerThread thread=new CustomerThread(orderBean);
        new Thread(thread).start();
    }


    class CustomerThread implements Runnable{

        private OrderBean bean ;
        /**
         * @param orderBean
         */
        public CustomerThread(OrderBean orderBean) {
            bean = orderBean;
        }


        @Override
        public void run() {
            // Runs on the worker thread before any network access.
            if (customerImpl != null) {
                customerImpl.beforeRequestInThread();
            }
            // 先用地址1请求，返回为空时再用地址2请求
            for(int i=0 ;i<2;i++){
                try {
                    String address = null ;
                    if(i==0){
                        address = bean.getAddress1();
                    }else{
                        address = bean.getAddress2();
                    }
                    // A null address throws here. The catch block then reports it as
                    // RESULT_CREATEORDER_ERROR.
                    if(!address.endsWith("/")){
                        address+="/";
                    }
                    address+="onestore_callbackBySDK.shtml";
                    Map<String, String> map = createCustomer(bean);
                    String result = HttpRequest.post(address,map);
                    pringLog(address, map,result);
                    // Only an empty reply moves on. With i == 0 nothing returns, so the loop posts
                    // the same map to address2. With i == 1 it reports RESULT_CUSTOMER_ERROR with
                    // ERROR_JSON_NULL.
                    if (result == null ||
                            result.equals("")) {
                        EfunLogUtil.logI("调用发放游戏币接口返回值为null");
                        if (i!=0) {
                            if (customerImpl != null) {
                                customerImpl.errorResult(RESULT_CUSTOMER_ERROR,
                                        ERROR_JSON_NULL);
                            }
                            return;
                        }
                    }else{
                        // A reply that is not valid JSON throws into the catch block. Every parsed
                        // reply ends the loop, so an error answer from address1 is never sent on
                        // to address2.
                        JSONObject jsonObject = 	new JSONObject(result);
                        if(jsonObject.has(RESULT_CODE)){
                            String code = jsonObject.getString(RESULT_CODE);
                            //确认调用成功
                            if("0000".equals(code)){
                                if(customerImpl!=null){
                                    customerImpl.successResult(bean);
                                }
                                return ;
                            }else{
                                //解析错误信息
                                if(jsonObject.has(ERROR_MESSAGE)){
                                    String error = jsonObject.getString(ERROR_MESSAGE);
                                    if(error==null||"".equals(error)){
                                        error = ERROR_JSON_MSG_NULL;
                                    }
                                    if(customerImpl!=null){
                                        customerImpl.errorResult(RESULT_CUSTOMER_ERROR, error);
                                    }
                                }else{
                                    if(customerImpl!=null){
                                        customerImpl.errorResult(RESULT_CUSTOMER_ERROR, ERROR_JSON_MSG);
                                    }
                                }
                                return ;
                            }
                        }else{
                            if(customerImpl!=null){
                                customerImpl.errorResult(RESULT_CUSTOMER_ERROR, ERROR_JSON_CODE);
                            }
                            //退出循环
                            return ;
                        }
                    }

                } catch (Exception e) {
                    Log.e("efun", "请求发送游戏币失败"+e.getMessage());
                    e.printStackTrace();
                    // Exceptions are reported under RESULT_CREATEORDER_ERROR, not
                    // RESULT_CUSTOMER_ERROR. A null or empty exception message falls back to
                    // ERROR_EXCEPTION_NULL.
                    String errormsg = e.getMessage();
                    if (errormsg == null || "".equals(errormsg)) {
                        errormsg = ERROR_EXCEPTION_NULL;
                    }
                    if (customerImpl != null) {
                        customerImpl.errorResult(RESULT_CREATEORDER_ERROR,
                                errormsg);
                    }
                    return;
                }

            }

        }

    }

    @Override
    public void destory() {
        // A thread already running keeps going but skips every later callback.
        this.customerImpl = null;
    }

}
