/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): the
 * listener through which the SDK answers.
 */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
