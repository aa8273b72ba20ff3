/*
 * Checks three scoring rules with real Jaro-Winkler comparisons: a differing data type halves an
 * attribute score, and the first semantic type adds 75% of its summed name comparisons. It also
 * checks that the entity score is the root mean square of the column scores.
 */
package com.pb.spectrum.metadata.federation.suggestions.consolidation;

import static com.pb.spectrum.metadata.federation.suggestions.consolidation.Fixture.column;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.cdq.common.algorithm.JaroWinklerMatchAlgorithm;
import com.pb.spectrum.discovery.common.configuration.Entity;
import com.pb.spectrum.metadata.federation.suggestions.common.SuggestionColumnEntity;

import java.util.List;

import org.junit.jupiter.api.Test;

class SuggestionScorerTest {

	private final SuggestionScorer scorer = Fixture.scorer();

	@Test
	void otherDataTypeHalvesAttributeScore() {
		Entity email = column("t1", "email", "string", "EmailAddress");
		// The email column is a string, so scoring it for an integer attribute gives exactly half
		// the string score.
		assertEquals(scorer.calculateAttributeScore("Email", "Email Address", "string", email) / 2,
				scorer.calculateAttributeScore("Email", "Email Address", "integer", email), 1e-9);
	}

	@Test
	void firstSemanticTypeAddsToAttributeScore() {
		JaroWinklerMatchAlgorithm algorithm = new JaroWinklerMatchAlgorithm();
		// The attribute name and its semantic type are each compared to the column's first
		// semantic type. The sum is weighted 75/100, and the second type "Phone" adds nothing.
		double semanticTypeScore = (algorithm.compare("Email", "EmailAddress") + algorithm.compare("Email Address", "EmailAddress")) * 75 / 100;
		assertEquals(scorer.calculateAttributeScore("Email", "Email Address", "string", column("t1", "mail", "string")) + semanticTypeScore,
				scorer.calculateAttributeScore("Email", "Email Address", "string", column("t1", "mail", "string", "EmailAddress", "Phone")), 1e-9);
	}

	@Test
	void entityScoreIsRootMeanSquareOfColumnScores() {
		// sqrt((9 + 16) / 2) = sqrt(12.5), which is about 3.54, not the mean of 3.5.
		assertEquals(Math.sqrt((3 * 3 + 4 * 4) / 2.0), scorer.calculateEntityScore(
				List.of(new SuggestionColumnEntity("a", null, 3), new SuggestionColumnEntity("b", null, 4))), 1e-9);
	}
}
