/*
 * A plain holder for a licence recognition result. Each setter stores its value as given, without
 * parsing, trimming or checking, and the matching getter returns it unchanged, so a date in an odd
 * format passes through as text.
 */
package com.meituan.smartcar.model.response;

/**
 * Holds the fields read from a driving licence recognition response. All values, dates included,
 * are kept as strings exactly as they arrive, and each field is null until it is set.
 */
public class OCRMessageBean implements BaseBean {

    private String ocrmessage;
    /**
     * startDate, endDate and issuedate are separate strings; nothing here relates them to each
     * other or checks their order.
     */
    private String startDate;
    private String name;
    private String issuedate;
    private String endDate;
    private String driveLicenseType;
    /**
     * identityNo and driveLicenseNo are kept as strings, so leading zeros and letters survive as
     * sent.
     */
    private String identityNo;
    private String driveLicenseNo;

    public String getDriveLicenseNo() {
        return driveLicenseNo;
    }

    public String getDriveLicenseType() {
        return driveLicenseType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public String getName() {
        return name;
    }

    public String getOcrmessage() {
        return ocrmessage;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Every setter accepts null, which puts the field back in its starting state.
     */
    public void setDriveLicenseNo(String driveLicenseNo) {
        this.driveLicenseNo = driveLicenseNo;
    }

    public void setDriveLicenseType(String driveLicenseType) {
        this.driveLicenseType = driveLicenseType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setIssuedate(String issuedate) {
        this.issuedate = issuedate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcrmessage(String ocrmessage) {
        this.ocrmessage = ocrmessage;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


}
