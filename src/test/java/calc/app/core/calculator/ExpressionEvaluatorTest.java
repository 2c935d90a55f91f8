/*
 * Unit tests of ExpressionEvaluator through one shared instance with scale 6. They cover order of
 * operations, rounding, the Double.MAX_VALUE result for division by zero and the exceptions for
 * bad syntax.
 */
package calc.app.core.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ExpressionEvaluatorTest {

    private final ExpressionEvaluator evaluator = new ExpressionEvaluator();

    private double evaluate(String expression) {
        return evaluator.evaluate(expression, 6, 0);
    }

    @Test
    public void readsPrecedenceBracketsAndLeadingSigns() {
        assertEquals(14, evaluate("2+3×4"), 0);
        assertEquals(1, evaluate("8-4-3"), 0);
        // Left to right: (12÷3)÷2 = 2, not 12÷(3÷2) = 8.
        assertEquals(2, evaluate("12÷3÷2"), 0);
        assertEquals(20, evaluate("(2+3)×4"), 0);
        assertEquals(-1, evaluate("-2+1"), 0);
        assertEquals(-6, evaluate("3×(-2)"), 0);
        assertEquals(2.5, evaluate("+2.5"), 0);
    }

    @Test
    public void roundsHalfUpToTheScale() {
        assertEquals(3.333333, evaluate("10÷3"), 0);
        assertEquals(0.666667, evaluate("2÷3"), 0);
        // The double sum is 0.30000000000000004, and rounding to six places gives exactly 0.3, so
        // a zero tolerance holds.
        assertEquals(0.3, evaluate("0.1+0.2"), 0);
    }

    @Test
    public void divisionByZeroGivesMaxValue() {
        assertEquals(Double.MAX_VALUE, evaluate("5÷0"), 0);
        // Here the zero comes from a bracket, so the check must test the divisor's value, not a
        // literal 0.
        assertEquals(Double.MAX_VALUE, evaluate("1+2÷(1-1)"), 0);
    }

    @Test
    public void malformedExpressionsThrow() {
        // Each input fails at a different place. "(×3" and "" find no number, "3+" ends where a
        // number is due, and "(2" lacks ')'. "(2)+5)", "1.2.3" and "2(3)" leave unread text, since
        // a bracket after a number is not read as a product.
        for (String expression : new String[]{"(×3", "3+", "(2)+5)", "1.2.3", "(2", "", "2(3)"}) {
            try {
                evaluate(expression);
                // fail throws AssertionError, which the catch below does not swallow.
                fail(expression);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
