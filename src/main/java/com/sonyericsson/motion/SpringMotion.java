package com.sonyericsson.motion;

/**
 * Simulates the movement of a point on a spring in one dimension, where one
 * end of the spring is fixed. The damping ratio defines how quickly the point
 * will stop oscillating when dragged/stretched. The value of 1.0 results in
 * critical damping, where no oscillations occur. Values less than one result
 * in more bounciness, where 0 means no damping and infinite oscillation. Values
 * greater than 1.0 results in no oscillation, but moving slower and slower to
 * the target (overdamping).
 */
public class SpringMotion extends Motion {
    // Settable parameters of the spring:
    private float stiffness, damping;
    private float friction;

    /**
     * Computes the acceleration of the point.
     * @return the acceleration using Hooke's law.
     */
    private float computeAcceleration() {
        final float displacement = getDisplacement();
        if (displacement != 0.f) {
            // The spring term has the same sign as the displacement, so the point moves toward the
            // side the displacement points to.
            return stiffness * displacement - damping * velocity;
        } else {
            // Friction applies only when the displacement is exactly zero.
            return -friction * velocity; // No spring force
        }
    }

    /**
     * Computes the position and velocity after a given number of milliseconds,
     * assuming constant acceleration during the step.
     * @param millis The number of milliseconds.
     */
    @Override
    protected void step(int millis) {
        // E.g. 16 ms gives 0.016 s.
        final float part = millis / 1000.0f; // Convert to seconds.
        // Compute acceleration from the current state:
        // s' = s + v_old * t + 0.5 * a_old * t^2
        // v' = v + a_old * t
        final float acceleration = computeAcceleration();
        // Must run before the velocity update so the old velocity is used.
        position += velocity * part + 0.5f * acceleration * part * part;
        velocity += acceleration * part;
    }

    /**
     * Set spring properties. The stiffness is used directly as the spring
     * constant, and the damping constant is derived from it so that the
     * required fraction of critical damping is obtained.
     * @param stiffness The spring constant relating displacement to force
     *            (when using Hooke's law). Higher values result in faster
     *            return movement.
     * @param dampingRatio The fraction of critical damping (0.0 to 2.0 makes
     *            sense). See class description.
     */
    public void setSpring(final float stiffness, final float dampingRatio) {
        this.stiffness = stiffness;
        // Critical damping for unit mass is 2*sqrt(stiffness), scaled by the ratio; e.g. stiffness
        // 100 and ratio 1.0 give damping 20. A negative stiffness makes this NaN.
        damping = 2.0f * dampingRatio * (float) Math.sqrt(stiffness);
    }

    /**
     * Sets a non-spring friction value.
     * @param friction The friction value.
     */
    public void setFriction(final float friction) {
        this.friction = friction;
    }
}
