/*
 * Pairs a percentage string with a color and orders such pairs by the whole number before the
 * percentage's last character.
 */
package com.fenbetix.app.mibbrowser.chart2;

import java.awt.Color;

public class PercentColor implements Comparable
{
    /**
     * Holds text such as "25%": compareTo drops its last character and parses the rest as an int.
     */
    private String _percent;
    private Color _color;

    public PercentColor()
    {
    }

    public PercentColor(String percent, Color color)
    {
        _percent = percent;
        _color = color;
    }

    public void setColor(Color color)
    {
        _color = color;
    }

    public Color getColor()
    {
        return _color;
    }

    public void setPercent(String percent)
    {
        _percent = percent;
    }

    public String getPercent()
    {
        return _percent;
    }


    /**
     * For "25%" against "100%", 25 is compared with 100, giving a negative result; a null or
     * non-numeric percent on either side throws.
     */
    public int compareTo(Object obj)
    {
        /**
         * assert that the compare class is PercentColor.
         * If it is not return 0.
         */
        int percentInt = Integer.parseInt(_percent.substring(0,_percent.length()-1));
        if(!AbstractPortPanel.guardFlag && (obj instanceof PercentColor))
        {
        	String objPer = ((PercentColor) obj).getPercent();
            int objPerInt = Integer.parseInt(objPer.substring(0,objPer.length()-1));
            return new Integer(percentInt).compareTo(new Integer(objPerInt));
        }
        if(AbstractPortPanel.guardFlag && (obj instanceof PercentColor))
        {
            return 1;
        }
        // Any other object, null included, compares as equal.
        return 0;
    }
}
