/*
 * A recursive descent parser that computes the result as it reads. evaluate resets the shared
 * expression and position, then parseSum calls parseProduct, which calls parseFactor, and
 * parseFactor calls back into parseSum for a bracket. Characters are consumed only through accept,
 * so position always points at the first unread one. State lives in fields, so one instance serves
 * one call at a time.
 */
package calc.app.core.calculator;

import base.helper.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Evaluates what the keys type: numbers with '.', + - × ÷ (× and ÷ first, left to right), brackets,
 * and a leading + or - at the start or right after '('.
 */
public class ExpressionEvaluator {

    private String expression;

    private int position;

    /**
     * Returns the value rounded half up to scale decimal places, or Double.MAX_VALUE on a division
     * by zero; a malformed expression throws. The app passes 0 as mode, which has no use.
     */
    public double evaluate(String expression, int scale, int mode) {
        this.expression = expression;
        position = 0;
        double value;
        try {
            value = parseSum();
        } catch (ArithmeticException e) {
            return Double.MAX_VALUE;
        }
        // A parse can stop early without error. For example, "(2)+5)" reads "(2)+5" and leaves
        // ')', so leftover input is rejected here.
        if (position < expression.length()) {
            throw new IllegalArgumentException("Unexpected character at " + position);
        }
        // BigDecimal.valueOf goes through Double.toString, so 0.1+0.2, stored as
        // 0.30000000000000004, becomes 0.3 at scale 6.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    private double parseSum() {
        boolean negative = accept('-');
        if (!negative) {
            accept('+');
        }
        // The sign covers the whole first product: "-2×3+1" is -(2×3)+1 = -5. After an operator no
        // sign is read, so "3×-2" fails and needs "3×(-2)".
        double value = negative ? -parseProduct() : parseProduct();
        while (true) {
            if (accept('+')) {
                value += parseProduct();
            } else if (accept('-')) {
                value -= parseProduct();
            } else {
                return value;
            }
        }
    }

    private double parseProduct() {
        double value = parseFactor();
        while (true) {
            if (accept('×')) {
                value *= parseFactor();
            } else if (accept('÷')) {
                double divisor = parseFactor();
                // The explicit check is needed because double division by zero gives Infinity or
                // NaN instead of throwing. -0.0 also counts as zero.
                if (divisor == 0) {
                    throw new ArithmeticException();
                }
                value /= divisor;
            } else {
                return value;
            }
        }
    }

    private double parseFactor() {
        if (accept('(')) {
            double value = parseSum();
            if (!accept(')')) {
                throw new IllegalArgumentException("')' expected at " + position);
            }
            return value;
        }
        int start = position;
        while (position < expression.length() && (StringUtils.isDigit(expression.charAt(position))
                || expression.charAt(position) == '.' && expression.indexOf('.', start) == position)) {
            position++;
        }
        // A lone "." is refused here; "5." and ".5" pass, as Double.parseDouble reads both.
        if (start == position || expression.substring(start, position).equals(".")) {
            throw new IllegalArgumentException("Number expected at " + start);
        }
        return Double.parseDouble(expression.substring(start, position));
    }

    private boolean accept(char c) {
        if (position < expression.length() && expression.charAt(position) == c) {
            position++;
            return true;
        }
        return false;
    }
}
