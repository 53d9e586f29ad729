/*
 * Bundles a ChildAccountVo with a password and a repeated password in public fields, with no
 * matching check.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.ChildAccountVo;

public class RequestEditChildVo {
	public ChildAccountVo ChildAccount;
	public String user_password;
	public String user_repassword;
}
