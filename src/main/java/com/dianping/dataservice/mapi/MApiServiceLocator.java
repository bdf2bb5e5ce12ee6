/*
 * Static access point to the configured provider; reading it before configuration throws
 * IllegalStateException.
 */
package com.dianping.dataservice.mapi;

public class MApiServiceLocator {

	private static MApiServiceProvider provider;
	
	public static MApiServiceProvider getProvider() {
		if(provider == null)
			throw new IllegalStateException("must config MApiServiceProvider by MApiServiceConfig.config()");
		return provider;
	}
	
}
