/*
 * Maps a Wi-Fi scan result's capabilities string to one of the int security constants below.
 */
package com.sylato.util;

import android.net.wifi.ScanResult;

public class ENC_TYPE {
	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_EAP = 3;
	public static final int SECURITY_WEP = 2;
	public static final int SECURITY_WPA = 4;
	public static final int WIFICIPHER_INVALID = 5;

	public static int getSecurity(ScanResult result) {
		String capabilities = result.capabilities;
		LogHelper.d("getWifiSecurity  SECURITY_MODE"
				+ " apInfo.capabilities:" + capabilities);
		// Checks run in order, so a string containing both WEP and WPA yields SECURITY_WEP. For
		// example, [WPA2-PSK-CCMP][ESS] gives 4, [ESS] gives 0 and an empty string gives 5.
		if (capabilities.isEmpty()) {
			return ENC_TYPE.WIFICIPHER_INVALID;
		} else if (capabilities.contains("WEP")) {
			return ENC_TYPE.SECURITY_WEP;
		}  else if (capabilities.contains("WPA") || capabilities.contains("WPA2")
				|| capabilities.contains("WPS")) {
			return ENC_TYPE.SECURITY_WPA;
		} else {
			return ENC_TYPE.SECURITY_NONE;
		}
	}
}
