/*
 * Immutable request description assembled through the nested Builder: an interface path, an
 * optional preferred and spare domain, form parameters and a RequestCallback. build copies the
 * builder's fields into a new RequestBean, whose getters join each domain with the interface path
 * to form the full URLs a request task calls.
 */
package com.meldaro.twplatform.http;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestBean {

    private String interfaceAddr;
    private String preferredDomain;
    private String spareDomain;
    private Map<String, String> requestParams;
    private RequestCallback callback;

    public RequestBean(Builder builder) {
        interfaceAddr = builder.interfaceAddr;
        preferredDomain = builder.preferredDomain;
        spareDomain = builder.spareDomain;
        // The builder's map is assigned, not copied, so params added to the same builder after
        // build also appear in this bean.
        requestParams = builder.body;

        callback = builder.callback;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public String getInterfaceAddr() {
        return interfaceAddr;
    }

    /**
     * Plain concatenation, for example "<pf>/" plus "v2/member_getMemberInfo.shtml"; returns null
     * when no preferred domain was set.
     */
    public String getPreferredUrl() {
        String preferredUrl = null;
        if (preferredDomain != null) {
            preferredUrl = preferredDomain + interfaceAddr;
        }
        return preferredUrl;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public String getSpareDomainUrl() {
        String spareUrl = null;
        if (spareDomain != null) {
            spareUrl = spareDomain + interfaceAddr;
        }
        return spareUrl;
    }

    public static class Builder {
        private String interfaceAddr;
        private String preferredDomain;
        private String spareDomain;
        private Map<String, String> body = new HashMap<>();

        private RequestCallback callback;

        public RequestBean build() {
            return new RequestBean(this);
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder interfaceAddr(String interfaceAddr) {
            this.interfaceAddr = interfaceAddr;
            return this;
        }
        /**
         * When a key is already present, the first value is kept and this call is ignored.
         */
        public Builder params(String key, String value) {
            if (!body.containsKey(key)) {
                body.put(key, value);
            }
            return this;
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                Iterator iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Duplicates are only logged here; putAll then overwrites them, so with a
                    // whole map the new values win, unlike the single-key overload.
                    if (body.containsKey(key)) {
                        EfunLogUtil.logE("有重复Key");
                    }
                }

                body.putAll(params);
            }
            return this;
        }

        public Builder preferredDomain(String preferredDomain) {
            this.preferredDomain = preferredDomain;
            return this;
        }

        public Builder spareDomain(String spareDomain) {
            this.spareDomain = spareDomain;
            return this;
        }
    }
}
