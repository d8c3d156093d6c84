/*
 * Callback for delivering one received text message as a string.
 */
package com.sytera.bluetooth;

public interface BluetoothReciever {
	
	void recieveMessage(String message);

}
