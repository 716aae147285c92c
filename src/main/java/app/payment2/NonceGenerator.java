/*
 * Provides AES/CBC/PKCS7 string encryption keyed from a seed string, plus hashing and small string
 * helpers. init hashes the seed's first 16 characters with SHA-256 to make the AES key and sets a
 * fixed IV. encrypt and decrypt re-initialise the instance's single Cipher on every call, so calls
 * on one instance from several threads share that Cipher. decryptWithFallback re-runs init with
 * day stamps, which replaces the instance's key. sha256Hex is a salted SHA-256 used for preference
 * keys and the device signature.
 */
package app.payment2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lorsatra.LorsaTraSdk;

public class NonceGenerator {
	private Cipher cipher;
	private SecretKeySpec keySpec;
	private AlgorithmParameterSpec iv;
	
	private String key;
	
	public NonceGenerator(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
		this.init(key);
	}
	
	public void init(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
		this.key = key;
		// The seed must have at least 16 characters, or substring throws
		// StringIndexOutOfBoundsException; characters after the 16th are ignored. A 64-character
		// signature hash contributes only its first 16 hex digits, and a day stamp is exactly 16
		// characters.
		key = key.substring(0, 16);
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(key.getBytes("UTF-8"));
		byte[] SHA256 = new byte[32];
		// The full 32-byte SHA-256 digest becomes the key, which gives AES-256.
		System.arraycopy(md.digest(), 0, SHA256, 0, 32);
		this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		this.keySpec = new SecretKeySpec(SHA256, "AES");
		this.iv = this.createIv();
	}
	
	/**
	 * Returns a 16-byte IV (the AES block size) that is identical on every call. This is how
	 * encrypt and decrypt agree without storing an IV alongside the ciphertext.
	 */
	public AlgorithmParameterSpec createIv() {
		byte[] b = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		IvParameterSpec s = new IvParameterSpec(b);
		return s;
	}
	
	public String encrypt(String plainText) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		// Null and empty input both return "" without touching the cipher.
		if (plainText == null || plainText.length() == 0) {
			return "";
		}

		this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.iv);
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		// Base64 flag 0 is DEFAULT, which inserts line breaks in long output; decrypt decodes with
		// DEFAULT, which accepts them.
		return new String(Base64.encode(encrypted, 0), "UTF-8");
	}
	
	
	public String decrypt(String cipherText) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		if (cipherText == null || cipherText.length() == 0) {
			return "";
		}

		String plainText = "";

		try {
			// A wrong key usually shows up here as a BadPaddingException. It is logged together
			// with the ciphertext and then rethrown unchanged.
			this.cipher.init(Cipher.DECRYPT_MODE,this.keySpec,this.iv);
			byte[] decoded = Base64.decode(cipherText, Base64.DEFAULT);
			byte[] decrypted = this.cipher.doFinal(decoded);
			plainText = new String(decrypted, "UTF-8");
		} catch (Exception e) {
			LorsaTraSdk.logMessage("[" + e.getMessage() + "] ");
			LorsaTraSdk.logMessage("\"" + cipherText + "\"");
			throw e;
		}

		return plainText;
	}


	// Tries the keys derived from today's, tomorrow's and yesterday's date stamps in turn.
	public String decryptWithFallback(String data)  {
		// Each attempt calls init with another day stamp. An exception or an empty result moves on
		// to the next stamp, so data encrypted under an adjacent day's stamp still decrypts. The
		// result is "" if all three fail. The instance keeps the last key it tried, not the seed
		// given to the constructor.
		String dec = "";
	    try {
			init(DeviceInfo.getTodayStamp());
			dec = decrypt(data);
		}catch (Exception e) { }

		if(dec.length()==0){
			dec = "";
			try {
				init(DeviceInfo.getTomorrowStamp());
				dec =  decrypt(data);
			} catch (Exception e) {}
		}
		
		if(dec.length()==0){
			dec = "";
			try {
				init(DeviceInfo.getYesterdayStamp());
				dec =  decrypt(data);
			} catch (Exception e) {}
		}
		return dec;
	}
	
	public static String md5Hex(String message) {
		try {
			MessageDigest md;

			md = MessageDigest.getInstance("MD5");
			
			byte[] hash = md.digest(message.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(2 * hash.length);
			for (byte b : hash) {
				// Masking with 0xff maps the signed byte to 0–255, and the zero padding gives
				// every byte two characters. For example, -1 becomes "ff" and 10 becomes "0a", for
				// 32 characters in total.
				int bi = b & 0xff;
				if (bi < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(bi));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException("Huh, MD5 should be supported?", ex);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", ex);
		}
	}
	
	public static String sha256Hex(String input) {
		try {
			// The salt is the input's MD5 hex plus its length, so "abc" is hashed as "abc" +
			// md5Hex("abc") + "3". The result is 64 lowercase hex characters. A null input throws
			// NullPointerException.
			String str = md5Hex(input) + String.valueOf(input.length());
			String salted = input + str;
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			byte[] hash = messageDigest.digest(salted.getBytes(Charset.forName("UTF-8")));
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				// For a Byte argument, %x adds 256 to negative values, so every byte formats as
				// exactly two hex digits.
				stringBuilder.append(String.format("%02x", Byte.valueOf(hash[i])));
			}
			return stringBuilder.toString();
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			return "";
		} 
	}
	
	/**
	 * Picks characters from a fixed alphabet of 36 lowercase letters and digits using
	 * java.util.Random. A count of 0 gives "", and a negative count makes the StringBuilder
	 * constructor throw NegativeArraySizeException.
	 */
	public static String randomAlphanumeric(int count) {
		String method = "0123456789qwertyuiopasdfghjklzxcvbnm";
		Random r = new Random();
		StringBuilder sb = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			sb.append(method.charAt(r.nextInt(method.length())));
		}
		return sb.toString();
	}
	
	public static String maskPhone(String phone) {
		if (phone == null || !InputValidator.isValidMobile(phone)) {
			return "";
		}
		// Keeps the first two characters and the characters at indices 7–9, so "abcdefghij"
		// becomes "ab*****hij". This needs at least 10 characters, and anything after index 9 is
		// dropped.
		String m = phone.substring(0, 2) + "*****" + phone.substring(7, 10);
		return m;
	}
	
}
