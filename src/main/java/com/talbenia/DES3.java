package com.talbenia;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密解密：服务器的回复、本地缓存和保存的账号信息都用它。
 * DESede/CBC/PKCS5Padding，结果是一行的Base64文本（没有换行）。
 * 解不开的文本返回null。
 */
public class DES3 {
	// 密钥（24字节）
	private final static String miyao = "talbenia@fangchan#2015@k";
	// 向量（8字节）
	private final static String xiangliang = "01234567";
	private final static Charset bianma = Charset.forName("UTF-8");

	private static Cipher dedaomima(int moshi) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(miyao.getBytes(bianma));
		SecretKeyFactory gongchang = SecretKeyFactory.getInstance("desede");
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(moshi, gongchang.generateSecret(spec), new IvParameterSpec(xiangliang.getBytes(bianma)));
		return cipher;
	}

	/** 加密，返回一行Base64文本；null返回null */
	public static String encode(String wenben) {
		if (wenben == null) {
			return null;
		}
		try {
			byte[] jieguo = dedaomima(Cipher.ENCRYPT_MODE).doFinal(wenben.getBytes(bianma));
			return Base64.encodeToString(jieguo, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** 解密；不是加密文本的时候返回null */
	public static String decode(String miwen) {
		if (miwen == null) {
			return null;
		}
		try {
			byte[] shuju = Base64.decode(miwen.trim(), Base64.DEFAULT);
			return new String(dedaomima(Cipher.DECRYPT_MODE).doFinal(shuju), bianma);
		} catch (Exception e) {
			return null;
		}
	}
}
