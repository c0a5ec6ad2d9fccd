/*
 * Outcome of a balance decode: retCode, error text and decoded data.
 */
package com.quadeno.zingcredits.zcypher2.lib;

public class DecodeBalanceResult {
	public int retCode = -1;
	public String errorMsg = "";
	public ZCypher2BalanceData balanceData;
}
