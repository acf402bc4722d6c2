/*
 * Checks the order in which Expression evaluates, the shape and exact division of generated
 * expressions, and that randomBetween reaches both ends of its range.
 */
package com.devs.calculateme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionTest {

    @Test
    public void evaluateMultipliesAndDividesBeforeAddingAndSubtracting() {
        assertEquals(14, Expression.evaluate("2 + 3 × 4"));
        assertEquals(1, Expression.evaluate("5 - 12 ÷ 3"));
        // Left to right: (10 - 5) - 3, not 10 - (5 - 3) = 8.
        assertEquals(2, Expression.evaluate("10 - 5 - 3"));
        // 4 - 21 gives a negative result, and evaluate keeps the sign.
        assertEquals(-17, Expression.evaluate("4 - 7 × 3"));
    }

    @Test
    public void everyLevelGivesWholeNumberExpressions() {
        for (int level = 1; level <= 3; level++) {
            for (int i = 0; i < 500; i++) {
                String expression = Expression.getExpression(level);
                String[] tokens = expression.split(" ");
                // Levels 1 and 2 give three tokens, level 3 gives five.
                assertEquals(expression, level == 3 ? 5 : 3, tokens.length);
                for (int t = 1; t < tokens.length; t += 2) {
                    if (tokens[t].equals(Expression.DIVIDE)) {
                        // A single number evaluates to itself, so this just parses the dividend.
                        int dividend = Expression.evaluate(tokens[t - 1]);
                        assertEquals(expression, 0, dividend % Integer.parseInt(tokens[t + 1]));
                    }
                }
                // evaluate throws on any token that is not a known operator, which would fail the
                // loop.
                Expression.evaluate(expression);
            }
        }
    }

    @Test
    public void randomBetweenIncludesBothBounds() {
        boolean sawMin = false, sawMax = false;
        // A thousand draws from four values make missing either end vanishingly unlikely.
        for (int i = 0; i < 1000; i++) {
            int value = Expression.randomBetween(1, 4);
            assertTrue(value >= 1 && value <= 4);
            sawMin |= value == 1;
            sawMax |= value == 4;
        }
        assertTrue(sawMin && sawMax);
    }
}
