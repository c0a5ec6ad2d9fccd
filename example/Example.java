/*
 * Fills billing data from the command line, encodes it with the given secret, decodes it again
 * with that same secret, and prints the encoded string, the decode status and, when present, the
 * decoded fields.
 */
import com.quadeno.zingcredits.zcypher2.lib.DecodeBillingResult;
import com.quadeno.zingcredits.zcypher2.lib.EncodeResult;
import com.quadeno.zingcredits.zcypher2.lib.ZCypher2BillingData;
import com.quadeno.zingcredits.zcypher2.lib.ZCypher2Lib;

/**
 * Encodes billing data with a secret key, decodes it back and prints both sides.
 * Usage: java -cp "target/classes:target/dependency/*" example/Example.java SECRET UID BILLNO AMOUNT
 */
public class Example {
	public static void main(String[] args) {
		if (args.length < 4) {
			System.err.println("usage: Example SECRET UID BILLNO AMOUNT");
			// Exit status 2 marks bad usage; without the exit, reading args[3] below would throw.
			System.exit(2);
		}
		ZCypher2BillingData data = new ZCypher2BillingData();
		data.uid = args[1];
		data.billNo = args[2];
		data.amount = args[3];

		EncodeResult encoded = ZCypher2Lib.encodeDataForBilling(args[0], data);
		System.out.println("encoded: " + encoded.encodedData);

		DecodeBillingResult decoded = ZCypher2Lib.decodeDataForBilling(args[0], encoded.encodedData);
		System.out.println("retCode: " + decoded.retCode);
		System.out.println("errorMsg: " + decoded.errorMsg);
		// Decoding leaves billingData null on failure, so the fields print only on success.
		if (decoded.billingData != null) {
			System.out.println("uid: " + decoded.billingData.uid);
			System.out.println("billNo: " + decoded.billingData.billNo);
			System.out.println("amount: " + decoded.billingData.amount);
		}
	}
}
