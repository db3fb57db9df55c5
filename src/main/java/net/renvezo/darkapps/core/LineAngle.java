/*
 * Stores an origin and a target point and derives the line's angle from their slope.
 */
package net.renvezo.darkapps.core;

/**
 * Path step that measures the angle, in degrees, of the line from an origin to a target point.
 */
public final class LineAngle extends PathStep {
    public PathPoint target;
    public float originX;
    public float originY;

    public final float getAngle() {
        // atan gives -90 to 90 degrees, so opposite directions share one angle. For example, dx 1
        // and dy 1 give 45 degrees.
        return (float) Math.toDegrees(Math.atan((double) ((this.target.y - this.originY) / (this.target.x - this.originX))));
    }

}
