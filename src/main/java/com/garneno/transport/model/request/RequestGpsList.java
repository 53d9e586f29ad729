/*
 * Wraps many RequestDriverProcessVo reports in one public list, so several reports travel in one
 * request body.
 */
package com.garneno.transport.model.request;

import java.util.List;

public class RequestGpsList {
	public List<RequestDriverProcessVo> gps;
}
