/*
 * Stand-in for the MM kit's sign library value (not served): what a sign of an order produces,
 * and what the sign dialog reads.
 */
package com.ccit.mmwlan.vo;

public class SignView {
	private final String orderId;
	private final String payCode;
	private final String code;

	public SignView(String orderId, String payCode, String code) {
		this.orderId = orderId;
		this.payCode = payCode;
		this.code = code;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getCode() {
		return code;
	}
}
