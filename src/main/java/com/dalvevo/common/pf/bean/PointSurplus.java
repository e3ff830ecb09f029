package com.dalvevo.common.pf.bean;

/**
 * Reply of point_surplus.shtml (pay domain): the user's platform points as text.
 */
public class PointSurplus {
    private String sumPoint;

    public String getSumPoint() {
        return sumPoint;
    }
}
