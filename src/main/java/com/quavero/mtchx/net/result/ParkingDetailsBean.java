/*
 * Read-only details of one branch. All values are strings, including the id and the coordinates in
 * branchLat and branchLng, so numbers must be parsed before use, and a value that was never filled
 * stays null.
 */
package com.quavero.mtchx.net.result;

/**
 * Details of one branch.
 */
public class ParkingDetailsBean {
    private String branchId;
    private String branchName;
    private String branchAddress;
    private String branchDesc;
    private String branchLat;
    private String branchLng;
    private String imageUrl;

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchDesc() {
        return branchDesc;
    }

    public String getBranchLat() {
        return branchLat;
    }

    public String getBranchLng() {
        return branchLng;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
