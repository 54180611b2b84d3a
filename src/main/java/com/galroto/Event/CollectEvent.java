/*
 * Plain event object pairing an id with a type string, both public.
 */
package com.galroto.Event;

public class CollectEvent {
	public String id;
	public String strType;
	public CollectEvent(String id, String strType){
		this.id = id;
		this.strType = strType;
	}
}
