/*
 * Turns billing, balance and callback-result records into strings of the form version|ciphertext
 * and back. Each encoder builds a JSON object holding a random filler entry, the record's fields
 * and a "__ts" creation time in seconds, then encrypts it with the cipher named by defaultVersion.
 * Each decoder splits off the version, decrypts, parses the JSON, rejects payloads without a
 * positive __ts or older than 300 seconds, then copies known keys into a fresh data object.
 * Billing and balance keys pass through Prefixes.prefixBil and prefixBal on both sides, while
 * callback results use the key as given, so each decode must be paired with the encode of the same
 * kind.
 */
package com.quadeno.zingcredits.zcypher2.lib;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.simple.JSONValue;

import unnamed.CipherFactory;
import unnamed.Prefixes;

public class ZCypher2Lib {
	/**
	 * Static and non-final, so package code can change which cipher new encodings use; decoders
	 * also fall back to it for any prefix other than CipherFactory.defaultType.
	 */
	static String defaultVersion = CipherFactory.defaultType;
	
	
	/**
	 * retCode starts at 0, and only the catch turns it into -1 with an empty encodedData.
	 */
	public static EncodeResult encodeDataForBilling(String secretKey, ZCypher2BillingData billingData) {
		EncodeResult encodeResult = new EncodeResult();
		encodeResult.retCode = 0;

		try {
			// decodeBillingPayload applies the same prefixBil derivation, so both sides work with
			// the same key string.
			final String secretKeyEncoded = Prefixes.prefixBil(secretKey);
			
			Random rand = new Random();
			// Insertion order is kept, so the JSON lists the filler entry first and __ts last.
			Map payload = new LinkedHashMap();

			// Filler entry with a key from "0__" to "999__" and a random int value, so two
			// encodings of the same record carry different JSON text; the fill methods never read
			// it.
			payload.put(rand.nextInt(1000) + "__", String.valueOf(rand.nextInt()));
			payload.put("uid", billingData.uid);
			payload.put("billNo", billingData.billNo);
			payload.put("itemIDs", billingData.itemIDs);
			payload.put("itemNames", billingData.itemNames);
			payload.put("itemQuantities", billingData.itemQuantities);
			payload.put("itemPrices", billingData.itemPrices);
			payload.put("amount", billingData.amount);
			// Stored under "localtime", the key the fill methods read back into
			// localUnixTimeStampInSecs.
			payload.put("localtime", billingData.localUnixTimeStampInSecs);
			// Creation time in whole seconds, as a string; decoders reject the payload once the
			// current second exceeds this plus 300.
			payload.put("__ts", String.valueOf(System.currentTimeMillis() / 1000));

			String payloadStr = JSONValue.toJSONString(payload);

			String ver = defaultVersion;
			String encryptedPayload = CipherFactory.getCipher(ver).encrypt(secretKeyEncoded, payloadStr);

			// Output is the version, a pipe, then the ciphertext; decoders split on the first
			// pipe.
			encodeResult.encodedData = ver + "|" + encryptedPayload;
			
		} catch (Exception ex) {
			// A null billingData or a cipher failure lands here, and the exception text becomes
			// errorMsg.
			encodeResult.retCode = -1;
			encodeResult.errorMsg = ex.toString();
			encodeResult.encodedData = "";
		}
		
		return encodeResult;
	}
	
	/**
	 * Same layout as billing plus txID_ZingCredits, but the key reaches the cipher without any
	 * Prefixes step, matching decodeCallbackPayload.
	 */
	public static EncodeResult encodeDataForCallbackResult(String secretKey, ZCypher2CallbackResultData data) {
		EncodeResult encodeResult = new EncodeResult();
		encodeResult.retCode = 0;

		try {
			Random rand = new Random();
			Map payload = new LinkedHashMap();

			payload.put(rand.nextInt(1000) + "__", String.valueOf(rand.nextInt()));
			payload.put("uid", data.uid);
			payload.put("billNo", data.billNo);
			payload.put("itemIDs", data.itemIDs);
			payload.put("itemNames", data.itemNames);
			payload.put("itemQuantities", data.itemQuantities);
			payload.put("itemPrices", data.itemPrices);
			payload.put("amount", data.amount);
			payload.put("localtime", data.localUnixTimeStampInSecs);
			payload.put("txID_ZingCredits", data.txID_ZingCredits);
			payload.put("__ts", String.valueOf(System.currentTimeMillis() / 1000));

			String payloadStr = JSONValue.toJSONString(payload);

			String ver = defaultVersion;
			String encryptedPayload = CipherFactory.getCipher(ver).encrypt(secretKey, payloadStr);

			encodeResult.encodedData = ver + "|" + encryptedPayload;
			
		} catch (Exception ex) {
			encodeResult.retCode = -1;
			encodeResult.errorMsg = ex.toString();
			encodeResult.encodedData = "";
		}
		
		return encodeResult;
		
	}
	
