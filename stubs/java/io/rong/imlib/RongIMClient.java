// Stand-in for the RongCloud IM SDK's RongIMClient: a messaging service, not rebuilt; it keeps the connection state and holds no messages.
package io.rong.imlib;

public class RongIMClient {
	private static final RongIMClient instance = new RongIMClient();
	private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

	public static RongIMClient getInstance() {
		return instance;
	}

	/**
	 * Ignores the token and succeeds at once with an empty user id, while the real client checks
	 * the token with the server.
	 */
	public static void connect(String token, ConnectCallback callback) {
		instance.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
		callback.onSuccess("");
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	public void getTotalUnreadCount(ResultCallback<Integer> callback) {
		callback.onSuccess(0);
	}

	public void disconnect() {
		status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED
		}
	}

	public enum ErrorCode {
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode e);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}
}
