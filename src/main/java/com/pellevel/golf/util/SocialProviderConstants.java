package com.pellevel.golf.util;

/**
*provider for social login
*Available options GOOGLE, FACEBOOK, NONE
 **/
public class SocialProviderConstants {

	
	public static final int GOOGLE = 1;	
	public static final int FACEBOOK = 2;
	/**
	 * Zero means the login uses no social provider.
	 */
	public static final int NONE = 0;
	

}
