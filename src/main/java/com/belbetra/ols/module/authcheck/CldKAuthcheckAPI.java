package com.belbetra.ols.module.authcheck;

import com.belbetra.utils.CldPackage;

/**
 * Facade of the key check: asks the check server whether the SDK key is valid for this app
 * (errcode 0 passes) and keeps the key's industry type.
 */
public class CldKAuthcheckAPI {

	private static CldKAuthcheckAPI instance;

	private ICldKAuthcheckListener listener;

	public static synchronized CldKAuthcheckAPI getInstance() {
		if (instance == null) {
			instance = new CldKAuthcheckAPI();
		}
		return instance;
	}

	private CldKAuthcheckAPI() {
	}

	public void setCldKAuthcheckListener(ICldKAuthcheckListener listener) {
		this.listener = listener;
	}

	/**
	 * Checks key with this app's safe code (signature SHA1;package); the result goes to the
	 * listener set before.
	 */
	public void authCheck(String key) {
		CldBllKAuthcheck.getInstance().authCheck(key, CldPackage.getSafeCode(), listener);
	}

	/** The last check's code, -999 before any check ended. */
	public int getAuthCheckErrCode() {
		return CldBllKAuthcheck.getInstance().getAuthCheckErrCode();
	}

	/** Fetches the key's industry type and the open-domain key. */
	public void checkAkeyType() {
		CldBllKAuthcheck.getInstance().checkAkeyType();
	}

	/** The key's industry type (2 opens truck planning), 3 until the server told one. */
	public int getAkeyType() {
		return CldDalKAuthcheck.getInstance().getAkeyType();
	}

	public interface ICldKAuthcheckListener {
		void onAuthCheckResult(int errCode);
	}
}
