/*
 * Estimates a position offline by binary-searching prebuilt binary tables in the app's
 * files/offline directory for the visible cell towers and Wi-Fi access points, then combining the
 * matches. getOfflineLocation picks table files by the geohash of a rough lat/lon and searches
 * once per observation. Cells go through getCellLocation, which dispatches to searchGsmBin or
 * searchCdmaBin, and Wi-Fi goes through searchWifiBin. buildLocation turns each matching 16-byte
 * record into a Location, and these are fed as samples to OfflineLocator. Every table uses the
 * same layout: an 8-byte train time at offset 5, then records from offset 13 up to four bytes
 * before the end. The estimate is also appended to OfflineLog.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.CellInfo;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class OfflineSeek {

	private static OfflineSeek instance = null;
	private Context context;
	/**
	 * Static and shared by all callers. It only ever holds fixes that passed
	 * LocationUtils.locCorrect.
	 */
	private static MtLocation lastLocation = null;


	private OfflineSeek(Context ctx) {
		context = ctx;
	}

	/**
	 * Binary-searches the Wi-Fi table for the scan's BSSID, so records must be sorted by the MAC
	 * in bytes 0-5, compared as a number. Returns null if the layout check fails, no match is
	 * found within 26 probes, or any I/O or parse error occurs.
	 */
	private Location searchWifiBin(ScanResult scanResult, String binPath) {
		try (RandomAccessFile file = new RandomAccessFile(binPath, "r")) {
			// Records start right after the 8-byte train time that getTrainTime reads at offset 5.
			// The last 4 bytes of the file are outside the record area.
			long leftPos = 13;
			long rightPos = file.length() - 4;
			// The record area is the file length minus 17 (4 + 1 + 8 + 4). A file of 17 + 16n
			// bytes passes this check, and any other length is rejected as malformed.
			long tailLength = file.length() - 4 - 1 - 8  - 4;
			final int RECORD_LENGTH = 16;
			if (tailLength % RECORD_LENGTH != 0) {
				LogUtils.d("OfflineSeek wifi bin content error: " + binPath);
				return null;
			} else {
				LogUtils.d("OfflineSeek getOfflineLocation file: " + binPath);
				byte[] content = new byte[RECORD_LENGTH];
				int limits = 0;
				while (leftPos <= rightPos) {
					limits++;
					// Stops after 26 probes even if the search range is not yet empty.
					if (limits > 26) {
						LogUtils.d("OfflineSeek wifi seek over times");
						break;
					}
					// Offset of the middle record, kept on the 16-byte grid that starts at
					// leftPos. With leftPos 13 and rightPos 173: 160 / 16 / 2 * 16 = 80, so the
					// probe reads at offset 93.
					long midPos = (rightPos - leftPos) / RECORD_LENGTH / 2 * RECORD_LENGTH
							+ leftPos;
					file.seek(midPos);
					file.readFully(content);
					byte[] macBytes = new byte[6];
					System.arraycopy(content, 0, macBytes, 0, 6);
					String currMac = LocationUtils.getMacFrom6Ba(macBytes).replace(":","");
					String targetMac = scanResult.BSSID.replace(":","");
					// Both MACs are parsed as base-16 longs, so the comparison is numeric, not
					// textual. A BSSID that is not valid hex throws, and the search ends with
					// null.
					long lTarget = Long.valueOf(targetMac, 16);
					long lCurr = Long.valueOf(currMac, 16);

					if (lTarget == lCurr) {
						return buildLocation(content, "wifi");
					} else {
						// If the target is smaller, the right bound moves to the record just
						// before the probe. Otherwise the left bound moves to the record just
						// after it.
						if (lTarget < lCurr) {
							rightPos =(rightPos - leftPos) / RECORD_LENGTH / 2 * RECORD_LENGTH
									+ leftPos - RECORD_LENGTH;
							continue;
						} else {
							leftPos = leftPos + (rightPos - leftPos) / RECORD_LENGTH / 2 * RECORD_LENGTH
									+ RECORD_LENGTH;
							continue;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d("getOfflineLocation wifiInfo exception: " + e.getMessage());
		}
		return null;
	}


	/**
	 * Binary-searches CDMA records ordered by SID, then NID, then BID, each an unsigned 16-bit
	 * value in bytes 0-1, 2-3 and 4-5. The caller owns and closes the file and passes bounds that
	 * already passed the layout check. Returns null after 1000 probes or when the range empties.
	 */
	private Location searchCdmaBin(CellInfo cellInfo,long leftPos,long rightPos,RandomAccessFile file,int RECORD_LENGTH) throws IOException {

		byte[] content = new byte[RECORD_LENGTH];

		int limits = 0;
		while (leftPos <= rightPos) {
			limits++;
			if (limits > 1000) {
				LogUtils.d("OfflineSeek cdma seek over times");
				break;
			}
			long midPos = (rightPos - leftPos) / RECORD_LENGTH / 2 * RECORD_LENGTH
					+ leftPos;
			file.seek(midPos);
			file.readFully(content);
			byte[] sidBytes = new byte[2];
			System.arraycopy(content, 0, sidBytes, 0, 2);
			// Masking with 0xFFFF reads the short as unsigned, so stored bytes FF FF compare as
			// 65535, not -1.
			int tmpSid = LocationUtils.getShortFrom2Ba(sidBytes) & 0xFFFF;
			if (cellInfo.sid == tmpSid) {

				byte[] nidBytes = new byte[2];
				System.arraycopy(content, 2, nidBytes, 0, 2);
				int tmpNid = LocationUtils.getShortFrom2Ba(nidBytes) & 0xFFFF;

				if(cellInfo.nid == tmpNid){

					byte[] bidBytes = new byte[2];
					System.arraycopy(content, 4, bidBytes, 0, 2);
					int tmpBid = LocationUtils.getShortFrom2Ba(bidBytes) & 0xFFFF;

					if(cellInfo.bid == tmpBid){
						return buildLocation(content, "cdma");
					}
					// SID and NID both match here, so BID alone decides which half to keep.
					if (cellInfo.bid < tmpBid) {
						rightPos = (rightPos - leftPos) / RECORD_LENGTH / 2
								* RECORD_LENGTH + leftPos - RECORD_LENGTH;
					} else {
						leftPos = leftPos
								+ (rightPos - leftPos) / RECORD_LENGTH / 2
								* RECORD_LENGTH + RECORD_LENGTH;
					}
				} else {
					if (cellInfo.nid < tmpNid) {
						rightPos = (rightPos - leftPos) / RECORD_LENGTH / 2
								* RECORD_LENGTH + leftPos - RECORD_LENGTH;
					} else {
						leftPos = leftPos
								+ (rightPos - leftPos) / RECORD_LENGTH / 2
								* RECORD_LENGTH + RECORD_LENGTH;
					}
				}
			} else {
				if (cellInfo.sid < tmpSid) {
					rightPos = (rightPos - leftPos) / RECORD_LENGTH / 2
							* RECORD_LENGTH + leftPos - RECORD_LENGTH;
				} else {
					leftPos = leftPos + (rightPos - leftPos) / RECORD_LENGTH
							/ 2 * RECORD_LENGTH + RECORD_LENGTH;
				}
			}
		}
		return null;
	}


	/**
	 * Applies the same layout check as searchWifiBin, then dispatches on radioType: "gsm" goes to
	 * searchGsmBin and every other value to searchCdmaBin. An empty or malformed file, or any
	 * exception such as a missing file, gives null.
	 */
	private Location getCellLocation(CellInfo cellInfo, String binPath) {
		Location loc = null;
		try (RandomAccessFile file = new RandomAccessFile(binPath, "r")) {
			long fileLength = file.length();
			if (file.length() == 0) {
				LogUtils.d("OfflineSeek getOfflineLocation file length is 0 "
						+ binPath);
			} else {
				LogUtils.d("OfflineSeek  getOfflineLocation file: " + binPath);
				LogUtils.d("OfflineSeek  cellInfo : " + cellInfo.radioType
						+ " lac:" + cellInfo.lac
						+ " cid:" + cellInfo.cid
						+ " sid:" + cellInfo.sid
						+ " nid:" + cellInfo.nid
						+ " bid:" + cellInfo.bid);

				long leftPos = 13;
				long rightPos = file.length() - 4;
				if ("gsm".equals(cellInfo.radioType)) {
					//gsm
				} else {
					//cdma
				}
				long tailLength = fileLength - 4 - 1 - 8  - 4;
				final int RECORD_LENGTH = 16;
				if (tailLength % RECORD_LENGTH != 0) {
					LogUtils.d("OfflineSeek cell bin content error: " + binPath);
				} else {
					if ("gsm".equals(cellInfo.radioType)) {
						loc = searchGsmBin(cellInfo, leftPos, rightPos, file, RECORD_LENGTH);
					} else {
						loc = searchCdmaBin(cellInfo, leftPos, rightPos, file, RECORD_LENGTH);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d("getOfflineLocation cellInfo exception: " + e.getMessage());
		}
		return loc;
	}


	/**
	 * Decodes the part every record type shares: latitude in bytes 6-9 and longitude in bytes
	 * 10-13, as ints divided by 1200000.0, and accuracy in bytes 14-15. The provider is always
	 * "gears", and the type argument is only used in logging.
	 */
	private Location buildLocation(byte[] content,String type) {
		LogUtils.d("OfflineSeek enter getLocation");
		if ("wifi".equals(type)) {

		} else {
			if ("gsm".equals(type)) {

			} else {

			}
		}
		byte[] latBytes = new byte[4];
		byte[] lngBytes = new byte[4];
		byte[] accuracyBytes = new byte[2];
		System.arraycopy(content, 6, latBytes, 0, 4);
		System.arraycopy(content, 10, lngBytes, 0, 4);
		System.arraycopy(content, 14, accuracyBytes, 0, 2);
		Location loc = new Location("gears");
		loc.setAccuracy(LocationUtils.getShortFrom2Ba(accuracyBytes));
		// The decoded coordinates go through gps2Mars before being set on the Location. The
		// unconverted values are kept in extras as gpslat and gpslng.
		double[] transformLatlng= LocationUtils.gps2Mars(new double[] {LocationUtils.getIntFrom4Ba(latBytes) / 1200000.0,
                LocationUtils.getIntFrom4Ba(lngBytes) / 1200000.0});
		loc.setLatitude(transformLatlng[0]);
		loc.setLongitude(transformLatlng[1]);
		Bundle extras = new Bundle();
		extras.putDouble("gpslat", LocationUtils.getIntFrom4Ba(latBytes) / 1200000.0);
		extras.putDouble("gpslng", LocationUtils.getIntFrom4Ba(lngBytes) / 1200000.0);
		LocationUtils.ReGeoInfo reGeoIfc = null;
        // This precision-7 geohash is only written to the debug log.
        Geohash geohash7 = Geohash.fromLatLng(transformLatlng[0],transformLatlng[1], 7);
		LogUtils.d("SystemLocator geoHashStr7: " + geohash7.toHashString() + " lat:" + transformLatlng[0] + "lng:" + transformLatlng[1]);
		// Reverse geocoding uses the converted coordinates already set on loc. When it returns
		// null, the address extras are simply absent.
		reGeoIfc = LocationUtils.getReGeoInfo(loc);
		if (reGeoIfc != null) {
			try {
				extras.putString("address", reGeoIfc.getAddress());
				extras.putString("country", reGeoIfc.getCountry());
				extras.putString("province", reGeoIfc.getProvince());
				extras.putString("city", reGeoIfc.getCity());
				extras.putString("district", reGeoIfc.getDistrict());
				LogUtils.d("SystemLocator load address is: ");
				LogUtils.d("OfflineSeek regeo info: " + reGeoIfc.getAddress());
			} catch (Exception e) {
				LogUtils.d("OfflineSeek put regeo info exception: " + e.getMessage());
			}
		}
		loc.setExtras(extras);
		LogUtils.d("OfflineSeek getLocation: " + type);
		return loc;
	}

	/**
	 * Binary-searches GSM records ordered by LAC (unsigned 16-bit, bytes 0-1), then by CID (bytes
	 * 2-5, compared as a signed int). It uses the same bounds, 1000-probe cap and null-on-miss
	 * behavior as searchCdmaBin.
	 */
	private Location searchGsmBin(CellInfo cellInfo,long leftPos,long rightPos,RandomAccessFile file,int RECORD_LENGTH) throws IOException {

		byte[] content = new byte[RECORD_LENGTH];
		int limits = 0;
		while (leftPos <= rightPos) {
			limits++;
			if (limits > 1000) {
				LogUtils.d("OfflineSeek gsm seek over times");
				break;
			}
			// records start at byte offset 13
			long midPos = (rightPos - leftPos) / RECORD_LENGTH / 2 * RECORD_LENGTH
					+ leftPos;
			file.seek(midPos);
			file.readFully(content);
			byte[] shortBytes = new byte[2];
			System.arraycopy(content, 0, shortBytes, 0, 2);
			int lBytes = LocationUtils.getShortFrom2Ba(shortBytes) & 0xFFFF;
			if (cellInfo.lac == lBytes) {
				LogUtils.d("OfflineSeek targetLac = currlac " + lBytes);
				byte[] cidBytes = new byte[4];
				System.arraycopy(content, 2, cidBytes, 0, 4);
				int cBytes = LocationUtils.getIntFrom4Ba(cidBytes);
				if (cellInfo.cid == cBytes) {
					LogUtils.d("OfflineSeek targetCid = currcid " + cBytes);
					return buildLocation(content, "gsm");
				} else {
					if (cellInfo.cid < cBytes) {
						rightPos = (rightPos - leftPos) / RECORD_LENGTH / 2
								* RECORD_LENGTH + leftPos - RECORD_LENGTH;
					} else {
						leftPos = leftPos
								+ (rightPos - leftPos) / RECORD_LENGTH / 2
								* RECORD_LENGTH + RECORD_LENGTH;
					}
				}
			} else {
				if (cellInfo.lac < lBytes) {
					rightPos = (rightPos - leftPos) / RECORD_LENGTH / 2
							* RECORD_LENGTH + leftPos - RECORD_LENGTH;
				} else {
					leftPos = leftPos + (rightPos - leftPos) / RECORD_LENGTH
							/ 2 * RECORD_LENGTH + RECORD_LENGTH;
				}
			}
		}
		return null;
	}

	/**
	 * Synchronized on the class, like setLastLocation, so callers read the most recently stored
	 * fix.
	 */
	public static synchronized MtLocation getLastLocation() {
		return lastLocation;
	}

	public static synchronized OfflineSeek getInstance(Context ctx) {
		if (instance == null) {
			instance = new OfflineSeek(ctx);
		}
		return instance;
	}

	/**
	 * Reads the 8 bytes at offset 5 of a table and returns their long value as a decimal string.
	 * Any failure, such as a missing or too-short file, yields an empty string.
	 */
	public static String getTrainTime(String path) {
		String trainTime = "";
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			long startPos = 5;
			file.seek(startPos);
			byte[] trainBytes = new byte[8];
			file.readFully(trainBytes);
			trainTime = Long.toString(LocationUtils.getLongFrom8Ba(trainBytes));
			LogUtils.d("OfflineSeek getTrainTime: " + trainTime + path );
		} catch (Exception e) {
			LogUtils.d("OfflineSeek getFileTrainTime exception: " + e.getMessage());
		}
		return trainTime;
	}

	public static synchronized void setLastLocation(Location location) {
		// A fix that fails locCorrect is ignored, and the previous value stays.
		if(LocationUtils.locCorrect(location))
			lastLocation = new MtLocation(location);
	}

	/**
	 * Returns the OfflineLocator estimate stamped with the current time. Returns null when any
	 * step throws, including a null estimate, because its setTime call then throws and is caught.
	 */
	public Location getOfflineLocation(List<CellInfo> cellInfos,List<ScanResult> scanResults,double lat,double lon) {
		LogUtils.d("OfflineSeek enter getOfflineResult");
		try {
			// Cell tables are chosen by the precision-6 geohash plus the radio type, for example
			// files/offline/<hash6>.gsm.bin. The Wi-Fi table uses the precision-7 hash instead.
			Geohash geoHash6 = Geohash.fromLatLng(lat,lon,6);
			String hashStr6 = geoHash6.toHashString();
			Geohash geoHash7 = Geohash.fromLatLng(lat,lon,7);
			String hashStr7 = geoHash7.toHashString();

			String wifiPath = this.context.getFilesDir().getAbsolutePath() + "/offline/" + hashStr7 + ".wifi.bin";
			OfflineLocator locator = new OfflineLocator();
			// This directory listing only feeds the debug log. Lookups open the computed paths
			// directly.
			String absPath = this.context.getFilesDir().getAbsolutePath() + "/offline";
			File file = new File(absPath);
			File[] files = file.listFiles();
			StringBuilder str = new StringBuilder();
			if(files != null){
				for(File f : files){
					str.append(f.getName()).append("\n");
				}
				LogUtils.d("OfflineSeek current file: " + str.toString());
			}
			for (CellInfo cellInfo : cellInfos) {
				String network = cellInfo.radioType;
				String csvPath =  this.context.getFilesDir().getAbsolutePath() + "/offline/" + hashStr6 + "."+ network +".bin";
				Location cellInfoLocation = getCellLocation(cellInfo, csvPath);

				if (cellInfoLocation != null) {
                	// Cell samples are tagged 1 and Wi-Fi samples 0. Each sample is passed as
                	// "lat|lon|accuracy|1|trainTime", with the signal strength as the third
                	// argument, and the train time comes from the same table file.
                	locator.addSample(1, cellInfoLocation.getLatitude() + "|" +
							cellInfoLocation.getLongitude()	 + "|" +
							cellInfoLocation.getAccuracy() + "|" + "1" + "|" + getTrainTime(csvPath), (int) cellInfo.signalStrength);
					LogUtils.d("OfflineSeek add cell location");
				}
			}
			int  limit = 0;
			for (ScanResult scanResult : scanResults) {
				// At most 50 scan results are searched. The check runs before limit++, so only
				// indexes 0-49 are used.
				if(limit == 50){
					break;
				} else {
					Location wifiLocation = searchWifiBin(scanResult, wifiPath);
					if (wifiLocation != null) {
						locator.addSample(0, wifiLocation.getLatitude() + "|" +
								wifiLocation.getLongitude() + "|" +
								wifiLocation.getAccuracy() + "|" + "1" + "|" + getTrainTime(wifiPath), scanResult.level);
						LogUtils.d("OfflineSeek add wifi location");
					}
				}
				limit++;
			}
			try {
				Location retLoction = locator.estimateLocation();
				retLoction.setTime(System.currentTimeMillis());
                LogUtils.d("OfflineSeek doGetPos: " + retLoction.getLongitude() + " " + retLoction.getLatitude() );
				// Each estimate that gets this far is appended to the offline log for a later
				// upload.
				OfflineLog.getInstance(context).appendLocation(retLoction);
				return retLoction;
			} catch (Exception e) {
				LogUtils.d("OfflineSeek doGetPos failed: " + e.getMessage());
			}
		} catch (Throwable e) {
			LogUtils.d("OfflineSeek getOfflineResult " + e.getMessage());
		}
		return null;
	}
}
