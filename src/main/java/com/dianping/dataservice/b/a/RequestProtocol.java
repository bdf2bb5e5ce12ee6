/*
 * Typed request mapping its public type code to a scheme name.
 */
package com.dianping.dataservice.b.a;

public class RequestProtocol extends TypedRawRequest {

    public int type;

    /**
     * Reads this class's own field, not the superclass type fixed at 0; unlisted codes give "?".
     */
    public String getScheme() {
        switch (type) {
            case 0:
                return "http";
            case 8:
                return "https";
            case 1:
                return "tunnel";
            case 2:
                return "utn";
            case 4:
                return "wns";
            default:
                return "?";
        }
    }

    protected RequestProtocol() {
        super(0, null, null, null);
    }

}
