/*
 * Outcome of a callback-result decode: retCode, error text and decoded data.
 */
package com.quadeno.zingcredits.zcypher2.lib;

public class DecodeCallbackResult {
	public int retCode = -1;
	public String errorMsg = "";
	public ZCypher2CallbackResultData callbackResultData;
}
