/*
 * Stand-in for the Alipay kit's partner settings (not served): the partner id, the seller
 * account and the merchant's RSA private key (PKCS#8, base64) of the order being paid.
 */
package com.alipay.android;

public class PartnerConfig {
	private static String partner = null;
	private static String seller = null;
	private static String privateKey = null;

	public static String getPartner() {
		return partner;
	}

	public static void setPartner(String partner) {
		PartnerConfig.partner = partner;
	}

	public static String getSeller() {
		return seller;
	}

	public static void setSeller(String seller) {
		PartnerConfig.seller = seller;
	}

	public static String getPrivate() {
		return privateKey;
	}

	public static void setPrivate(String privateKey) {
		PartnerConfig.privateKey = privateKey;
	}
}
