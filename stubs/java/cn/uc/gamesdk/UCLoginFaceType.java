/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): the
 * login screen style.
 */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
