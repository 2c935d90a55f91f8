/*
 * Each constant holds a one-character symbol. StringUtils.isOperator reads only that first
 * character, and the evaluator matches the same characters.
 */
package calc.app.core.common;

/**
 * The four operators, with the symbols the display shows and the evaluator reads.
 */
public enum Operator {
    PLUS("+"),
    LESS("-"),
    MULT("×"),
    DIVIDE("÷");

    private final String symbol;

    Operator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
