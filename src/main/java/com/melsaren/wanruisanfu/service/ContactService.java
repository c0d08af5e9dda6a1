/*
 * Sends the app's HTTP traffic: it caches image downloads, builds MD5-signed JSON bodies and posts
 * them. Login first GETs accessUrl; the reply body serves as the timestamp and its Set-Cookie goes
 * into zfbCookie, while the login reply's Set-Cookie goes into donCookie. SendUserRequest reuses
 * the zfb cookie to fetch a fresh timestamp from accessUrl and sends both cookies, so login must
 * run first. Request methods catch exceptions and return the text read so far, or an empty string
 * if the failure came before that.
 */
package com.melsaren.wanruisanfu.service;

import android.annotation.SuppressLint;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactService
{
	public static Uri getImage(String path, File file) throws Exception
	{
		// The cache name is the MD5 of the full URL plus its extension, so a URL ending in a.png
		// becomes the hash followed by .png. A second call for the same URL returns the cached
		// file without network access. A URL with no dot makes lastIndexOf return -1, and
		// substring then throws.
		File targetFile = new File(file, ImageMD5.getMD5(path) + path.substring(path.lastIndexOf(".")));
		if (targetFile.exists())
		{
			return Uri.fromFile(targetFile);
		}

		URL remoteUrl = new URL(path);
		HttpURLConnection connect = (HttpURLConnection) remoteUrl.openConnection();
		connect.setConnectTimeout(1000 * 5);
		connect.setRequestMethod("GET");
		// Only a 200 response is written to disk; any other status returns null and caches
		// nothing.
		if (connect.getResponseCode() == 200)
		{
			FileOutputStream filewirter = new FileOutputStream(targetFile);
			InputStream is = connect.getInputStream();

			byte[] bt = new byte[1024];
			int s = 0;
			while ((s = is.read(bt)) != -1)
			{
				filewirter.write(bt, 0, s);
			}
			is.close();
			filewirter.close();
			return Uri.fromFile(targetFile);
		}
		return null;
	}

	public static String EncodeSignatureStr(List<String> body, String methodid, String timestamp)
	{
		// The string is the timestamp and methodid, then the body items in reverse order, each
		// ending in &, then the key, and it is hashed. For example, body [a, b], method 7 and
		// timestamp t give t&7&b&a& followed by cntKey before MD5.
		String signStr = timestamp + "&" + methodid + "&";
		int len = body.size() - 1;
		for (int i = len; i >= 0; i--)
		{
			signStr += body.get(i) + "&";
		}

		signStr += Configure.cntKey;

		return ImageMD5.getMD5(signStr);
	}

	public static JSONObject EncodePostBody(String methodid, List<String> body, String timestamp)
			throws JSONException
	{
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("methodid", methodid);
		jsonObj.put("timestamp", timestamp);
		jsonObj.put("signkey", EncodeSignatureStr(body, methodid, timestamp));

		JSONArray jsonArray = new JSONArray();
		int len = body.size();
		for (int i = 0; i < len; i++)
		{
			// The JSON keeps the body in its original order while signkey covers it reversed, so
			// changing either order changes the signature.
			jsonArray.put(i, body.get(i));
		}
		jsonObj.put("body", jsonArray);

		return jsonObj;
	}

	public static JSONObject EncodeLoginBody(String nickname, String password, String timestamp)
			throws JSONException
	{
		// The login signature uses the fixed order timestamp, password, nickname, then the key.
		String signStr = timestamp + "&" + password + "&" + nickname + "&" + Configure.cntKey;

		String signkey = ImageMD5.getMD5(signStr);
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("uid", nickname);
		jsonObj.put("pwd", password);
		jsonObj.put("timestamp", timestamp);
		jsonObj.put("signkey", signkey);

		return jsonObj;
	}

	private static String getAccessCookie(StringBuilder postBody) throws Exception
	{
		// Sends a plain GET to accessUrl, appends the reply body to postBody and returns its
		// Set-Cookie header. On a non-200 status nothing is appended and an empty string is
		// returned.
		String cookie = "";
		String tmpbody = "";
		URL remoteUrl = new URL(Configure.accessUrl);
		HttpURLConnection connect = (HttpURLConnection) remoteUrl.openConnection();
		if (connect.getResponseCode() == 200)
		{
			InputStream is = connect.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			int s = 0;
			while ((s = isr.read()) != -1)
			{
				tmpbody += (char) s;
			}
			cookie = connect.getHeaderField("Set-Cookie");

			isr.close();
			connect.disconnect();
		}
		postBody.append(tmpbody);
		return cookie;
	}

	private static String getAccessUnCookie(String cookie) throws Exception
	{
		// This is the same GET as getAccessCookie, but it sends the given cookie and returns only
		// the body, which the caller uses as the timestamp.
		String body = "";
		URL remoteUrl = new URL(Configure.accessUrl);
		HttpURLConnection connect = (HttpURLConnection) remoteUrl.openConnection();
		connect.setRequestProperty("Cookie", cookie);
		connect.connect();
		if (connect.getResponseCode() == 200)
		{
			InputStream is = connect.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			int s = 0;
			while ((s = isr.read()) != -1)
			{
				body += (char) s;
			}
			isr.close();
			connect.disconnect();
		}
		return body;
	}

	@SuppressLint("NewApi")
	public static String SendOpenRequest(String methodid, List<String> body, String requestUrl)
	{
		String result = "";
		String tmpbody = "";

		try
		{
			// An empty timestamp is signed and sent, so open requests need no earlier cookie
			// fetch.
			JSONObject jsonObj = EncodePostBody(methodid, body, "");

			URL remoteUrl = new URL(requestUrl);
			HttpURLConnection connect = (HttpURLConnection) remoteUrl.openConnection();
			// HttpURLConnection allows these settings only before connect(), and the output stream
			// is opened after it.
			connect.setDoOutput(true);
			connect.setDoInput(true);
			connect.setRequestMethod("POST");
			connect.setUseCaches(false);
			connect.setInstanceFollowRedirects(true);
			connect.setRequestProperty("Content-Type", "application/json");
			connect.connect();

			DataOutputStream dsos = new DataOutputStream(connect.getOutputStream());
			byte[] tp = jsonObj.toString().getBytes("utf-8");

			dsos.write(tp, 0, tp.length);

			dsos.flush();
			dsos.close();

			BufferedReader msg = new BufferedReader(new InputStreamReader(connect
					.getInputStream(), "utf-8"));

			String line = "";
			while ((line = msg.readLine()) != null)
			{
				// Lines are joined without their line breaks, so a multi-line reply comes back as
				// one string.
				tmpbody += line;
			}

			result = tmpbody;

			msg.close();
			connect.disconnect();
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}

		return result;
	}

	@SuppressLint("NewApi")
	public static String UserLoginRequest(String uid, String psw, StringBuilder donCookie,
			StringBuilder zfbCookie)
	{
		String result = "";
		String tmpbody = "";
		StringBuilder sbody = new StringBuilder();

		try
		{
			String viscookie = getAccessCookie(sbody);
			
			// The accessUrl reply body becomes the login timestamp, and its cookie is handed back
			// through zfbCookie for later SendUserRequest calls.
			zfbCookie.append(viscookie);

			JSONObject jsonObj = EncodeLoginBody(uid, psw, sbody.toString());

			URL remoteUrl = new URL(Configure.logUrl);
			HttpURLConnection connect = (HttpURLConnection) remoteUrl.openConnection();

			connect.setDoOutput(true);
			connect.setDoInput(true);
			connect.setRequestMethod("POST");
			connect.setUseCaches(false);
			connect.setInstanceFollowRedirects(true);
			connect.setRequestProperty("Content-Type", "application/json");
			connect.setRequestProperty("Cookie", viscookie);
			connect.connect();

			DataOutputStream dsos = new DataOutputStream(connect.getOutputStream());
			byte[] tp = jsonObj.toString().getBytes("utf-8");

			dsos.write(tp, 0, tp.length);

			dsos.flush();
			dsos.close();

			BufferedReader msg = new BufferedReader(new InputStreamReader(connect
					.getInputStream(), "utf-8"));

			String line = "";
			while ((line = msg.readLine()) != null)
			{
				tmpbody += line;
			}
			
			result = tmpbody;
			
			// getHeaderField returns null when the reply sets no cookie, and StringBuilder.append
			// then adds the text null.
			donCookie.append(connect.getHeaderField("Set-Cookie"));

			msg.close();
			connect.disconnect();
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
		return result;
	}

	@SuppressLint("NewApi")
	public static String SendUserRequest(String methodid, List<String> body, String don,
			String zfb)
	{
		String result = "";
		String tmpbody = "";

		try
		{
			// zfb must be the cookie from UserLoginRequest; this call fetches the timestamp that
			// gets signed.
			String unCookie = getAccessUnCookie(zfb);
			
			JSONObject jsonObj = EncodePostBody(methodid, body, unCookie);

			URL remoteUrl = new URL(Configure.userUrl);
			HttpURLConnection connect = (HttpURLConnection) remoteUrl.openConnection();
			connect.setDoOutput(true);
			connect.setDoInput(true);
			connect.setRequestMethod("POST");
			connect.setUseCaches(false);
			connect.setInstanceFollowRedirects(true);
			connect.setRequestProperty("Content-Type", "application/json");
			// The two cookies are joined directly, zfb first, with no separator added here.
			connect.setRequestProperty("Cookie", zfb + don);
			connect.connect();

			DataOutputStream dsos = new DataOutputStream(connect.getOutputStream());
			byte[] tp = jsonObj.toString().getBytes("utf-8");
			dsos.write(tp, 0, tp.length);
			dsos.flush();
			dsos.close();

			BufferedReader msg = new BufferedReader(new InputStreamReader(connect
					.getInputStream(), "utf-8"));
			String line = "";
			while ((line = msg.readLine()) != null)
			{
				tmpbody += line;
			}

			result = tmpbody;

			msg.close();
			connect.disconnect();
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
		return result;
	}

	public static String getUrlEncodeStr(String s)
	{
		String body = "";
		try
		{
			// The GBK charset is used, so decoding must also use GBK, as getUrlDecodeStr does; on
			// failure the result is an empty string.
			body = URLEncoder.encode(s, "GBK");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return body;
	}

	public static String getUrlDecodeStr(String s)
	{
		String body = "";
		try
		{
			body = URLDecoder.decode(s, "GBK");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return body;
	}

	public static int getIdxOfArray(String target, String[] origin)
	{
		// Returns the first index whose element equals target, or -1; a null target throws on
		// equals.
		int idx = -1, len = origin.length;
		for (int i = 0; i < len; i++)
		{
			if (target.equals(origin[i]))
			{
				idx = i;
				break;
			}
		}

		return idx;
	}

	// The server marks errors with quoted codes "-1" to "-14"
	public static boolean checkJsonIsInvalid(String jsonStr)
	{
		boolean isInvalid = false;
		
		for( int i = 1; i < 15; i++ ) {
			// The closing quote keeps "-1" from matching inside "-12".
			int idx = jsonStr.indexOf("\"-" + i + "\"");
			// A match at index 0 is not counted. In {"r":"-3"} the quoted code starts at index 5,
			// so the result is true.
			if( idx > 0 )
			{
				isInvalid = true;
				break;
			}
		}
		return isInvalid;
	}
}
