/*
 * Compares the licence string with "none" and returns true only on that exact, case-sensitive
 * match; since the literal's equals() is called, a null licence gives false rather than throwing.
 */
package com.mivorio.dev637672.app700703;

import android.app.Activity;

public class AppHelper {

	/**
	 * "none" names no licence, so the check passes. Any other licence needs a licensing server
	 * that this build has not, so it is refused.
	 */
	public boolean checkLicense(Activity activity, String license) {
		return "none".equals(license);
	}
}
