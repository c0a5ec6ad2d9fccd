/*
 * Encode outcome: retCode, error text and the version|ciphertext string.
 */
package com.quadeno.zingcredits.zcypher2.lib;

public class EncodeResult {
	public int retCode = -1;
	public String errorMsg = "";
	public String encodedData = "";	
}
