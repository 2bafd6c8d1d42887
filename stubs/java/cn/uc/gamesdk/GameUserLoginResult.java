/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): the
 * answer of the game's own account check.
 */
package cn.uc.gamesdk;

public class GameUserLoginResult {
	private int loginResult;
	private String sid;

	public void setLoginResult(int loginResult) {
		this.loginResult = loginResult;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
