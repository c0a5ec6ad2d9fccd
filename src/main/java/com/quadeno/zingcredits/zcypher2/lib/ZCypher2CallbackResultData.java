/*
 * Billing record fields plus txID_ZingCredits, all strings defaulting to empty, carried through
 * ZCypher2Lib callback-result encoding.
 */
package com.quadeno.zingcredits.zcypher2.lib;

public class ZCypher2CallbackResultData {
	public String uid = "";
	public String billNo = "";
	public String itemIDs = "";
	public String itemNames = "";
	public String itemQuantities = "";
	public String itemPrices = "";
	public String amount = "";
	public String localUnixTimeStampInSecs = "";
	public String txID_ZingCredits = "";
}
