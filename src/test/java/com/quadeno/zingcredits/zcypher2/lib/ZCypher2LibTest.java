/*
 * Round-trips each data kind (billing, callback result, balance) through its matching ZCypher2Lib
 * encode and decode pair, then feeds the decoders hand-built payloads from seal to probe their
 * rules. These pin down the "version|ciphertext" layout, the derived key billing decoding expects,
 * the "__ts" freshness check, fallback to the default cipher, rejection of JSON nulls, and
 * non-repeatable encoding.
 */
package com.quadeno.zingcredits.zcypher2.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.CipherFactory;
import unnamed.Crypter;
import unnamed.Prefixes;

public class ZCypher2LibTest {
	/**
	 * Shared secret for every test; hand-built payloads derive their sealing key from it.
	 */
	static final String KEY = "s3cret-key";

	/**
	 * Encrypts a hand-made JSON payload the way the encoders do: "version|ciphertext".
	 */
	static String seal(String key, String json) throws Exception {
		// Tagging with defaultType makes the decoder pick the cipher that encrypted the JSON.
		return CipherFactory.defaultType + "|" + CipherFactory.getCipher(CipherFactory.defaultType).encrypt(key, json);
	}

	static String now() {
		// Whole seconds since the epoch as decimal text, the form these tests give "__ts".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static ZCypher2BillingData billing() {
		ZCypher2BillingData d = new ZCypher2BillingData();
		d.uid = "u42";
		d.billNo = "B-1001";
		d.itemIDs = "7,8";
		d.itemNames = "sword,shield";
		d.itemQuantities = "1,2";
		d.itemPrices = "500,250";
		d.amount = "1000";
		// This is far older than 301 seconds, yet billingRoundTrip still decodes, so expiry is
		// judged by "__ts" and not by this field.
		d.localUnixTimeStampInSecs = "1700000000";
		return d;
	}

	@Test
	public void billingRoundTrip() {
		EncodeResult enc = ZCypher2Lib.encodeDataForBilling(KEY, billing());
		assertEquals(0, enc.retCode);
		assertTrue(enc.encodedData.startsWith(CipherFactory.defaultType + "|"));

		DecodeBillingResult dec = ZCypher2Lib.decodeDataForBilling(KEY, enc.encodedData);
		assertEquals(0, dec.retCode);
		// Success reports an empty errorMsg, not null.
		assertEquals("", dec.errorMsg);
		ZCypher2BillingData d = dec.billingData;
		assertEquals("u42", d.uid);
		assertEquals("B-1001", d.billNo);
		assertEquals("7,8", d.itemIDs);
		assertEquals("sword,shield", d.itemNames);
		assertEquals("1,2", d.itemQuantities);
		assertEquals("500,250", d.itemPrices);
		assertEquals("1000", d.amount);
		assertEquals("1700000000", d.localUnixTimeStampInSecs);
	}

	@Test
	public void callbackResultRoundTrip() {
		ZCypher2CallbackResultData data = new ZCypher2CallbackResultData();
		data.uid = "u42";
		data.billNo = "B-1001";
		data.itemIDs = "7";
		data.itemNames = "sword";
		data.itemQuantities = "1";
		data.itemPrices = "500";
		data.amount = "500";
		data.localUnixTimeStampInSecs = "1700000000";
		data.txID_ZingCredits = "TX-9";

		EncodeResult enc = ZCypher2Lib.encodeDataForCallbackResult(KEY, data);
		assertEquals(0, enc.retCode);
		DecodeCallbackResult dec = ZCypher2Lib.decodeDataForCallbackResult(KEY, enc.encodedData);
		assertEquals(0, dec.retCode);
		ZCypher2CallbackResultData d = dec.callbackResultData;
		assertEquals("u42", d.uid);
		assertEquals("B-1001", d.billNo);
		assertEquals("7", d.itemIDs);
		assertEquals("sword", d.itemNames);
		assertEquals("1", d.itemQuantities);
		assertEquals("500", d.itemPrices);
		assertEquals("500", d.amount);
		assertEquals("1700000000", d.localUnixTimeStampInSecs);
		assertEquals("TX-9", d.txID_ZingCredits);
	}

