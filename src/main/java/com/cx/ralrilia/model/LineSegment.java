/*
 * Mutable segment whose public fields stay consistent only through the compute methods, called in
 * order: set start and end, call computeLength and computeAngle, then change length or angle and
 * call computeEndPoint to move end. Nothing updates the derived fields on its own.
 */
package com.cx.ralrilia.model;

import android.graphics.PointF;

/**
 * A line from start to end, kept also as a length and an angle so the end point can be moved
 * along it.
 */
public class LineSegment {
    public final PointF start = new PointF();
    public final PointF end = new PointF();
    public float length;
    public float angle;

    public void setStart(PointF point) {
        // Copies the coordinates into the final point, so later changes to the caller's PointF do
        // not move this segment.
        start.set(point);
    }

    public void setEnd(PointF point) {
        end.set(point);
    }

    public void computeLength() {
        length = (float) Math.hypot(end.x - start.x, end.y - start.y);
    }

    public void computeAngle() {
        // atan2 gives radians in (-π, π]: start (0,0) and end (0,1) give π/2, which on screen
        // points down since y grows downward.
        angle = (float) Math.atan2(end.y - start.y, end.x - start.x);
    }

    /**
     * Places end at length along angle from start.
     */
    public void computeEndPoint() {
        // Inverse of the two computes: length 5 and angle 0 from (1,1) place end at (6,1).
        end.x = start.x + length * (float) Math.cos(angle);
        end.y = start.y + length * (float) Math.sin(angle);
    }
}
