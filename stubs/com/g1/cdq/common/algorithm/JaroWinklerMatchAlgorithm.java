/*
 * Stand-in implementation of Spectrum's MatchAlgorithm: Jaro-Winkler similarity of commons-text, times 100.
 */
package com.g1.cdq.common.algorithm;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.similarity.JaroWinklerSimilarity;

public class JaroWinklerMatchAlgorithm implements MatchAlgorithm {

	private final JaroWinklerSimilarity similarity = new JaroWinklerSimilarity();

	@Override
	public double compare(String first, String second) {
		if (StringUtils.isAnyEmpty(first, second)) {
			return 0;
		}
		return similarity.apply(first.toLowerCase(), second.toLowerCase()) * 100;
	}
}
