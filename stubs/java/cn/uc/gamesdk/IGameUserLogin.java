/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): the
 * game's own account check, used by the four-argument login.
 */
package cn.uc.gamesdk;

public interface IGameUserLogin {
	GameUserLoginResult process(String userName, String passWord);
}
