/*
 * Built empty and filled one setter at a time, so any field the caller skips stays null. Besides
 * the user's id and token it holds a uuid, a fingerprint and the licence fields: name, identity
 * and licence numbers, licence type and three dates. All are plain strings, and nothing here
 * checks their format.
 */
package com.quavero.mtchx.net.request;

/**
 * The identity or driver licence details the user sends for checking.
 */
public class UserDriverLicenseInfoRequest {
    private String userId;
    private String token;
    private String uuid;
    private String fingerprint;
    private String name;
    private String identityNo;
    private String driveLicenseNo;
    private String driveLicenseType;
    /**
     * The three dates are stored exactly as given. issuedate, startDate and endDate are never
     * parsed or compared here, so their order and format are up to the caller.
     */
    private String issuedate;
    private String startDate;
    private String endDate;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setDriveLicenseNo(String driveLicenseNo) {
        this.driveLicenseNo = driveLicenseNo;
    }

    public void setDriveLicenseType(String driveLicenseType) {
        this.driveLicenseType = driveLicenseType;
    }

    public void setIssuedate(String issuedate) {
        this.issuedate = issuedate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
