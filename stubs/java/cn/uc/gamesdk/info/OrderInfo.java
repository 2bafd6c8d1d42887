/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): the
 * order that a paid payment answers with. This stand-in never pays, so it never makes one.
 */
package cn.uc.gamesdk.info;

public class OrderInfo {
	public String getOrderId() {
		return null;
	}

	public float getOrderAmount() {
		return 0;
	}

	public int getPayWay() {
		return 0;
	}

	public String getPayWayName() {
		return null;
	}
}
