/*
 * Checks that purchase data carries a valid RSA signature. verifyPurchase rejects empty input,
 * builds a public key from a Base64 X.509 string with generatePublicKey, then hands the key to
 * verify. verify decodes the Base64 signature and checks it with SHA1withRSA over the data's
 * bytes. Failures are logged under one tag and mostly end as false, but a key that decodes yet is
 * not a valid key spec surfaces as IOException.
 */
package com.common.ad;

import android.text.TextUtils;
import android.util.Base64;

import com.common.pay.PayLogger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class GoogleSecurity {

    private static final String TAG = "COM-" + "PayManager";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /** 生成公钥. */
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            // A malformed Base64 key makes Base64.decode throw IllegalArgumentException, which
            // leaves this method uncaught; only a key that decodes but is not a valid X.509 RSA
            // key reaches the IOException path.
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // This "can't happen"
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            log(msg);
            throw new IOException(msg);
        }
    }

    private static void log(String str) {
        PayLogger.logMessage(TAG, str);
    }

    /** 检测. */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            log("Base64 decoding failed.");
            return false;
        }
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes() uses the platform default charset, so the signature must have been made
            // over the same byte encoding of this string.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                log("Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // "RSA" 、"SHA1withRSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // Key and signature errors fall through to the final return false instead of throwing.
            log("Invalid key specification.");
        } catch (SignatureException e) {
            log("Signature exception.");
        }
        return false;
    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        boolean verified = false;
        // TextUtils.isEmpty treats null and "" alike, so any missing value yields false without
        // building a key; a bad key still throws IOException from generatePublicKey.
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
            final PublicKey publicKey = generatePublicKey(base64PublicKey);
            verified = verify(publicKey, signedData, signature);
        } else {
            log("Purchase verification failed: missing data.");
        }
        return verified;
    }
}
