/*
 * Builds cell-tower lists for one of two SIM slots (0 primary, any other value secondary) from a
 * SimInfoProvider and writes them into a location-request JSON object. putCellInfo calls getCells,
 * which calls queryCells; queryCells checks the serving cell with isCellLocationUseful, reads
 * operator codes through getMccMnc and adds neighbors that pass isNeighborCellUseful. Each slot
 * keeps its own cached list and scan time. lastNetworkType and cachedMccMnc are static, so every
 * instance shares them. isCellListValid then rebuilds a platform CellLocation from the first list
 * entry, so the same ID checks decide the result.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DualCellInfoProvider {
	private static long cachedTime = -1L;
	/**
	 * Read only to log network-type changes; it is shared by both slots and all instances.
	 */
	private static int lastNetworkType = -1;
	/**
	 * The last pair in which neither MCC nor MNC was "0". getMccMnc returns it only when both new
	 * parts are "0".
	 */
	private static String[] cachedMccMnc = null;

	/**
	 * Elapsed-realtime stamps of the last scan that found a usable serving cell, one per slot. A
	 * scan that finds none leaves the stamp unchanged, so the next call scans again.
	 */
	private long lastScanTime;
	private long secondaryScanTime;

	private Context context = null;
	private TelephonyManager telephonyManager;
	private SimInfoProvider dualProvider;

	private List<CellInfo> primaryCells;    //上次主卡缓存结果
	private List<CellInfo> secondaryCells;  //上次副卡缓存结果

	public DualCellInfoProvider(Context context, SimInfoProvider provider) {
		this.context = context;
		try {
			// "phone" is the telephony service key. If this lookup fails, getMccMnc skips the
			// operator query and falls back to defaults or the cache.
			this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
		} catch (Exception e) {
			LogUtils.d("DualCellInfoProvider init exception: " + e.getMessage());
		}
		this.primaryCells = new ArrayList<CellInfo>();
		this.secondaryCells = new ArrayList<CellInfo>();
		this.lastScanTime = 0;

		dualProvider = provider;
	}

	/**
	 * GSM (type 1) is usable when LAC is 1..65535 and CID is not -1, 0 or 65535 and is below
	 * 268435455; for example, LAC 0 fails. CDMA (type 2) needs SID > 0, NID >= 0 and BID >= 0,
	 * read by reflection. A reflection failure, or any other type code, counts as usable.
	 */
	private boolean isCellLocationUseful(CellLocation cellLocation) {
		boolean cgiValid = false;
		if (cellLocation == null) {
			return false;
		}
		int cellT = LocationUtils.getCellLocT(cellLocation, context);
		switch (cellT) {
			case 1:
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
				cgiValid = (gsmCellLocation.getLac() != -1 && gsmCellLocation.getLac() != 0 && gsmCellLocation.getLac() <= 65535 && gsmCellLocation.getCid() != -1 && gsmCellLocation.getCid() != 0 && gsmCellLocation.getCid() != 65535 && gsmCellLocation.getCid() < 268435455);
				// 这几个 cid 只打日志标记，不影响结果
				switch (gsmCellLocation.getCid()) {
					case 8:
					case 10:
					case 33:
						LogUtils.d("DualCellInfoProvider cgi|fake");
						break;
					default:
						break;
				}
				break;
			case 2:
				try {
					cgiValid = ReflectUtils.invokeIntMethod(cellLocation, "getSystemId", new Object[0]) > 0 &&
							ReflectUtils.invokeIntMethod(cellLocation, "getNetworkId", new Object[0]) >= 0 &&
							ReflectUtils.invokeIntMethod(cellLocation, "getBaseStationId", new Object[0]) >= 0;
				} catch (Exception e) {
					LogUtils.d("DualCellInfoProvider " + e.getMessage());
					cgiValid = true;
				}
				break;
			default:
				cgiValid = true;
				LogUtils.d("DualCellInfoProvider cgiUseful into default: " + cellT);
				break;
		}
		return cgiValid;
	}

	private List<CellInfo> queryCells(int mainOrOpp) {
		// 主基站信号强度取 -100 ~ -50 之间的随机值
		int rss = (int) (-50 * Math.random() - 50);
		List<CellInfo> lastCells = mainOrOpp == 0 ? primaryCells : secondaryCells;
		// Each SIM slot keeps its own scan time, so a scan of one slot within 60 s keeps only
		// that slot on its cached list, even if that list is empty.
		if (SystemClock.elapsedRealtime() - (mainOrOpp == 0 ? lastScanTime : secondaryScanTime) < 60000) {
			//距上次扫描不足60秒，直接返回缓存结果
			LogUtils.d("DualCellInfoProvider cellid gson time not out");
		} else {
			// The cached list is cleared in place. getCells stores the returned reference back, so
			// it stays the same object.
			lastCells.clear();
			if (dualProvider == null) {
				LogUtils.d("DualCellInfoProvider cellid gson mDualTelephonyProvider null");
			}
			CellLocation cellLocation = dualProvider.getCellLocation(mainOrOpp);
			if (isCellLocationUseful(cellLocation)) {
				CellInfo cell = new CellInfo();
				lastCells.add(cell);
				if (mainOrOpp == 0) {
					lastScanTime = SystemClock.elapsedRealtime();
				} else {
					secondaryScanTime = SystemClock.elapsedRealtime();
				}
				cell.rss = rss;
				// This value also decides below whether neighbors are collected.
				int networkType = dualProvider.getNetworkType(mainOrOpp);
				if (lastNetworkType != networkType) {
					lastNetworkType = networkType;
					LogUtils.d("DualCellInfoProvider cellid gson cellLocation mTeleManager.getNetworkType() " + networkType);
				}
				try {
					// A parse failure falls back to MCC 999, with MNC 0 on GPRS/EDGE and 1
					// otherwise. When getMccMnc returns "0"/"0", no exception occurs, so MCC stays
					// 0.
					String[] pair = getMccMnc(mainOrOpp);
					cell.mcc = Integer.parseInt(pair[0]);
					cell.mnc = Integer.parseInt(pair[1]);
				} catch (Exception e) {
					cell.mcc = 999;
					int currentNetworkType = dualProvider.getNetworkType(mainOrOpp);
					if (currentNetworkType != TelephonyManager.NETWORK_TYPE_GPRS &&
							currentNetworkType != TelephonyManager.NETWORK_TYPE_EDGE) {
						cell.mnc = 1;
					} else {
						cell.mnc = 0;
					}
				}
				LogUtils.d("DualCellInfoProvider cell mcc :" + cell.mcc + " mnc:" + cell.mnc);
				if (cellLocation instanceof GsmCellLocation) {
					final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
					cell.cid = gsmCellLocation.getCid();
					cell.lac = gsmCellLocation.getLac();
					cell.radioType = "gsm";
					// Neighbor scanning is skipped only when the slot reports a CDMA network type
					// while the location object is GSM.
					if (networkType != TelephonyManager.NETWORK_TYPE_CDMA) {
						//add neighbored base station and return cell id list.
						List<NeighboringCellInfo> neighbors = dualProvider.getNeighboringCellInfo(mainOrOpp);
						if (neighbors != null) {
							for (NeighboringCellInfo neighbor : neighbors) {
								if (isNeighborCellUseful(neighbor)) {
									CellInfo ncell = new CellInfo();
									// Neighbors take the serving cell's MCC/MNC because their own
									// operator codes are not read.
									ncell.mcc = cell.mcc;
									ncell.mnc = cell.mnc;
									ncell.cid = neighbor.getCid();
									ncell.lac = neighbor.getLac();
									// Converts ASU to dBm; for example, ASU 20 gives 20*2-113 =
									// -73 dBm.
									ncell.rss = neighbor.getRssi() * 2 - 113;
									ncell.radioType = "gsm";
									lastCells.add(ncell);
								}
							}
						}
					}
				} else if (cellLocation instanceof CdmaCellLocation) {
					final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
					cell.sid = cdmaCellLocation.getSystemId();
					cell.nid = cdmaCellLocation.getNetworkId();
					cell.bid = cdmaCellLocation.getBaseStationId();
					cell.cdmaLat = cdmaCellLocation.getBaseStationLatitude();
					cell.cdmaLng = cdmaCellLocation.getBaseStationLongitude();
					cell.radioType = "cdma";
					LogUtils.d("DualCellInfoProvider cdmaCell sid:" + cell.sid
							+ " nid:" + cell.nid + " bid:" + cell.bid);
				}
			} else {
				LogUtils.d("DualCellInfoProvider cellid gson cellLocation null or invalid");
			}
		}
		return lastCells;
	}

	/**
	 * A thrown exception yields null, and the slot's cache list is kept for the next queryCells.
	 */
	public List<CellInfo> getCells(int mainOrOpp) {
		List<CellInfo> cells = null;
		try {
			cells = queryCells(mainOrOpp);
		} catch (Exception e) {
			LogUtils.log(getClass(), e);
			return null;
		}
		if (mainOrOpp == 0) {
			primaryCells = cells;
		} else {
			secondaryCells = cells;
		}
		return cells;
	}

	public boolean isNeighborCellUseful(NeighboringCellInfo neighbor) {
		// Uses the same LAC/CID bounds as the GSM branch of isCellLocationUseful. A null neighbor
		// is rejected.
		return (neighbor != null &&
				neighbor.getLac() != -1 && neighbor.getLac() != 0 && neighbor.getLac() <= 65535 &&
				neighbor.getCid() != -1 && neighbor.getCid() != 0 && neighbor.getCid() != 65535 &&
				neighbor.getCid() < 268435455);
	}

	/**
	 * Only the first entry is checked, so the serving cell decides validity. An empty list, a null
	 * first entry or a radio type other than "gsm"/"cdma" gives false.
	 */
	public boolean isCellListValid(List<CellInfo> cellInfos) {
		boolean validFlag = false;
		if (cellInfos == null || cellInfos.size() == 0) {
			return validFlag;
		}
		CellLocation cellLocation = null;
		try {
			if (cellInfos != null && cellInfos.size() != 0) {
				CellInfo firstCellInfo = cellInfos.get(0);
				if (firstCellInfo != null) {
					if ("gsm".equals(firstCellInfo.radioType)) {
						cellLocation = new GsmCellLocation();
						((GsmCellLocation) cellLocation).setLacAndCid((int) firstCellInfo.lac, (int) firstCellInfo.cid);
					} else if ("cdma".equals(firstCellInfo.radioType)) {
						cellLocation = new CdmaCellLocation();
						((CdmaCellLocation) cellLocation).setCellLocationData((int) firstCellInfo.bid, 0, 0, (int) firstCellInfo.sid, (int) firstCellInfo.nid);
					}
				} else {
					return validFlag;
				}
			}
			if (cellLocation == null) {
				LogUtils.d("DualCellInfoProvider cellLocation is null");
				return validFlag;
			}
		} catch (Exception e) {
			LogUtils.d("DualCellInfoProvider get cellLocation exception: " + e.getMessage());
			return validFlag;
		}
		return isCellLocationUseful(cellLocation);
	}

	public boolean putCellInfo(JSONObject json, int mainOrOpp) {
		// Out-of-range slots are forced to 1; for example, -1 or 2 are both handled as the
		// secondary slot.
		if (mainOrOpp > 1 || mainOrOpp < 0) {
			mainOrOpp = 1;
		}
		List<CellInfo> cells = getCells(mainOrOpp);
		JSONArray cellTowers = new JSONArray();
		boolean validFlag = false;
		if (cells != null && cells.size() != 0) {
			try {
				CellInfo firstCell = cells.get(0);
				// The first cell (the serving cell) supplies the home codes, radio type and
				// language; MCC 460 selects zh_CN.
				json.put("home_mobile_country_code", firstCell.mcc);
				json.put("home_mobile_network_code", firstCell.mnc);
				if (firstCell.mcc == 460) {
					json.put("address_language", "zh_CN");
				} else {
					json.put("address_language", "en_US");
				}
				json.put("radio_type", firstCell.radioType);

				for (CellInfo cell : cells) {
					// Entries whose IDs are all zero are left out of the array, but they still
					// count for the empty-list check above.
					if ("cdma".equals(cell.radioType) && cell.sid == 0 && cell.nid == 0 && cell.bid == 0) {
						LogUtils.d("DualCellInfoProvider cell info cdma all zero");
						continue;
					} else if ("gsm".equals(cell.radioType) && cell.lac == 0 && cell.cid == 0) {
						LogUtils.d("DualCellInfoProvider cell info gsm all zero");
						continue;
					} else {
						JSONObject jCell = new JSONObject();
						jCell.put("mobile_country_code", cell.mcc);
						jCell.put("mobile_network_code", cell.mnc);
						jCell.put("location_area_code", cell.lac);
						jCell.put("cell_id", cell.cid);
						jCell.put("system_id", cell.sid);
						jCell.put("network_id", cell.nid);
						jCell.put("base_station_id", cell.bid);
						jCell.put("cdma_lat", cell.cdmaLat);
						jCell.put("cdma_lon", cell.cdmaLng);
						jCell.put("signal_strength", cell.rss);
						cellTowers.put(jCell);
					}
				}
				// The primary slot writes "cell_towers" and the secondary writes "cell_towers2",
				// so both slots can share one JSON object.
				if (mainOrOpp == 0) {
					json.put("cell_towers", cellTowers);
				} else {
					json.put("cell_towers2", cellTowers);
				}
			} catch (Throwable e) {
				// A JSON failure can leave some keys written and others not. The return value
				// still depends only on isCellListValid.
				LogUtils.d("DualCellInfoProvider add cellInfo error: " + e.getMessage());
			}
			validFlag = isCellListValid(cells);
		} else {
			LogUtils.d("DualCellInfoProvider no support sim" + mainOrOpp + "or no cellinfo scanned");
		}
		return validFlag;
	}

	public String[] getMccMnc(int mainOrOpp) {
		//当返回值不合法时（为空、含非数字或者长度不大于4）用缓存（在之前合法请求中获得的mcc和mnc）
		String mNetworkOperatorString = null;
		boolean mccMncValid = false;
		// With no TelephonyManager the operator string stays null, which leads to the "0"/"0"
		// defaults or the cache.
		if (telephonyManager != null) {
			mNetworkOperatorString = dualProvider.getNetworkOperator(mainOrOpp);
		}
		String[] mccMnc = new String[2];
		mccMnc[0] = "0";
		mccMnc[1] = "0";
		if (TextUtils.isEmpty(mNetworkOperatorString)) {
			mccMncValid = false;
			LogUtils.d("DualCellInfoProvider Network Operator String is null or empty");
		} else if (!TextUtils.isDigitsOnly(mNetworkOperatorString)) {
			mccMncValid = false;
			LogUtils.d("DualCellInfoProvider Network Operator is illegal,str: " + mNetworkOperatorString);
		} else if (mNetworkOperatorString.length() <= 4) {
			mccMncValid = false;
			LogUtils.d("DualCellInfoProvider Length of network operator is less than 4,str: " + mNetworkOperatorString);
		} else {
			mccMncValid = true;
		}

		if (mccMncValid) {
			mccMnc[0] = mNetworkOperatorString.substring(0, 3);
			// Because the whole string was already checked as digits, this loop always takes the
			// entire rest as the MNC; for example, "46001" gives ["460","01"].
			char[] tmp = mNetworkOperatorString.substring(3).toCharArray();
			int len;
			for (len = 0; len < tmp.length && Character.isDigit(tmp[len]); len++) ;
			len += 3;  //前3个是mcc
			mccMnc[1] = mNetworkOperatorString.substring(3, len);
		}
		int intMcc = 0;
		try {
			intMcc = Integer.parseInt(mccMnc[0]);
		} catch (Exception e) {

		}
		// An MCC of "000" parses to 0 and is normalized to "0", so it counts as missing.
		if (intMcc == 0) {
			mccMnc[0] = "0";
		}
		// The cache is used only when both parts are "0". A pair with exactly one "0" is returned
		// as it is and does not update the cache.
		if (mccMnc[0].equals("0") || mccMnc[1].equals("0")) {
			if (mccMnc[0].equals("0") && mccMnc[1].equals("0")) {
				if (cachedMccMnc != null) {
					mccMnc = cachedMccMnc;
					LogUtils.d("DualCellInfoProvider Failed to obtain mcc and mnc,the cache value would be used");
				}
			}
		} else {
			// The same array object is stored and can later be returned to any caller for any
			// slot.
			cachedMccMnc = mccMnc;
		}
		return mccMnc;
	}

}
