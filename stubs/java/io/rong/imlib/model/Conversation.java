// Stand-in for the RongCloud IM SDK's Conversation: only the conversation types the app opens.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE
	}
}
