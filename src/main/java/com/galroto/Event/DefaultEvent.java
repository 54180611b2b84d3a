/*
 * Event type the base screens subscribe to with handlers that do nothing.
 */
package com.galroto.Event;

public class DefaultEvent {
	int nEvent;
}
