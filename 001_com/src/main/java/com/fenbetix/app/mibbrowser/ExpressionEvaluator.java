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
  
  /**
   * Compiles the expression once. Each variable in it resolves through VariableResolver to a
   * VariableValue built from its OID value.
   */
  public ExpressionEvaluator(Expression paramExpression)
    throws CompilationException
  {
    VariableResolver localResolver = createResolver(paramExpression);
    

    Library localLibrary = 
      new Library(new Class[] { Math.class }, new Class[] { VariableResolver.class }, 
      new Class[] { VariableValue.class,String.class }, localResolver, null);
    

    // Appending " + 0" makes the compiled expression numeric, so evaluate_double can be used on
    // it.
    this._compiledExpression = Evaluator.compile(paramExpression.getExpression() + " + 0", localLibrary, null);
  }
  
  /**
   * Builds a fresh resolver from the expression's current variable values and evaluates the
   * precompiled form with it.
   */
  public double getExpressionResult(Expression paramExpression)
    throws Throwable
  {
    VariableResolver localResolver = createResolver(paramExpression);
    return this._compiledExpression.evaluate_double(new Object[] { localResolver });
  }
  
  private VariableResolver createResolver(Expression paramExpression) {
    VariableResolver localResolver = new VariableResolver();
    List localList = paramExpression.getVarList();
    

    for (int i = 0; i < localList.size(); i++) {
      ExpressionVariable localExpressionVariable = (ExpressionVariable)localList.get(i);
      localResolver.addProperty(localExpressionVariable.getVarName(), 
        new VariableValue(localExpressionVariable.getOidValue()));
    }
    return localResolver;
  }
}
