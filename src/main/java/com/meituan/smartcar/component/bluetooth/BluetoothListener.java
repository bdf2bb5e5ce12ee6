/*
 * BluetoothManager2 reports connection, command and server results through these calls. onError
 * carries only a message text, used when no order is bound or the device lookup fails.
 */
package com.meituan.smartcar.component.bluetooth;

import android.os.Bundle;

/**
 * Results of car commands that BluetoothManager2 reports to the control screen.
 * onServerResponse: "status" (server accepted) and "message"; onCommandSuccess: "result" ("1" = done) and
 * "message"; onCommandFailure: "errorcode" and "errormsg"; onConnectResult: "code" (-1 = reconnect).
 */
public interface BluetoothListener {
    void onConnectResult(Bundle extra);

    void onCommandSuccess(Bundle extra);

    void onCommandFailure(Bundle extra);

    void onError(String error);

    void onServerResponse(Bundle extra);
}
