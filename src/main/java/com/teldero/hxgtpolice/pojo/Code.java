package com.teldero.hxgtpolice.pojo;

/**
 * Verify code as the server sends it; createtime is in seconds.
 */
public class Code {

    private String code;
    private String phone;
    private long createtime;

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreatetime() {
        return createtime;
    }
}
