/*
 * Billing record whose fields are all strings defaulting to empty; ZCypher2Lib turns them into
 * JSON and restores them.
 */
package com.quadeno.zingcredits.zcypher2.lib;

public class ZCypher2BillingData {
	public String uid = "";
	public String billNo = "";
	public String itemIDs = "";
	public String itemNames = "";
	public String itemQuantities = "";
	public String itemPrices = "";
	public String amount = "";
	public String localUnixTimeStampInSecs = "";
}
