/*
 * Compiles an arithmetic expression over named variables once with the JEL library, then evaluates
 * it to a double as often as needed. Construction and evaluation each build a VariableResolver
 * that maps every variable name of the Expression to a VariableValue wrapping its OID value. The
 * compiled form is kept and reused, while each evaluation binds the values the Expression holds at
 * that moment.
 */
package com.fenbetix.app.mibbrowser;

import gnu.jel.CompilationException;
import gnu.jel.CompiledExpression;
import gnu.jel.Evaluator;
import gnu.jel.Library;

import java.io.Serializable;
import java.util.List;

class ExpressionEvaluator
  implements Serializable
{
  private CompiledExpression _compiledExpression;
  
  public ExpressionEvaluator(Expression expression)
    throws CompilationException
  {
    VariableResolver resolver = createResolver(expression);
    

    // Math's static methods become callable by name, and VariableResolver is the single dynamic
    // library, so evaluate must be given exactly one resolver object.
    Library library = 
      new Library(new Class[] { Math.class }, new Class[] { VariableResolver.class }, 
      new Class[] { VariableValue.class,String.class }, resolver, null);
    

    this._compiledExpression = Evaluator.compile(expression.getExpression() + " + 0", library, null);
  }
  
  public double getExpressionResult(Expression expression)
    throws Throwable
  {
    VariableResolver resolver = createResolver(expression);
    // Compilation or evaluation errors inside the expression reach the caller as the thrown
    // Throwable.
    return this._compiledExpression.evaluate_double(new Object[] { resolver });
  }
  
  private VariableResolver createResolver(Expression expression) {
    VariableResolver resolver = new VariableResolver();
    List varList = expression.getVarList();
    

    for (int i = 0; i < varList.size(); i++) {
      ExpressionVariable variable = (ExpressionVariable)varList.get(i);
      resolver.addProperty(variable.getVarName(), 
        new VariableValue(variable.getOidValue()));
    }
    return resolver;
  }
}
