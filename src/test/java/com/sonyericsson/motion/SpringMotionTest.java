/*
 * Drives SpringMotion as a caller would: set the spring, friction, limits and a start state,
 * advance with update, then read position, velocity and rest. Outside the limits the spring must
 * pull the point back to the nearer limit and settle there. Inside the limits friction alone must
 * slow it.
 */
package com.sonyericsson.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpringMotionTest {
    @Test
    public void springReturnsADisplacedPointToItsLimitAndComesToRest() {
        SpringMotion motion = new SpringMotion();
        motion.setSpring(100f, 1f);
        motion.setLimits(0f, 1f);
        motion.setState(1.5f, 0f);

        // After a short update the point has moved toward limit 1 without reaching it, so it is
        // not yet at rest.
        motion.update(100);
        assertTrue(motion.getPosition() < 1.5f && motion.getPosition() > 1f);
        assertFalse(motion.isAtRest(0.01f, 0.001f));

        motion.update(2000);
        assertEquals(1f, motion.getPosition(), 0.001f);
        assertTrue(motion.isAtRest(0.01f, 0.001f));

        // From below the lower limit the spring pulls the point up to 0 instead.
        motion.setState(-0.5f, 0f);
        motion.update(2000);
        assertEquals(0f, motion.getPosition(), 0.001f);
    }

    @Test
    public void insideTheLimitsFrictionSlowsThePoint() {
        SpringMotion motion = new SpringMotion();
        motion.setSpring(100f, 1f);
        motion.setFriction(5f);
        motion.setLimits(-10f, 10f);
        motion.setState(0f, 2f);

        motion.update(1000);

        // Velocity stays positive but under 1% of the starting 2. The position stays between 0 and
        // 2, well inside the limits of -10 and 10.
        assertTrue(motion.getVelocity() > 0f && motion.getVelocity() < 2f * 0.01f);
        assertTrue(motion.getPosition() > 0f && motion.getPosition() < 2f);
    }
}
