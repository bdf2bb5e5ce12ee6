/*
 * Holds the identity and driver licence details already on record, read-only, with two photo
 * fields. Compared with OCRMessageBean there is no ocrmessage, the faceImg and backImg fields are
 * added, and the licence type has a different name.
 */
package com.meituan.smartcar.model.response;

/**
 * The identity / driver licence details the user sent earlier, with their photos.
 */
public class UserInfoBean {
    private String name;
    private String identityNo;
    private String driveLicenseNo;
    /**
     * Named idriveLicenseType, so copying from OCRMessageBean.getDriveLicenseType has to be mapped
     * by hand.
     */
    private String idriveLicenseType;
    private String issuedate;
    private String startDate;
    private String endDate;
    private String faceImg;
    private String backImg;

    public String getName() {
        return name;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getDriveLicenseNo() {
        return driveLicenseNo;
    }

    public String getIdriveLicenseType() {
        return idriveLicenseType;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public String getBackImg() {
        return backImg;
    }
}
