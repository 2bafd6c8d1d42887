/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): the
 * SDK's feature switches.
 */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private boolean payHistoryEnabled;
	private boolean logoutEnabled;

	public FeatureSwitch(boolean payHistoryEnabled, boolean logoutEnabled) {
		this.payHistoryEnabled = payHistoryEnabled;
		this.logoutEnabled = logoutEnabled;
	}
}
