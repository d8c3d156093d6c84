package com.sytera.core;

/**
 * Reports what the player sees and does to an analytics service.
 */
public interface AnalyticsControl {

	/**
	 * Reports that a screen was shown.
	 * 
	 * @param screenName
	 *            The name of the screen.
	 */
	public void sendScreenView(String screenName);

	/**
	 * Reports an event.
	 * 
	 * @param category
	 *            What kind of event it is.
	 * @param action
	 *            What happened.
	 * @param label
	 *            Further detail, or an empty string.
	 * @param value
	 *            A number that goes with the event.
	 */
	public void trackEvent(String category, String action, String label, long value);
}
