/*
 * Stand-in for the native application utilities (not to be had): Robolectric shadow of
 * com.belbetra.apputils.jni.CldAppUtilJni.
 */
package stubs.engine;

import com.belbetra.apputils.jni.CldAppUtilJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The licence check refuses (250, unauthorised: there is no licence on this machine). The project
 * info is a fixed 12-character text, the length its callers cut it to.
 */
@Implements(CldAppUtilJni.class)
public class ShadowCldAppUtilJni {

	public static final int UNAUTHORISED = 250;

	public static final String PROJECT_INFO = "HOSTSTANDIN0";

	@Implementation
	protected static int initJniInfo(CldAppUtilJni.CldJniInfo info) {
		return UNAUTHORISED;
	}

	@Implementation
	protected static String getProjectInfo() {
		return PROJECT_INFO;
	}
}
