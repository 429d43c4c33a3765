package com.syrolia.libdrawlottery.entity;

/**
 * Reply of GetLottery: the lottery account handed out for a lottery award.
 */
public class Lottery {
    private String username;
    private String password;
    private String url;
    private String apkItemDto;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }

    public String getApkItemDto() {
        return apkItemDto;
    }
}
