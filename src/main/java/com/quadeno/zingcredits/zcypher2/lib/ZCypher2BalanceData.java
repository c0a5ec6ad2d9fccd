/*
 * Balance request record; uid is its only field and defaults to empty.
 */
package com.quadeno.zingcredits.zcypher2.lib;

public class ZCypher2BalanceData {
	public String uid = "";
}
