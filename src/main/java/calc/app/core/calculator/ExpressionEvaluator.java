package calc.app.core.calculator;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Evaluates what the calculator's keys type: numbers with '.', + - × ÷ (× and ÷ first, left to
 * right), brackets, and a leading + or - at the start or right after '('.
 */
public class ExpressionEvaluator {

    private String expression;

    private int position;

    /**
     * Returns the value rounded half up to scale decimal places, or Double.MAX_VALUE on a division
     * by zero. mode has no use in this app (it passes 0). A malformed expression throws.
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
        if (position < expression.length()) {
            throw new IllegalArgumentException("Unexpected '" + expression.charAt(position) + "' at " + position);
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    private double parseSum() {
        boolean negative = accept('-');
        if (!negative) {
            accept('+');
        }
        double value = parseProduct();
        if (negative) {
            value = -value;
        }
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
                if (divisor == 0) {
                    throw new ArithmeticException("Division by zero");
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
                throw new IllegalArgumentException("Missing ')' at " + position);
            }
            return value;
        }
        int start = position;
        boolean point = false;
        while (position < expression.length()) {
            char c = expression.charAt(position);
            if (c == '.' && !point) {
                point = true;
            } else if (c < '0' || c > '9') {
                break;
            }
            position++;
        }
        String number = expression.substring(start, position);
        if (number.isEmpty() || number.equals(".")) {
            throw new IllegalArgumentException("Number expected at " + start);
        }
        return Double.parseDouble(number);
    }

    private boolean accept(char c) {
        if (position < expression.length() && expression.charAt(position) == c) {
            position++;
            return true;
        }
        return false;
    }
}
