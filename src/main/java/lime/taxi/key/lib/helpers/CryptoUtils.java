/*
 * md5Hex returns the lowercase hex MD5 of the given bytes. If MD5 is unavailable, it logs the
 * error and returns the string "error". desDecrypt decrypts with DES, using the password's bytes
 * as the key.
 */
package lime.taxi.key.lib.helpers;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	public static String md5Hex(byte[] data) {
		String ret = "error";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);

			byte[] digest = md.digest();
			ret = toHex(digest);
		}
		catch (NoSuchAlgorithmException e) {
			ErrorLogger.getInstance().logError("md5hash exception", e);
		}

		return ret;
	}

	/**
	 * "%02x" prints each byte as two lowercase hex digits, and a negative byte is shown unsigned,
	 * so -1 becomes "ff".
	 */
	private static String toHex(byte[] bytes) {
		Formatter f = new Formatter();
		try {
			for (byte b : bytes) {
				f.format("%02x", b);
			}
			return f.toString();
		} finally {
			f.close();
		}
	}

	public static byte[] desDecrypt(byte[] message, String password) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key bytes come from the platform default charset. The cipher uses the provider's
		// default mode and padding for DES, and any crypto failure is thrown to the caller.
		SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(message);
	}
}
