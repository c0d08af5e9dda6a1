/*
 * Holds the fixed endpoints and signing key shared by the service code. ContactService uses
 * accessUrl for the timestamp and cookie fetches, logUrl for login and userUrl for signed user
 * requests. It appends cntKey as the last field of each MD5 signature string. Callers of
 * SendOpenRequest pass their own endpoint.
 */
package com.melsaren.wanruisanfu.service;

public class Configure
{
	public static final String accessUrl = "http://api.backend.example/commOut.ashx";
	public static final String userUrl = "http://api.backend.example/commIn.ashx";
	public static final String openUrl = "http://api.backend.example/test.ashx";
	public static final String logUrl = "http://203.0.113.10:12344/Login";
	/**
	 * Changing this changes every signkey that EncodeSignatureStr and EncodeLoginBody produce.
	 */
	public static final String cntKey = "YOUR_SIGN_KEY";
	public static final String urlRoomPath = "http://203.0.113.10:12345/SHYS/App/TSHYSAppServer/GetCloudRoomUsers/";
	public static final String newsUrl = "http://web.media.example/newsinfo.aspx?id=";
	public static final String applyAliUrl = "http://web.media.example/taobao.aspx?oid=";
	public static final String requestURL = "http://api.backend.example/commFile.ashx";
	public static final String duanxin = "http://api.backend.example/Duanxin.ashx";
	public static final String wxURL = "http://api.backend.example/weixinzhifu.ashx";
	public static final String zfbURL = "http://api.backend.example/alipaysrv.ashx";
	public static final String yhtxURL = "http://api.backend.example/yhtxsc.ashx";
}
