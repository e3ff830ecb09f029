/*
 * Mirrors the member info reply as nested beans read from JSON. result holds the token and two
 * branches: userInfo carries the profile, phone, email and guest-bind status, and memberInfo
 * carries the VIP and bind-phone-gift flags. Most fields have only getters. The setters that exist
 * change this object in place, and nothing here sends those changes to the server. A nested bean
 * is null when its JSON object is missing, so callers walk the chain one level at a time.
 */
package com.dalvevo.common.pf.bean;

/**
 * Reply of v2/member_getMemberInfo.shtml: code "1000", the platform token and the user's profile,
 * binds and member status.
 */
public class MemberInfo {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The platform session the person, gift and cs requests send as "token".
         */
        private String token;
        /**
         * Null if the reply has no userInfo object. setUserInfo replaces the whole branch at once.
         */
        private UserInfoBean userInfo;
        private MemberInfoBean memberInfo;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class UserInfoBean {
            private String uid;
            private String username;
            private String icon;
            /**
             * "0" for female; anything else shows the male default picture.
             */
            private String sex;
            /**
             * phoneInfo, emailInfo and statusInfo are separate nested objects, each null when
             * absent, so check each one before reading its flags.
             */
            private PhoneInfoBean phoneInfo;
            private EmailInfoBean emailInfo;
            private StatusInfoBean statusInfo;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getIcon() {
                return icon;
            }

            /**
             * Replaces only the cached icon value, for example after an image upload returns a new
             * url.
             */
            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSex() {
                return sex;
            }

            public PhoneInfoBean getPhoneInfo() {
                return phoneInfo;
            }

            public EmailInfoBean getEmailInfo() {
                return emailInfo;
            }

            public StatusInfoBean getStatusInfo() {
                return statusInfo;
            }

            public static class PhoneInfoBean {
                /**
                 * The getter is named isIsAuthPhone because the field name itself already starts
                 * with "is".
                 */
                private boolean isAuthPhone;
                private String phone;
                /**
                 * Has a setter but no getter, so areaCode can be stored here but cannot be read
                 * back through this class.
                 */
                private String areaCode;

                public boolean isIsAuthPhone() {
                    return isAuthPhone;
                }

                public void setIsAuthPhone(boolean isAuthPhone) {
                    this.isAuthPhone = isAuthPhone;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }
            }

            public static class EmailInfoBean {
                /**
                 * Follows the same "is" prefix naming as isAuthPhone, which is why its getter is
                 * isIsAuthEmail.
                 */
                private boolean isAuthEmail;
                private String email;

                public boolean isIsAuthEmail() {
                    return isAuthEmail;
                }

                public void setIsAuthEmail(boolean isAuthEmail) {
                    this.isAuthEmail = isAuthEmail;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }
            }

            /**
             * isBindEfunAccount: whether a guest ("mac") login has been bound to an own account.
             */
            public static class StatusInfoBean {
                /**
                 * Its getter is isIsBindEfunAccount for the same naming reason. The setter lets
                 * the cached status flip once a bind succeeds.
                 */
                private boolean isBindEfunAccount;

                public boolean isIsBindEfunAccount() {
                    return isBindEfunAccount;
                }

                public void setIsBindEfunAccount(boolean isBindEfunAccount) {
                    this.isBindEfunAccount = isBindEfunAccount;
                }
            }
        }

        public static class MemberInfoBean {
            /**
             * Null when the reply has no memberStatusInfo object, so check it before calling
             * isIsVip or isGetBindPhoneGift.
             */
            private MemberStatusInfoBean memberStatusInfo;

            public MemberStatusInfoBean getMemberStatusInfo() {
                return memberStatusInfo;
            }

            public static class MemberStatusInfoBean {
                /**
                 * Has only a getter, so unlike the user info flags it cannot be changed locally.
                 */
                private boolean isVip;
                /**
                 * Whether the bind-phone gift was already taken.
                 */
                private boolean getBindPhoneGift;

                public boolean isIsVip() {
                    return isVip;
                }

                public boolean isGetBindPhoneGift() {
                    return getBindPhoneGift;
                }
            }
        }
    }
}
