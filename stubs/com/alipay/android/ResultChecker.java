/*
 * Stand-in for the Alipay kit's result checker (not served): checks the sign that a pay result
 * carries against the order it carries. RSA (PKCS#1 v1.5) signs are deterministic, so the order is
 * signed again with the merchant's key and the two signs compared.
 */
package com.alipay.android;

import java.net.URLDecoder;

public class ResultChecker {
	public static final int RESULT_NO_SIGN = 0;
	public static final int RESULT_SIGN_FAILED = 1;
	public static final int RESULT_SIGN_OK = 2;

	private static final String RESULT = "result={";
	private static final String SIGN = "&sign=\"";

	private final String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	public int checkSign() {
		int signAt = result.indexOf(SIGN);
		int contentAt = result.indexOf(RESULT);
		if (signAt < 0 || contentAt < 0) {
			return RESULT_NO_SIGN;
		}
		try {
			String content = result.substring(contentAt + RESULT.length(), signAt);
			int start = signAt + SIGN.length();
			String sign = URLDecoder.decode(result.substring(start, result.indexOf('"', start)), "UTF-8");
			return sign.equals(Rsa.sign(content, PartnerConfig.getPrivate())) ? RESULT_SIGN_OK : RESULT_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_SIGN_FAILED;
		}
	}
}
