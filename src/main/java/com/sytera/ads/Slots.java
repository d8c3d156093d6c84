package com.sytera.ads;

/**
 * The advert list that Gson reads from the adverts JSON, {"slots":[...]}.
 */
public class Slots {

	/**
	 * Gson leaves this null when the JSON has no slots field.
	 */
	public Slot[] slots;
}
