package com.teldero.hxgtpolice.pojo;

/**
 * Camera token; expireTime is in milliseconds.
 */
public class MonitorToken {

    private String accessToken;
    private long expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
