/*
 * Holds one won prize. Its type, logId, name, image and phone number are set when it is built, and
 * the claim details are filled in later through setters: the receiver's name and address, or the
 * lottery account, password and site. It is Serializable so it can travel as an Intent extra, and
 * GetAwardController also stores it as JSON with Gson, matching records by logId.
 */
package com.syrolia.libdrawlottery.entity;

import java.io.Serializable;

/**
 * A won prize, handed to GetAwardActivity as the "award_type" extra and kept as a record once claimed.
 */
public class Award implements Serializable {
    /**
     * A fixed serial version keeps Java serialization from deriving one from the class members, so
     * a compatible change such as adding a field does not make earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** lottery: a lottery account; charge: phone credit; thing: a prize sent by post. */
    public enum AwardType {
        /**
         * Gson stores the constant's name, so renaming a constant leaves earlier records with a
         * type that no longer matches.
         */
        lottery, charge, thing
    }

    private AwardType awardType;
    /**
     * updateAwardRecord uses this key to decide which stored record an award replaces.
     */
    private long logId;
    private String prizeName;
    private String littleImage;
    private String mobileNum;
    private String userName;
    private String address;
    private String account;
    private String password;
    private String lotteryNet;
    private String apkDownloadInfo;

    public Award(AwardType awardType, long logId, String prizeName, String littleImage, String mobileNum) {
        this.awardType = awardType;
        this.logId = logId;
        this.prizeName = prizeName;
        this.littleImage = littleImage;
        this.mobileNum = mobileNum;
    }

    public AwardType getAwardType() {
        return awardType;
    }

    public long getLogId() {
        return logId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getLittleImage() {
        return littleImage;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLotteryNet() {
        return lotteryNet;
    }

    public void setLotteryNet(String lotteryNet) {
        this.lotteryNet = lotteryNet;
    }

    public void setApkDownloadInfo(String apkDownloadInfo) {
        this.apkDownloadInfo = apkDownloadInfo;
    }
}