	/**
	 * The balance payload holds only the filler, uid and __ts, encrypted under the
	 * prefixBal-derived key.
	 */
	public static EncodeResult encodeDataForBalance(String secretKey, ZCypher2BalanceData balanceData) {
		EncodeResult encodeResult = new EncodeResult();
		encodeResult.retCode = 0;

		try {
			final String secretKeyEncoded = Prefixes.prefixBal(secretKey);

			Random rand = new Random();
			// HashMap gives no fixed key order in the JSON; decoders look keys up by name, so
			// order does not matter to them.
			Map payload = new HashMap();

			payload.put(rand.nextInt(1000) + "__", String.valueOf(rand.nextInt()));
			payload.put("uid", balanceData.uid);
			payload.put("__ts", String.valueOf(System.currentTimeMillis() / 1000));

			String payloadStr = JSONValue.toJSONString(payload);

			String ver = defaultVersion;
			String encryptedPayload = CipherFactory.getCipher(ver).encrypt(secretKeyEncoded, payloadStr);

			encodeResult.encodedData = ver + "|" +  encryptedPayload;
			
		} catch (Exception ex) {
			encodeResult.retCode = -1;
			encodeResult.errorMsg = ex.toString();
			encodeResult.encodedData = "";
		}
		
		return encodeResult;
	}
	
	
	
	public static DecodeBillingResult decodeDataForBilling(String secretKey, String encodedData) {
		
		return decodeBillingPayload(secretKey, encodedData);
	}
	
	/**
	 * Runs split, decrypt, parse, timestamp check and fill; each failure returns early with
	 * retCode -1, or -2 for an old timestamp, and billingData null.
	 */
	private static DecodeBillingResult decodeBillingPayload(String secretKey, String encodedData) {
		DecodeBillingResult decodeResult = new DecodeBillingResult();
		decodeResult.retCode = -1;
		decodeResult.billingData = null;
		// Computed before the try, so anything prefixBil throws propagates to the caller instead
		// of becoming retCode -1.
		final String secretKeyEncoded = Prefixes.prefixBil(secretKey);
		
		try {
			String version = "";
			// Without a pipe the version stays empty and the whole input is treated as ciphertext;
			// a null encodedData throws here and is caught as -1.
			int ind = encodedData.indexOf("|");
			if(ind >= 0) {
				version = encodedData.substring(0, ind);
				encodedData = encodedData.substring(ind + 1);
			}

			// unknown version prefixes fall back to the default cipher
			if(!version.equals(CipherFactory.defaultType)) {
				// Any prefix other than CipherFactory.defaultType, including an empty one, is
				// replaced by defaultVersion, so while that field is unchanged every input
				// decrypts with the default cipher.
				version = defaultVersion;
			}

			// DECRYPT
			String strPayload = CipherFactory.getCipher(version).decrypt(secretKeyEncoded, encodedData);

			// Text that is not a JSON object makes this cast or the next lookup throw, ending in
			// the catch with retCode -1.
			Map payload = (Map) JSONValue.parse(strPayload);

			//check valid or not
			if(!payload.containsKey("__ts")) {
				decodeResult.retCode = -1;
				decodeResult.errorMsg = "encodedData invalid";
				return decodeResult;
			} else {
				// __ts may arrive as a JSON string or number; toString then parseLong handles
				// both, and non-numeric text throws into the catch.
				long expTs = Long.parseLong(payload.get("__ts").toString());
				if(expTs <= 0) {
					decodeResult.retCode = -1;
					decodeResult.errorMsg = "encodedData invalid";
					return decodeResult;
				}
				
				long curTs = System.currentTimeMillis() / 1000;
				// The window is 300 seconds after __ts: with __ts 1000, a current second of 1300
				// passes and 1301 returns -2; a __ts in the future always passes.
				if(curTs > (expTs + 300)) {
					decodeResult.retCode = -2;
					decodeResult.errorMsg = "expired";
					return decodeResult;
				}
			}
			
				
			// Created before filling so fillBillingData writes into it; keys missing from the
			// payload leave their "" defaults.
			decodeResult.billingData = new ZCypher2BillingData();
			
			// Fill the result
			int rs = fillBillingData(payload, decodeResult.billingData);
			// fillBillingData returns -1 only when reading a present key throws, such as on a null
			// JSON value.
			if (rs == -1) { // fail
				decodeResult.retCode = -1;
				decodeResult.errorMsg = "encodedData invalid";
				decodeResult.billingData = null;
				return decodeResult;
			} else {
				// all good
				decodeResult.retCode = 0;
				decodeResult.errorMsg = "";
			}
			
		} catch (Exception ex) {
			decodeResult.retCode = -1;
			decodeResult.errorMsg = ex.toString();
			decodeResult.billingData = null;
		}

		return decodeResult;
	}
	
	
	
	
	
