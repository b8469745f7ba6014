/*
 * Holds a device's network settings as public fields: address, subnet mask, gateway and DNS each
 * have one int, four more ints and a string form, next to a DHCP flag, link type and UID. The copy
 * constructor duplicates every field from another instance.
 */
package com.sylato.bean;

import java.io.Serializable;

public class DevIpInfo implements Serializable{
	
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -2634083801148643119L;
	public String UID = "";
	public int ipAddress, ipAddress1, ipAddress2, ipAddress3, ipAddress4;
	public String ipAddressStr;
	public int subNetMask, subNetMask1, subNetMask2, subNetMask3, subNetMask4;
	public String subNetMaskStr;
	public int gateway, gateway1, gateway2, gateway3, gateway4;
	public String gatewayStr;
	public int dns, dns1, dns2, dns3, dns4;
	public boolean fgDhcp;
	public int iCurLinkType;
	public String dnsStr;

	public DevIpInfo() {
	}

	/**
	 * On a null argument nothing is copied, so the result matches the no-arg constructor: UID is
	 * empty, ints are 0 and the other strings are null. Sharing the string references is harmless
	 * because Java strings are immutable.
	 */
	public DevIpInfo(DevIpInfo device) {
		if (device != null) {
			ipAddress = device.ipAddress;
			ipAddress1 = device.ipAddress1;
			ipAddress2 = device.ipAddress2;
			ipAddress3 = device.ipAddress3;
			ipAddress4 = device.ipAddress4;

			subNetMask = device.subNetMask;
			subNetMask1 = device.subNetMask1;
			subNetMask2 = device.subNetMask2;
			subNetMask3 = device.subNetMask3;
			subNetMask4 = device.subNetMask4;

			gateway = device.gateway;
			gateway1 = device.gateway1;
			gateway2= device.gateway2;
			gateway3 = device.gateway3;
			gateway4 = device.gateway4;

			dns = device.dns;
			dns1 = device.dns1;
			dns2 = device.dns2;
			dns3 = device.dns3;
			dns4 = device.dns4;
			
			fgDhcp = device.fgDhcp;
			iCurLinkType = device.iCurLinkType;
			UID = device.UID;
			ipAddressStr = device.ipAddressStr;
			subNetMaskStr = device.subNetMaskStr;
			gatewayStr = device.gatewayStr;
			dnsStr = device.dnsStr;
		}
	}
}
