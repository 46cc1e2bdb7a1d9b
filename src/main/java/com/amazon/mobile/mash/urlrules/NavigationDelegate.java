package com.amazon.mobile.mash.urlrules;

/**
 * Controls navigation. {@link #NOP} is a delegate that does nothing.
 */
public interface NavigationDelegate {
	/**
	 * One shared instance; the int argument is ignored by its constructor.
	 */
	public static final NavigationDelegate NOP = new NopNavigationDelegate(0);
	
}
