/*
 * Holds a bind-count response as six text fields: a status code and message, an email and a phone
 * value, and a separate message for each of those two. Every value, even the code, is a String and
 * stays null when never set.
 */
package com.talnora.tc.network.been;

public class BindCountResponse {

    /**
     * email : user@12345
     * message_email :
     * message_phone :
     * code : 200
     * message : success
     * phone : 123455
     */

    private String email;
    /**
     * Underscored names follow the keys shown in the sample above.
     */
    private String message_email;
    private String message_phone;
    private String code;
    private String message;
    private String phone;

    public String getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_email() {
        return message_email;
    }

    public String getMessage_phone() {
        return message_phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage_email(String message_email) {
        this.message_email = message_email;
    }

    public void setMessage_phone(String message_phone) {
        this.message_phone = message_phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
