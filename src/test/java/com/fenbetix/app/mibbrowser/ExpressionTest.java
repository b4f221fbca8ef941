package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import gnu.jel.CompilationException;

/**
 * Expressions over polled OID values (Tools > Expressions): the formula is compiled once by
 * JEL and evaluated with the variables' current values.
 */
class ExpressionTest {

    private static Expression expression(String formula, double a, double b) {
        Expression expr = new Expression("test", formula, "test expr");
        // These OIDs are not polled here; the values are set directly.
        ExpressionVariable var = new ExpressionVariable("a", ".1.3");
        var.setOidValue(a);
        expr.addVar(var);
        var = new ExpressionVariable("b", ".1.4");
        var.setOidValue(b);
        expr.addVar(var);
        return expr;
    }

    @Test
    void evaluatesTheFormulaWithTheVariablesValues() throws Throwable {
        // 2*10 + 30/2 = 35.
        assertEquals(35.0, expression("2*a+b/2", 10, 30).getResult(), 1e-9);
    }

    @Test
    void aLaterEvaluationUsesTheNewValues() throws Throwable {
        Expression expr = expression("a-b", 10, 30);
        assertEquals(-20.0, expr.getResult(), 1e-9);
        // No recompilation is needed for a new value: 50 - 30 = 20.
        expr.getVar(0).setOidValue(50);
        assertEquals(20.0, expr.getResult(), 1e-9);
    }

    @Test
    void aFormulaWithAnUnknownVariableIsRejected() {
        // Only variables added with addVar are known, so c fails compilation when the result is
        // first asked for.
        assertThrows(CompilationException.class, () -> expression("2*c", 1, 2).getResult());
    }
}
