package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Reply of cdkg/get.shtml, the platform's switch config: code "e1000" and the menus. A menu's url
 * is the page it opens (id "4" activity, "5" gift, "6" purchase); its subList switches the tabs of
 * a screen (ids "1-x" the person tabs, "3-x" the customer service tabs). A tab shows when vis is
 * on and it is not a process item, or dVis is on.
 */
public class CdkgBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean dVis;
        private List<SubListBean> menuInfo;

        public boolean isDVis() {
            return dVis;
        }

        public List<SubListBean> getMenuInfo() {
            return menuInfo;
        }

        public static class SubListBean {
            private String id;
            private String url;
            private List<SubListBeanX> subList;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public List<SubListBeanX> getSubList() {
                return subList;
            }

            public static class SubListBeanX {
                private String id;
                private boolean vis;
                private boolean process;

                public String getId() {
                    return id;
                }

                public boolean isVis() {
                    return vis;
                }

                public boolean isProcess() {
                    return process;
                }
            }
        }
    }
}
