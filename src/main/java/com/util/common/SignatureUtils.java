/*
 * Reads an installed package's first signing certificate and hashes it with MD5 into 32 lowercase
 * hex characters. It can also fold part of such a hex string into a decimal number.
 * getMd5ByPackageName chains getSign and hexdigest and returns null when the lookup fails.
 */
package com.util.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignatureUtils {

	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 获取签名字符串(32位)，根据包名
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 签名
	 */
	public static String getMd5ByPackageName(final Context context,
			final String packageName) {
		byte[] byteStr = getSign(context, packageName);
		if (byteStr == null) {
			return null;
		}
		return hexdigest(byteStr);
	}

	/**
	 * 校验码（MD5）
	 * 
	 * @param paramArrayOfByte
	 *            数据包
	 * @return 校验码
	 */
	private static String hexdigest(byte[] paramArrayOfByte) {
		try {
			// If MD5 is unavailable, the exception lands in the empty catch and the method returns
			// null.
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			localMessageDigest.update(paramArrayOfByte);
			byte[] arrayOfByte = localMessageDigest.digest();
			char[] arrayOfChar = new char[32];
			for (int i = 0, j = 0;; i++) {
				if (i >= 16) {
					return new String(arrayOfChar);
				}
				// k is the sign-extended byte; masking after the shift keeps only each nibble, so
				// byte 0xA7 yields "a7".
				int k = arrayOfByte[i];
				arrayOfChar[(j++)] = hexDigits[(0xF & k >>> 4)];
				arrayOfChar[(j++)] = hexDigits[(k & 0xF)];
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取签名，根据包名
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 签名
	 */
	private static byte[] getSign(Context context, String packageName) {
		try {
			PackageInfo localPackageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 64);
			// Returns the bytes of the first signature only; an unknown package name returns null.
			if (localPackageInfo.signatures.length != 0) {
				return localPackageInfo.signatures[0].toByteArray();
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
		}
		return null;
	}

	/**
	 * 生成签名
	 * 
	 * @param sign
	 *            16进制签名字符串
	 * @return 签名数值字符串，签名无效时返回null
	 */
	public static String creatSignInt(String sign) {
		String singInt = null;
		if (StringUtils.isBlank(sign) || sign.length() < 32) {
			return singInt;
		}

		// 截取第8到24位
		int strLengthStart = 8;
		int strLengthEnd = 24;
		// Characters 8 to 23 inclusive, 16 hex digits, read as two 8-digit halves of up to
		// 0xFFFFFFFF each.
		String subStr = sign.substring(strLengthStart, strLengthEnd);

		// 前8位按16进制转为数值
		long lLsign = 0;
		int lsubStr = 8;
		for (int i = 0; i < lsubStr; i++) {
			int xCharacter = 16;
			// A non-hex character makes Integer.parseInt throw NumberFormatException, which is not
			// caught here.
			lLsign = lLsign * xCharacter + Integer.parseInt(subStr
					.substring(i, i + 1), xCharacter);
		}

		// 后8位按16进制转为数值
		long lRsign = 0;
		for (int i = lsubStr; i < subStr.length(); i++) {
			int xCharacter = 16;
			lRsign = lRsign * xCharacter + Integer.parseInt(subStr.substring(i,
					i + 1), xCharacter);
		}

		long lSubSignInt = lLsign + lRsign;

		// 取低32位
		long signIntLength = 0xFFFFFFFFL;
		// The sum can reach 33 bits; keeping the low 32 turns halves 00000001 and ffffffff into
		// 4294967296, masked to 0, so the result is "0".
		lSubSignInt &= signIntLength;

		singInt = String.valueOf(lSubSignInt);
		return singInt;
	}
}
