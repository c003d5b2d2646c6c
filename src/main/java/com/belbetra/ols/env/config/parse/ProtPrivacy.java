package com.belbetra.ols.env.config.parse;

import com.belbetra.olsbase.parse.ProtBase;

/**
 * Reply of ka/privacy/get_ver.php: versions and pages of the privacy policy and the terms of
 * service.
 */
public class ProtPrivacy extends ProtBase {
	public String privacyurl;
	public int privacyver;
	public String userurl;
	public int userver;
}
