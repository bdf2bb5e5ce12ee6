/*
 * Reads the telephony manager's list of cells and writes the LTE, WCDMA and GSM ones as JSON tower
 * objects. These go into the request MasterLocator sends for network locating. Each kind goes
 * through the same put helper, and the registered flag is added afterwards.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Collects the cell towers the device sees, for network locating.
 */
public class CellInfoProvider {

    /**
     * Null when the service is missing, which leaves the tower array empty.
     */
    private final TelephonyManager telephonyManager;

    public CellInfoProvider(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Puts "cell_towers": [{"radio_type", "mcc", "mnc", "lac", "cid", "signal_strength",
     * "registered"}] for the GSM, WCDMA and LTE cells (empty without permission or cells).
     */
    public void fillCellTowers(JSONObject target) {
        // The array is created first, so the key is written even when reading the cells fails.
        JSONArray towers = new JSONArray();
        try {
            // getAllCellInfo may return null, which also leaves the array empty.
            List<android.telephony.CellInfo> cells = telephonyManager == null ? null : telephonyManager.getAllCellInfo();
            if (cells != null) {
                for (android.telephony.CellInfo cell : cells) {
                    JSONObject tower = new JSONObject();
                    // Cell kinds are checked in this order. Other kinds, such as CDMA, reach the
                    // continue below and add no tower.
                    if (cell instanceof CellInfoLte) {
                        CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                        // For LTE, the tracking area code fills lac and the cell identity fills
                        // cid.
                        put(tower, "lte", id.getMccString(), id.getMncString(), id.getTac(), id.getCi(),
                                ((CellInfoLte) cell).getCellSignalStrength().getDbm());
                    } else if (cell instanceof CellInfoWcdma) {
                        CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                        put(tower, "wcdma", id.getMccString(), id.getMncString(), id.getLac(), id.getCid(),
                                ((CellInfoWcdma) cell).getCellSignalStrength().getDbm());
                    } else if (cell instanceof CellInfoGsm) {
                        CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                        put(tower, "gsm", id.getMccString(), id.getMncString(), id.getLac(), id.getCid(),
                                ((CellInfoGsm) cell).getCellSignalStrength().getDbm());
                    } else {
                        // The cell is skipped before registered is set, so no half-filled tower is
                        // added.
                        continue;
                    }
                    // True for the cell the device is registered on.
                    tower.put("registered", cell.isRegistered());
                    towers.put(tower);
                }
            }
        } catch (SecurityException e) {
            LogUtils.d("CellInfoProvider no permission to read cells");
        } catch (Exception e) {
            LogUtils.log(CellInfoProvider.class, e);
        }
        // A separate try, so a failure to put the array is logged rather than thrown to the
        // caller.
        try {
            target.put("cell_towers", towers);
        } catch (Exception e) {
            LogUtils.log(CellInfoProvider.class, e);
        }
    }

    /**
     * Declared to throw because JSONObject.put throws the checked JSONException, which the
     * caller's catch handles.
     */
    private static void put(JSONObject tower, String radio, String mcc, String mnc, int lac, long cid, int dbm) throws Exception {
        tower.put("radio_type", radio);
        tower.put("mcc", mcc);
        tower.put("mnc", mnc);
        tower.put("lac", lac);
        tower.put("cid", cid);
        tower.put("signal_strength", dbm);
    }
}