	public static DecodeBalanceResult decodeDataForBalance(String secretKey, String encodedData) {
		return decodeBalancePayload(secretKey, encodedData);
	}
	/**
	 * Same steps as decodeBillingPayload, but with the prefixBal key and only uid copied.
	 */
	private static DecodeBalanceResult decodeBalancePayload(String secretKey, String encodedData) {
		DecodeBalanceResult decodeResult = new DecodeBalanceResult();
		decodeResult.retCode = -1;
		decodeResult.balanceData = null;
		
		// Must match the prefixBal derivation in encodeDataForBalance.
		final String secretKeyEncoded = Prefixes.prefixBal(secretKey);
		
		try {
			String version = "";
			int ind = encodedData.indexOf("|");
			if(ind >= 0) {
				version = encodedData.substring(0, ind);
				encodedData = encodedData.substring(ind + 1);
			}

			// unknown version prefixes fall back to the default cipher
			if(!version.equals(CipherFactory.defaultType)) {
				version = defaultVersion;
			}

			// DECRYPT
			String strPayload =  CipherFactory.getCipher(version).decrypt(secretKeyEncoded, encodedData);

			Map payload = (Map) JSONValue.parse(strPayload);
			
			//check valid or not
			if(!payload.containsKey("__ts")) {
				decodeResult.retCode = -1;
				decodeResult.errorMsg = "encodedData invalid";
				return decodeResult;
			} else {
				long expTs = Long.parseLong(payload.get("__ts").toString());
				if(expTs <= 0) {
					decodeResult.retCode = -1;
					decodeResult.errorMsg = "encodedData invalid";
					return decodeResult;
				}

				long curTs = System.currentTimeMillis() / 1000;
				if(curTs > (expTs + 300)) {
					decodeResult.retCode = -2;
					decodeResult.errorMsg = "expired";
					return decodeResult;
				}
			}
			
				
			decodeResult.balanceData = new ZCypher2BalanceData();
			
			// Fill the result
			int rs = fillBalanceData(payload, decodeResult.balanceData);
			// balanceData stays assigned on this failure path, so callers should go by retCode
			// rather than a null check.
			if (rs == -1) { // fail
				decodeResult.retCode = -1;
				decodeResult.errorMsg = "encodedData invalid";
				return decodeResult;
			} else {
				// all good
				decodeResult.retCode = 0;
				decodeResult.errorMsg = "";
			}
			
		} catch (Exception ex) {
			decodeResult.retCode = -1;
			decodeResult.errorMsg = ex.toString();
			decodeResult.balanceData = null;
		}

		return decodeResult;
	}
	
	
	
	
	
	
	public static DecodeCallbackResult decodeDataForCallbackResult(String secretKey, String encodedData) {
		return decodeCallbackPayload(secretKey, encodedData);
	}
	/**
	 * Same steps as the billing decoder, but decrypts with secretKey as given, matching
	 * encodeDataForCallbackResult.
	 */
	private static DecodeCallbackResult decodeCallbackPayload(String secretKey, String encodedData) {
		DecodeCallbackResult decodeResult = new DecodeCallbackResult();
		decodeResult.retCode = -1;
		decodeResult.callbackResultData = null;
		
		try {
			String version = "";
			int ind = encodedData.indexOf("|");
			if(ind >= 0) {
				version = encodedData.substring(0, ind);
				encodedData = encodedData.substring(ind + 1);
			}

			// unknown version prefixes fall back to the default cipher
			if(!version.equals(CipherFactory.defaultType)) {
				version = defaultVersion;
			}

			// DECRYPT
			String strPayload = CipherFactory.getCipher(version).decrypt(secretKey, encodedData);
			
			Map payload = (Map) JSONValue.parse(strPayload);
			
			//check valid or not
			if(!payload.containsKey("__ts")) {
				decodeResult.retCode = -1;
				decodeResult.errorMsg = "encodedData invalid";
				return decodeResult;
			} else {
				long expTs = Long.parseLong(payload.get("__ts").toString());
				if(expTs <= 0) {
					decodeResult.retCode = -1;
					decodeResult.errorMsg = "encodedData invalid";
					return decodeResult;
				}
				
				long curTs = System.currentTimeMillis() / 1000;
				if(curTs > (expTs + 300)) {
					decodeResult.retCode = -2;
					decodeResult.errorMsg = "expired";
					return decodeResult;
				}
			}
			

			decodeResult.callbackResultData = new ZCypher2CallbackResultData();
			
			// Fill the result
			int rs = fillCallbackResultData(payload, decodeResult.callbackResultData);
			// callbackResultData stays assigned on this failure path, so retCode is what signals
			// failure.
			if (rs == -1) { // fail
				decodeResult.retCode = -1;
				decodeResult.errorMsg = "encodedData invalid";
				return decodeResult;
			} else {
				// all good
				decodeResult.retCode = 0;
				decodeResult.errorMsg = "";
			}
			
		} catch (Exception ex) {
			decodeResult.retCode = -1;
			decodeResult.errorMsg = ex.toString();
			decodeResult.callbackResultData = null;
		}

		return decodeResult;
	}
	
	
	/**
	 * Copies uid when present and returns 0, or -1 if its value is null and toString throws.
	 */
	private static int fillBalanceData(Map<String, Object> payload, ZCypher2BalanceData balanceData) {
		int ret = 0;
		
		if(balanceData == null) {
			balanceData = new ZCypher2BalanceData();
		}

		try {
			// parse as plain text
			if (payload.containsKey("uid")) {
				balanceData.uid = payload.get("uid").toString();
			}

		} 
		catch (Exception e) {
			ret = -1;
		}

		return ret;
	}
	
