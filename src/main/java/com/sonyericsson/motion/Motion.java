/*
 * Subclasses put their physics in step, reading and changing position and velocity and using
 * getDisplacement to pull the point back inside the limits. Callers set the state and limits, call
 * update with the elapsed time, and stop once isAtRest holds.
 */
package com.sonyericsson.motion;

/**
 * A point moving in one dimension, kept between two limits. The subclass decides in step how the
 * point accelerates; update advances the motion in short fixed steps so that the result does not
 * depend on how often it is called.
 */
public abstract class Motion {
    /** The longest step taken at once, in milliseconds. */
    private static final int MAX_STEP_MILLIS = 4;

    protected float position;
    protected float velocity;

    /**
     * The default limits cover every float, so getDisplacement stays zero until setLimits is
     * called.
     */
    private float minLimit = -Float.MAX_VALUE;
    private float maxLimit = Float.MAX_VALUE;

    public void setState(float position, float velocity) {
        this.position = position;
        this.velocity = velocity;
    }

    public float getPosition() {
        return position;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setLimits(float minLimit, float maxLimit) {
        this.minLimit = minLimit;
        this.maxLimit = maxLimit;
    }

    /**
     * @return how far the point must move to get back within the limits: positive below the lower
     *         limit, negative above the upper one, zero inside them.
     */
    protected float getDisplacement() {
        if (position < minLimit) {
            // Example: with limits 0.2 to 0.8, position 0.1 gives 0.1 and position 0.9 gives -0.1.
            return minLimit - position;
        } else if (position > maxLimit) {
            return maxLimit - position;
        }
        return 0.f;
    }

    /**
     * Advances the motion by the given time.
     * @param millis The number of milliseconds that passed.
     */
    public void update(int millis) {
        while (millis > 0) {
            // Example: update(10) calls step with 4, 4 and 2; zero or negative millis never call
            // step.
            final int part = Math.min(millis, MAX_STEP_MILLIS);
            step(part);
            millis -= part;
        }
    }

    /**
     * @return true when the point is slower than the velocity tolerance and no farther outside the
     *         limits than the position tolerance.
     */
    public boolean isAtRest(float velocityTolerance, float positionTolerance) {
        return Math.abs(velocity) < velocityTolerance
                && Math.abs(getDisplacement()) < positionTolerance;
    }

    /**
     * When called from update, it receives 1 to 4 milliseconds.
     */
    protected abstract void step(int millis);
}
