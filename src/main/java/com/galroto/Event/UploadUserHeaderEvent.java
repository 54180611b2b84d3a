/*
 * Carries no data, so only its type distinguishes it as an event.
 */
package com.galroto.Event;

public class UploadUserHeaderEvent {
	public UploadUserHeaderEvent(){}
}
