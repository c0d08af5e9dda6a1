/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest out as hex text.
 */
package com.melsaren.wanruisanfu.service;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageMD5
{
	// The MD5 of the text (UTF-8) as 32 lowercase hex digits.
	public static String getMD5(String content)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(content.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash)
			{
				// Masking turns a negative byte such as -1 into 255, printed ff. %02x keeps the
				// leading zero of small bytes, so 5 prints as 05.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
