/*
 * Static accessors for device and OS details taken from android.os.Build, JVM properties and the
 * default Locale, with fixed fallbacks for SKU and old-API serial.
 */
package com.tallavik.android.core;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Locale;

public class SystemInfo {

	public static String GetOsName() {
		return "Android"; 
	}

	public static String GetSku() {
		return "SKU-Undefined"; 
	} 

	public static String GetOsVersion() {
		return Build.VERSION.RELEASE;
	}

	// Return locale in RFC_4646 format (xx-XX)
	public static String GetLocale() {
		// For example en_US becomes en-US.
		return Locale.getDefault().toString().replace('_', '-'); 
	}

	public static String GetArchitecture() {
		return System.getProperty("os.arch");
	}

	public static String GetManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String GetModel() {
		return Build.MODEL;
	}	

	@TargetApi(9)
	public static String GetSerial() {

		// Build.SERIAL exists only from API 9, so older devices get the fixed placeholder.
		if (Build.VERSION.SDK_INT >= 9) {
			return Build.SERIAL;
		}

		return "SNO-Undefined";
	}

}
