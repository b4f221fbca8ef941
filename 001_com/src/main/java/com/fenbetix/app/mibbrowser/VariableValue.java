package com.fenbetix.app.mibbrowser;

/**
 * The number a variable of an expression stands for; JEL unwraps it as a double.
 */
public class VariableValue implements gnu.jel.reflect.Double
{
    /**
     * Fixed at construction; a new polled value needs a new instance.
     */
    private final double _value;

    public VariableValue(double value)
    {
        _value = value;
    }

    public double getValue()
    {
        return _value;
    }
}
