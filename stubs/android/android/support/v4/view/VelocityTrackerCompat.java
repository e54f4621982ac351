/* Stand-in for the support library's VelocityTrackerCompat (android.support.v4, not in this AndroidX build), which
 * AndroidSlidingUpPanel 3.4.0 calls: the members it calls, on the framework's VelocityTracker. */
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    public static float getXVelocity(VelocityTracker t, int pointerId) { return t.getXVelocity(pointerId); }
    public static float getYVelocity(VelocityTracker t, int pointerId) { return t.getYVelocity(pointerId); }
}
