/*
 * Describes one request: two base domains, an interface path appended to each, a parameter map and
 * an optional callback. Builder collects these and build() copies them into a RequestBeen, which
 * HttpRequestClient reads through the getters.
 */
package com.talnora.tc.network;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestBeen {

    private String preferredDomain;
    private String spareDomain;
    private String interfaceAddr;
    private RequestCallback callback;
    private Map<String, String> requestParams;


    public RequestBeen(Builder builder) {
        this.interfaceAddr = builder.interfaceAddr;
        this.preferredDomain = builder.preferredDomain;
        this.spareDomain = builder.spareDomain;
        this.callback = builder.callback;
        // The builder's map is handed over by reference, so parameters added to the builder after
        // build() also show up in the built request.
        this.requestParams = builder.body;
    }


    public RequestCallback getCallback() {
        return callback;
    }

    public String getInterfaceAddr() {
        return interfaceAddr;
    }

    public String getPreferredUrl() {
        // The URL is plain concatenation with no separator added: domain D and path
        // closeTipsMessage.shtml give DcloseTipsMessage.shtml, so any slash must be in one of the
        // two parts.
        if (preferredDomain != null) {
            return preferredDomain + interfaceAddr;
        }
        return null;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }


    public String getSpareDomainUrl() {
        if (spareDomain != null) {
            return spareDomain + interfaceAddr;
        }
        return null;
    }


    public static class Builder {
        private String preferredDomain;
        private String spareDomain;
        private String interfaceAddr;
        private RequestCallback callback;
        private Map<String, String> body = new HashMap<>();


        public RequestBeen build() {
            return new RequestBeen(this);
        }


        public RequestBeen.Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }


        public RequestBeen.Builder interfaceAddr(String interfaceAddr) {
            this.interfaceAddr = interfaceAddr;
            return this;
        }


        /**
         * On a duplicate key the first value is kept and the new one dropped.
         */
        public RequestBeen.Builder params(String key, String value) {
            if (!body.containsKey(key)) {
                body.put(key, value);
            }
            return this;
        }


        public RequestBeen.Builder params(Map<String, String> paramsMap) {
            if (paramsMap != null) {
                for (String key : paramsMap.keySet()) {
                    // Unlike the single-pair overload, duplicates are only logged and then
                    // overwritten by putAll, so the last value wins; a null map is ignored.
                    if (body.containsKey(key)) {
                        EfunLogUtil.logE("有重复Key");
                    }
                }

                body.putAll(paramsMap);
            }

            return this;
        }


        public RequestBeen.Builder preferredDomain(String domain) {
            preferredDomain = domain;
            return this;
        }


        public RequestBeen.Builder spareDomain(String domain) {
            spareDomain = domain;
            return this;
        }

    }
}
