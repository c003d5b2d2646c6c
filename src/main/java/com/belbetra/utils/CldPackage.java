/*
 * Reads facts about the running app from its own package through the context that CldBase
 * supplies: permission grants, version name and code, manifest meta-data keys and the signing
 * certificate. The version values and the parsed certificate are kept in static fields after the
 * first lookup, so later calls return them without asking PackageManager again. getSafeCode joins
 * the cached certificate's SHA-1 fingerprint with the package name, and getSafeCodeMD5 digests
 * that text, so both depend on what getSignature managed to read.
 */
package com.belbetra.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.belbetra.base.CldBase;
import com.belbetra.log.CldLog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CldPackage {

	/**
	 * 证书信息
	 */
	public static class CldSignature {
		/**
		 * Package name of the app whose certificate is read; it is filled before the certificate
		 * lookup, so it is set even if parsing later throws.
		 */
		public String pkgName = "";

		/** 证书采用的加密算法 */
		public String signName = "";
		/** 公钥 */
		public String pubKey = "";
		/** 证书序列号 */
		public String signNumber = "";
		/** 证书拥有者 */
		public String subjectDN = "";
		/** 证书发布者 */
		public String issuerDN = "";
		/** SHA1指纹信息 */
		public String SHA1 = "";
		/** MD5指纹信息 */
		public String MD5 = "";
	}

	/**
	 * Filled by getAppVersion together with appVersion; stays 0 until a lookup succeeds.
	 */
	private static int appVersionCode;
	/**
	 * Version name cache; while null or empty, getAppVersion queries PackageManager again on each
	 * call.
	 */
	private static String appVersion;
	/**
	 * Certificate details cached by getSignature; once set, later calls return this same object
	 * whatever Context they pass.
	 */
	private static CldSignature signature;

	/**
	 * 检测权限是否被允许
	 * 
	 * @param pername
	 *            权限名称
	 * @return 被允许时返回true，不被允许返回fasle
	 */
	public static boolean checkPermission(String pername) {
		boolean allow = false;
		Context context = CldBase.getAppContext();
		try {
			if (context != null) {
				// Context.checkSelfPermission exists from API 23, so it is called by reflection;
				// on older platforms getMethod throws and the PackageManager grant is used instead.
				Class<?> cls = Class.forName("android.content.Context");
				Method method = cls.getMethod("checkSelfPermission",
						new Class[] { String.class });
				// The reflective call returns a boxed Integer holding one of the
				// PackageManager.PERMISSION_* constants, which is unboxed here.
				int state = (Integer) method.invoke(context, pername);
				allow = (state == PackageManager.PERMISSION_GRANTED);
			}
		} catch (Exception e) {
			// Below API 23 the fallback asks PackageManager whether this package holds the
			// permission.
			if (context != null && Build.VERSION.SDK_INT < 23)
				allow = context.getPackageManager().checkPermission(pername,
						context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		}
		// False also when there is no context or, from API 23, any reflective step fails.
		return allow;
	}

	/**
	 * 获取App版本号
	 * 
	 * @return
	 */
	public static String getAppVersion() {
		Context context = CldBase.getAppContext();
		// Looks up only when nothing is cached; with no context it returns the cached value, which
		// is null before any lookup has run.
		if (TextUtils.isEmpty(appVersion) && context != null) {
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						context.getPackageName(), 0);
				appVersion = info.versionName;
				appVersionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// On failure the name is reset to empty so the next call retries, while
				// appVersionCode keeps its previous value.
				appVersion = "";
			} catch (Exception e) {
				appVersion = "";
			}
		}
		return appVersion;
	}

	/**
	 * 获取App 版本
	 * 
	 * @return
	 */
	public static int getAppVersionCode() {
		// Called only to make sure appVersionCode has been filled; the returned name is discarded.
		getAppVersion();
		return appVersionCode;
	}

	/**
	 * 获取AndroidManifest.xml中的“key”字段
	 * 
	 * @return
	 */
	public static String getKey() {
		// A null key selects the default lookup of the two API_KEY entries in getKey(String).
		return getKey(null);
	}

	/**
	 * 安全验证码 用{;}隔离信息<br/>
	 * <b>指纹信息;包名
	 * 
	 * @return
	 */
	public static String getSafeCode() {
		// Example: with fingerprint F and package com.x.app the result is F;com.x.app.
		// String.valueOf turns a null fingerprint into the text null instead of throwing.
		CldSignature signature = getSignature(CldBase.getAppContext());
		StringBuilder safe = new StringBuilder(String.valueOf(signature.SHA1));
		return safe.append(";").append(signature.pkgName).toString();
	}

	/**
	 * 安全验证码
	 * 
	 * @return
	 */
	public static String getSafeCodeMD5() {
		// Hashes the bytes of getSafeCode(), taken in the platform default charset, with MD5
		// through CldAlg.
		return CldAlg.getDigest(getSafeCode().getBytes(), "MD5", false);
	}

	/**
	 * 获取签名信息SHA1与MD5
	 */
	public static CldSignature getSignature(Context context) {
		// The cached result wins, so the context argument is ignored after the first call that
		// stores a result.
		if (signature != null)
			return signature;
		// This local object shadows the static cache and is stored there only at the end.
		CldSignature signature = new CldSignature();
		byte[] cert = null;
		try {

			signature.pkgName = context.getPackageName();
			PackageInfo pis = context.getPackageManager().getPackageInfo(
					signature.pkgName, PackageManager.GET_SIGNATURES);
			// Only the first signer's certificate is read, as its encoded bytes.
			cert = pis.signatures[0].toByteArray();
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			if (cert == null)
				return null;
			X509Certificate x509Cert = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(cert));
			signature.signName = x509Cert.getSigAlgName();
			signature.pubKey = x509Cert.getPublicKey().toString();
			// When both markers are found in that order, the key text is cut to the part between
			// modulus= and ,publicExponent= (8 is the length of modulus=); when the end marker is
			// missing, tempEnd is -1 and the whole text stays.
			int tempBegin = signature.pubKey.indexOf("modulus=");
			int tempEnd = signature.pubKey.indexOf(",publicExponent=");
			tempBegin = tempBegin + 8;
			if (tempEnd > tempBegin)
				signature.pubKey = signature.pubKey.substring(tempBegin,
						tempEnd);
			signature.signNumber = x509Cert.getSerialNumber().toString();
			signature.subjectDN = x509Cert.getSubjectDN().toString();
			signature.issuerDN = x509Cert.getIssuerDN().getName().toString();

		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fingerprints are computed after the try block from whatever certificate bytes were read,
		// so they are attempted even when certificate parsing threw.
		signature.SHA1 = CldAlg.getDigest(cert, "SHA-1", true);
		signature.MD5 = CldAlg.getDigest(cert, "MD5", true);
		CldLog.d("pkgName: " + signature.pkgName);
		CldLog.d("signName: " + signature.signName);
		CldLog.d("pubKey: " + signature.pubKey);
		CldLog.d("signNumber: " + signature.signNumber);
		CldLog.d("subjectDN: " + signature.subjectDN);
		CldLog.d("issuerDN: " + signature.issuerDN);
		CldLog.d("SHA1: " + signature.SHA1);
		CldLog.d("MD5: " + signature.MD5);

		// Stored even when parts of the lookup failed, so a partial result stays cached for the
		// life of the process.
		CldPackage.signature = signature;
		return signature;
	}

	/**
	 * 获取AndroidManifest.xml中某字段(可以为"com.ep.lbsapi.API_KEY"或"com.belbetra.lbsapi.API_KEY")
	 * 
	 * @param metaDataKey
	 * @return
	 */
	public static String getKey(String metaDataKey) {
		String key = "";
		// Null or empty key: com.ep.lbsapi.API_KEY is tried first, then
		// com.belbetra.lbsapi.API_KEY.
		if (TextUtils.isEmpty(metaDataKey)) {
			try {
				Context context = CldBase.getAppContext();
				PackageManager packageManager = context.getPackageManager();

				ApplicationInfo app;
				app = packageManager.getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				// The inner try lets a failure on the first key still reach the second lookup.
				try {
					key = app.metaData.getString("com.ep.lbsapi.API_KEY");
				} catch (Exception e) {
				}

				if (TextUtils.isEmpty(key)) {
					key = app.metaData.getString("com.belbetra.lbsapi.API_KEY");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				Context context = CldBase.getAppContext();
				PackageManager packageManager = context.getPackageManager();

				ApplicationInfo app = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				key = app.metaData.getString(metaDataKey);

			} catch (Exception e1) {

				e1.printStackTrace();
			}
		}
		// Stays empty when a lookup throws; Bundle.getString returns null for an absent entry, so
		// a missing key yields null.
		return key;
	}

	public static String getPackageName() {
		return CldBase.getAppContext().getPackageName();
	}

}
