/*
 * Holds a share title and image URLs in public, mutable fields.
 */
package com.garneno.transport.model.entity;

import java.util.ArrayList;

public class ShareInfo {
    
	public ArrayList<String> imgUrls;
	
	public String shareTitle;
	
}