	/**
	 * Copies each present key with toString, so numbers or other JSON types become text; absent
	 * keys leave the field unchanged.
	 */
	private static int fillBillingData(Map<String, Object> payload, ZCypher2BillingData billingData) {
		int ret = 0;
		if(billingData == null) {
			billingData = new ZCypher2BillingData();
		}
		
		try {
			// parse as plain text
			if (payload.containsKey("uid")) {
				billingData.uid = payload.get("uid").toString();
			}
			if (payload.containsKey("billNo")) {
				billingData.billNo = payload.get("billNo").toString();
			}
			if (payload.containsKey("itemIDs")) {
				billingData.itemIDs = payload.get("itemIDs").toString();
			}
			if (payload.containsKey("itemNames")) {
				billingData.itemNames = payload.get("itemNames").toString();
			}
			if (payload.containsKey("itemQuantities")) {
				billingData.itemQuantities = payload.get("itemQuantities").toString();
			}
			if (payload.containsKey("itemPrices")) {
				billingData.itemPrices = payload.get("itemPrices").toString();
			}
			if (payload.containsKey("amount")) {
				billingData.amount = payload.get("amount").toString();
			}
			if (payload.containsKey("localtime")) {
				billingData.localUnixTimeStampInSecs = payload.get("localtime").toString();
			}
		} 
		catch (Exception e) {
			ret = -1;
		}

		return ret;
	}
	
	/**
	 * Same as fillBillingData plus txID_ZingCredits.
	 */
	private static int fillCallbackResultData(Map<String, Object> payload, ZCypher2CallbackResultData cd) {
		int ret = 0;
		if(cd == null) {
			cd = new ZCypher2CallbackResultData();
		}
		
		try {
			// parse as plain text
			if (payload.containsKey("uid")) {
				cd.uid = payload.get("uid").toString();
			}
			if (payload.containsKey("billNo")) {
				// billNo and txID_ZingCredits are cast rather than converted, so a non-string JSON
				// value for either throws ClassCastException and the method returns -1.
				cd.billNo = (String) payload.get("billNo");
			}
			if (payload.containsKey("itemIDs")) {
				cd.itemIDs = payload.get("itemIDs").toString();
			}
			if (payload.containsKey("itemNames")) {
				cd.itemNames = payload.get("itemNames").toString();
			}
			if (payload.containsKey("itemQuantities")) {
				cd.itemQuantities = payload.get("itemQuantities").toString();
			}
			if (payload.containsKey("itemPrices")) {
				cd.itemPrices = payload.get("itemPrices").toString();
			}
			if (payload.containsKey("amount")) {
				cd.amount = payload.get("amount").toString();
			}
			if (payload.containsKey("localtime")) {
				cd.localUnixTimeStampInSecs = payload.get("localtime").toString();
			}
			if (payload.containsKey("txID_ZingCredits")) {
				cd.txID_ZingCredits = (String) payload.get("txID_ZingCredits");
			}
		} 
		catch (Exception e) {
			ret = -1;
		}

		return ret;
	}
}