	@Test
	public void balanceRoundTrip() {
		ZCypher2BalanceData data = new ZCypher2BalanceData();
		data.uid = "u42";
		EncodeResult enc = ZCypher2Lib.encodeDataForBalance(KEY, data);
		assertEquals(0, enc.retCode);
		DecodeBalanceResult dec = ZCypher2Lib.decodeDataForBalance(KEY, enc.encodedData);
		assertEquals(0, dec.retCode);
		assertEquals("u42", dec.balanceData.uid);
	}

	@Test
	public void cipherRoundTripIsUrlSafe() throws Exception {
		Crypter cipher = CipherFactory.getCipher(null);
		String text = "{\"note\":\"über ~~~ ??? >>> ///\",\"n\":12345678901234567890}";
		String out = cipher.encrypt("pw", text);
		// Output stays within letters, digits, underscore, equals and hyphen, so it fits in a URL
		// unescaped; the sample's non-ASCII letter and punctuation exercise this.
		assertTrue(out, out.matches("[A-Za-z0-9_=-]+"));
		assertEquals(text, cipher.decrypt("pw", out));
	}

	@Test
	public void wrongKeyIsRejected() {
		String billingData = ZCypher2Lib.encodeDataForBilling(KEY, billing()).encodedData;

		// Billing output read as balance fails with -1 and no data despite the same KEY, so a
		// payload decodes only as the kind it was encoded for.
		DecodeBalanceResult asBalance = ZCypher2Lib.decodeDataForBalance(KEY, billingData);
		assertEquals(-1, asBalance.retCode);
		assertNull(asBalance.balanceData);
	}

	@Test
	public void timestampIsChecked() throws Exception {
		// A stamp 301 seconds old yields -2 "expired", so the accepted age is below 301 seconds.
		long old = System.currentTimeMillis() / 1000 - 301;
		DecodeBillingResult expired = ZCypher2Lib.decodeDataForBilling(KEY,
				seal(Prefixes.prefixBil(KEY), "{\"uid\":\"u42\",\"__ts\":\"" + old + "\"}"));
		assertEquals(-2, expired.retCode);
		assertEquals("expired", expired.errorMsg);
		assertNull(expired.billingData);

		DecodeBalanceResult missing = ZCypher2Lib.decodeDataForBalance(KEY,
				seal(Prefixes.prefixBal(KEY), "{\"uid\":\"u42\"}"));
		assertEquals(-1, missing.retCode);
		assertEquals("encodedData invalid", missing.errorMsg);
		assertNull(missing.balanceData);
	}

	@Test
	public void missingOrUnknownVersionUsesDefaultCipher() throws Exception {
		// Sealed under plain KEY and accepted by callback decoding, so that kind uses the key
		// unchanged.
		String sealed = seal(KEY, "{\"uid\":\"u42\",\"__ts\":\"" + now() + "\"}");
		String body = sealed.substring(sealed.indexOf('|') + 1);

		DecodeCallbackResult noVersion = ZCypher2Lib.decodeDataForCallbackResult(KEY, body);
		assertEquals(0, noVersion.retCode);
		assertEquals("u42", noVersion.callbackResultData.uid);

		// An unrecognized tag "99" also falls back to the default cipher instead of failing.
		DecodeCallbackResult unknown = ZCypher2Lib.decodeDataForCallbackResult(KEY, "99|" + body);
		assertEquals(0, unknown.retCode);
		assertEquals("u42", unknown.callbackResultData.uid);
	}

	@Test
	public void jsonNullFieldIsRejected() throws Exception {
		DecodeBillingResult dec = ZCypher2Lib.decodeDataForBilling(KEY,
				seal(Prefixes.prefixBil(KEY), "{\"uid\":null,\"__ts\":\"" + now() + "\"}"));
		assertEquals(-1, dec.retCode);
		assertNull(dec.billingData);
	}

	@Test
	public void sameDataEncodesDifferently() {
		// Equal input gives different output, so ciphertexts can't be compared for equality.
		assertNotEquals(ZCypher2Lib.encodeDataForBilling(KEY, billing()).encodedData,
				ZCypher2Lib.encodeDataForBilling(KEY, billing()).encodedData);
	}
}
