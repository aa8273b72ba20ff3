/*
 * Stand-in for the string match algorithm of Spectrum's data quality library.
 */
package com.g1.cdq.common.algorithm;

import java.io.UnsupportedEncodingException;

public interface MatchAlgorithm {

	/**
	 * @return similarity from 0 to 100 (the same), ignoring case; 0 when either side is null or empty
	 */
	double compare(String first, String second) throws UnsupportedEncodingException;
}
