/*
 * Computes sqrt(x*x + y*y) after scaling by the larger magnitude, so the squares cannot overflow.
 */
package com.belbetra.nv.kalmanfilter.geometry;

public class Hypot
{
    public static double hypot(double x, double y)
    {
        double r = 0;
        double yx = 0; 
        if (Math.abs(x) > Math.abs(y)) 
        {        
            yx = y/x;
            r = Math.abs(x)*Math.sqrt(yx*yx+1);
        }
        else if (y != 0)
        {
            yx = x/y;
            r = Math.abs(y)*Math.sqrt(yx*yx +1);
        }
        // When both inputs are zero, neither branch runs and 0 is returned; x = 3, y = 4 gives yx
        // = 0.75 and r = 4 * 1.25 = 5.
        return r;

     }
}
