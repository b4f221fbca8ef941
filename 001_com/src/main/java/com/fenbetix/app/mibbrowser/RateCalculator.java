package com.fenbetix.app.mibbrowser;

/**
 * Turns successive samples of a counter into its rate of change per second. The first sample
 * only sets the starting point, so it gives no rate.
 */
class RateCalculator
{
    private Double _lastValue;
    private long _lastTime;

    /**
     * @param value the sample
     * @param time when it was taken, in milliseconds
     * @return the change per second since the previous sample, or null for the first one
     */
    Number update(Double value, long time)
    {
        Double rate = null;
        // Equal or earlier times give no rate, which avoids dividing by zero. For example, 100
        // then 160 over 2000 ms gives 30 per second.
        if (_lastValue != null && time > _lastTime)
            rate = new Double((value.doubleValue() - _lastValue.doubleValue()) * 1000.0 / (time - _lastTime));
        // The sample still becomes the new starting point when no rate was produced.
        _lastValue = value;
        _lastTime = time;
        return rate;
    }
}
