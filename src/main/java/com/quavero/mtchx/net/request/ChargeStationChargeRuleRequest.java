/*
 * Single-field holder; the station code is stored as given, without checks.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the fee rules of one charging station.
 */
public class ChargeStationChargeRuleRequest {
    private String chargeStationCode;

    public ChargeStationChargeRuleRequest(String chargeStationCode) {
        this.chargeStationCode = chargeStationCode;
    }
}
