/*
 * Single-field holder; the station code is stored as given, without checks.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the charging piles of one charging station.
 */
public class ChargeStakeListRequest {
    private String chargeStationCode;

    public ChargeStakeListRequest(String chargeStationCode) {
        this.chargeStationCode = chargeStationCode;
    }
}
