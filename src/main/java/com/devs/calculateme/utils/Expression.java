package com.devs.calculateme.utils;

import java.util.Random;

/**
 * Expression class.
 * Makes the arithmetic expressions of the game as text, and works out their whole-number value.
 */
public class Expression {

    //<editor-fold desc="Operators">
    public static final String PLUS = "+";
    public static final String MINUS = "-";
    public static final String MULTIPLY = "×";
    public static final String DIVIDE = "÷";
    //</editor-fold>

    private static final Random random = new Random();

    /**
     * @return a random whole number from min to max, both included
     */
    public static int randomBetween(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Level 1: two numbers up to 20 added or subtracted. Level 2: two numbers up to 99 added or
     * subtracted, or two up to 12 multiplied. Level 3: a product or an exact quotient with a third
     * number added or subtracted, on either side. The value is always a whole number.
     */
    public static String getExpression(int level) {
        switch (level) {
            case AppConstants.LEVEL_ONE:
                return join(randomBetween(1, 20), randomBetween(0, 1) == 0 ? PLUS : MINUS, randomBetween(1, 20));
            case AppConstants.LEVEL_TWO:
                switch (randomBetween(0, 2)) {
                    case 0:
                        return join(randomBetween(10, 99), PLUS, randomBetween(10, 99));
                    case 1:
                        return join(randomBetween(10, 99), MINUS, randomBetween(10, 99));
                    default:
                        return join(randomBetween(2, 12), MULTIPLY, randomBetween(2, 12));
                }
            default:
                int divisor = randomBetween(2, 12);
                String term = randomBetween(0, 1) == 0
                        ? join(randomBetween(2, 12), MULTIPLY, divisor)
                        : join(divisor * randomBetween(2, 12), DIVIDE, divisor);
                String sign = randomBetween(0, 1) == 0 ? PLUS : MINUS;
                int number = randomBetween(1, 50);
                return randomBetween(0, 1) == 0 ? join(term, sign, number) : join(number, sign, term);
        }
    }

    private static String join(Object left, String operator, Object right) {
        return left + " " + operator + " " + right;
    }

    /**
     * @param expression numbers and operators separated by spaces, as getExpression makes them
     * @return its value, with multiplication and division before addition and subtraction, and
     * otherwise from left to right
     */
    public static int evaluate(String expression) {
        String[] tokens = expression.trim().split("\\s+");
        int total = 0;
        int sign = 1;
        int term = Integer.parseInt(tokens[0]);
        for (int i = 1; i < tokens.length; i += 2) {
            int number = Integer.parseInt(tokens[i + 1]);
            switch (tokens[i]) {
                case MULTIPLY:
                    term = term * number;
                    break;
                case DIVIDE:
                    term = term / number;
                    break;
                case PLUS:
                case MINUS:
                    total = total + sign * term;
                    sign = tokens[i].equals(PLUS) ? 1 : -1;
                    term = number;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown operator " + tokens[i]);
            }
        }
        return total + sign * term;
    }
}
