/*
 * Outcome of a billing decode: retCode, error text and decoded data.
 */
package com.quadeno.zingcredits.zcypher2.lib;

public class DecodeBillingResult {
	public int retCode = -1;
	public String errorMsg = "";
	public ZCypher2BillingData billingData;
}
