/*
 * Decrypts a stored ciphertext string by passing it straight to DES3.decode.
 */
package ui;

import com.talbenia.DES3;

/**
 * 保存的密码的解密（App启动的时候读"mima"），和服务器回复用同一个DES3。
 */
public class DateSecret {
	/** 解不开返回null */
	public static String decryptDES(String miwen) {
		return DES3.decode(miwen);
	}
}
