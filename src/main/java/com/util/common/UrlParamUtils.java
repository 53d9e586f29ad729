package com.util.common;

import android.net.Uri;

/**
 * URL跳转参数工具
 * 
 */
public class UrlParamUtils {

	/**
	 * 获取URL跳转的参数
	 * 
	 * @param param
	 *            参数关键字
	 * @param uri
	 *            URL
	 * @return 参数值，uri为null时返回null
	 */
	public static String getUrlParam(String param, Uri uri) {
		if (uri == null) {
			return null;
		}
		// Also returns null when the parameter is absent.
		return uri.getQueryParameter(param);
	}
}
