/*
 * Stand-in for the licence exception of Spectrum's platform; nothing here throws it.
 */
package com.g1.dcg.license;

public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;
}
