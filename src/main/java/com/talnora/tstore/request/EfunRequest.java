/*
 * Creates an order on the server on a background thread, using fields from an order bean.
 * createOrder() keeps the callback in a field, builds a ten-field request map and posts it to the
 * first address. It falls back to the second address only when the reply is null or empty.
 * readJsonValue() turns a reply into successResult, with the bean now carrying the server's order
 * id, or into errorResult with a code and message. An empty reply from both addresses, or any
 * exception, also ends in errorResult.
 */
package com.talnora.tstore.request;

import android.content.Context;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCreateOrderImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单
 *
 */
@SuppressWarnings("all")
public class EfunRequest extends EfunBaseRequest {

    /**
     * Read each time a callback is due, so destory() silences a request still in flight. A new
     * createOrder() call also replaces it for earlier threads.
     */
    private EfunCreateOrderImpl createOrder = null;

    /**
     * Copies ten bean fields into a fresh map, which is posted unchanged to one or both addresses.
     */
    private Map<String, String> createOrderMap(Context context, OrderBean orderBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", orderBean.getUserId());
        map.put("gameCode", orderBean.getGameCode());
        map.put("productId", orderBean.getProductId());
        map.put("serverCode", orderBean.getServerCode());
        map.put("efunLevel", orderBean.getEfunLevel());
        map.put("creditId", orderBean.getCreditId());
        map.put("moneyType", orderBean.getMoneyType());
        map.put("payFrom", orderBean.getPayFrom());
        map.put("payType", orderBean.getPayType());
        map.put("remark", orderBean.getRemark());
        return map;
    }

    /**
     * 解析json数据
     *
     * @param json
     * @param orderBean
     * @param createOrder
     * @throws JSONException
     */
    private void readJsonValue(String json, OrderBean orderBean,
                               EfunCreateOrderImpl createOrder) throws JSONException {
        // Malformed JSON throws JSONException here, and the caller's catch reports it as
        // RESULT_CREATEORDER_ERROR. Each parsed reply leads to exactly one callback when
        // createOrder is non-null.
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has(RESULT_CODE)) {
            String code = jsonObject.getString(RESULT_CODE);
            //确认调用成功
            if ("0000".equals(code)) {
                // Success needs both result "0000" and a non-empty efunOrderId. For example,
                // {"result":"0000"} alone reports ERROR_JSON_ORDER, and
                // {"result":"0000","efunOrderId":""} reports ERROR_JSON_ORDER_NULL.
                if (jsonObject.has(ORDER_NUMBER)) {
                    String order = jsonObject.getString(ORDER_NUMBER);
                    if (order == null || "".equals(order)) {
                        if (createOrder != null) {
                            createOrder.errorResult(RESULT_CREATEORDER_ERROR,
                                    ERROR_JSON_ORDER_NULL);
                        }
                    } else {
                        // Stored on the bean before successResult, so the callback receives the
                        // same bean with the server's order id. This is the field EfunCustomer's
                        // request map reads as efunOrderId.
                        orderBean.setEfunOrderId(order);
                        if (createOrder != null) {
                            createOrder.successResult(orderBean);
                        }
                    }
                } else {
                    if (createOrder != null) {
                        createOrder.errorResult(RESULT_CREATEORDER_ERROR,
                                ERROR_JSON_ORDER);
                    }
                }
            } else {
                //解析错误信息
                if (jsonObject.has(ERROR_MESSAGE)) {
                    // A present but empty msg is replaced by ERROR_JSON_MSG_NULL, and a missing
                    // msg is reported as ERROR_JSON_MSG.
                    String error = jsonObject.getString(ERROR_MESSAGE);
                    if (error == null || "".equals(error)) {
                        error = ERROR_JSON_MSG_NULL;
                    }
                    if (createOrder != null) {
                        createOrder.errorResult(RESULT_CREATEORDER_ERROR, error);
                    }
                } else {
                    if (createOrder != null) {
                        createOrder.errorResult(RESULT_CREATEORDER_ERROR,
                                ERROR_JSON_MSG);
                    }
                }
            }
        } else {
            // A reply without a result key is reported as ERROR_JSON_CODE.
            if (createOrder != null) {
                createOrder.errorResult(RESULT_CREATEORDER_ERROR,
                        ERROR_JSON_CODE);
            }
        }
    }

    /**
     * 创建订单
     *
     * @param context
     * @param orderBean
     * @param createOrder
     */
    public void createOrder(final Context context,
                             final OrderBean orderBean, final EfunCreateOrderImpl createOrder) {
        // Set before the thread starts, so the worker sees this callback.
        this.createOrder = createOrder;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Inside this block the final parameter createOrder shadows the field. The field
                // is therefore named through EfunRequest.this so that destory() still takes
                // effect.
                if (EfunRequest.this.createOrder != null) {
                    EfunRequest.this.createOrder.beforeRequestInThread();
                }
                try {
                    Map<String, String> map = createOrderMap(context, orderBean);
                    String address = orderBean.getAddress1();
                    // A null address1 throws into the catch block without trying address2.
                    if (!address.endsWith("/")) {
                        address += "/";
                    }
                    String result = HttpRequest.post(address + "onestore_createOrder.shtml", map);
                    EfunRequest.this.pringLog(address + "onestore_createOrder.shtml", map, result);
                    // Only a null or empty reply triggers the second address. An error JSON from
                    // address1 is parsed and reported as it stands.
                    if (result == null ||
                            "".equals(result)) {
                        //拿第二个地址进行调取
                        String address2 = orderBean.getAddress2();
                        if (!address2.endsWith("/")) {
                            address2 += "/";
                        }
                        result = HttpRequest.post(address2 + "onestore_createOrder.shtml", map);
                        EfunRequest.this.pringLog(address2 + "onestore_createOrder.shtml", map, result);
                        // When both addresses reply empty, the error is reported with
                        // RESULT_CREATEORDER_NULL rather than RESULT_CREATEORDER_ERROR.
                        if (result == null || result.equals("")) {
                            if (EfunRequest.this.createOrder != null) {
                                EfunRequest.this.createOrder.errorResult(RESULT_CREATEORDER_NULL,
                                        ERROR_JSON_NULL);
                            }
                        }else{
                            EfunRequest.this.readJsonValue(result, orderBean, EfunRequest.this.createOrder);
                        }
                    } else {
                        EfunRequest.this.readJsonValue(result, orderBean, EfunRequest.this.createOrder);
                    }
                } catch (Exception e) {
                    // Also catches the JSONException from readJsonValue. A null or empty message
                    // falls back to ERROR_EXCEPTION_NULL before it is reported.
                    Log.e("efun", e.getMessage() == null ? ""
                            : e.getMessage());
                    e.printStackTrace();
                    String errormsg = e.getMessage();
                    if (errormsg == null || "".equals(errormsg)) {
                        errormsg = ERROR_EXCEPTION_NULL;
                    }
                    if (EfunRequest.this.createOrder != null) {
                        EfunRequest.this.createOrder.errorResult(RESULT_CREATEORDER_ERROR,
                                errormsg);
                    }
                }
            }
        }).start();
    }

    @Override
    public void destory() {
        // The worker thread keeps running but skips its callbacks once this is null.
        this.createOrder = null;
    }
}
