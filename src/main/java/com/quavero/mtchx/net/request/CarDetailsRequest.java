/*
 * Bundles the session (userId, token) with the event, vehicle type, company, order type and shop
 * ids for one details lookup.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the details of a vehicle type offered by an event.
 */
public class CarDetailsRequest {
    private String userId;
    private String token;
    private String eventId;
    private String companyVehicleTypeId;
    private String companyId;
    private String orderType;
    private String shopId;

    /**
     * Seven String parameters that only their position tells apart, so callers must follow exactly
     * this order.
     */
    public CarDetailsRequest(String userId, String token, String eventId, String companyVehicleTypeId, String companyId, String orderType, String shopId) {
        this.userId = userId;
        this.token = token;
        this.eventId = eventId;
        this.companyVehicleTypeId = companyVehicleTypeId;
        this.companyId = companyId;
        this.orderType = orderType;
        this.shopId = shopId;
    }
}
