/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): the
 * log level.
 */
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
