/*
 * Holds one order's details for requestAlixPay, which passes it to AlixPay. The constructor
 * overwrites every default, so a null argument leaves that field null rather than empty.
 */
package com.calvemex.pay;

/**
 * 封装了本次需要交易的商品信息
 */
public class ShopItem {

	public String _id = "";
	public String _subject = "";
	public String _body = "";
	public float _price = 0f;
	public String _notify_url = "";
	public String _strPartner = "";
	public String _strSeller = "";
	public String _strRSAPrivate = "";

	public ShopItem(String id, String subject,String body,  float price, String notify_url,String _strPartner,String _strSeller,String _strRSAPrivate)
	{
		this._id = id;
		this._subject = subject;
		this._body  = body;
		this._price = price;
		this._notify_url = notify_url;
		this._strPartner = _strPartner;
		this._strSeller = _strSeller;
		this._strRSAPrivate = _strRSAPrivate;
	}
}
