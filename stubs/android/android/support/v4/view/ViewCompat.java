/* Stand-in for the support library's ViewCompat (android.support.v4, not in this AndroidX build), which
 * AndroidSlidingUpPanel 3.4.0 calls: the members it calls, on the framework's View. */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    public static boolean canScrollHorizontally(View v, int direction) { return v.canScrollHorizontally(direction); }
    public static boolean canScrollVertically(View v, int direction) { return v.canScrollVertically(direction); }
    public static void postInvalidateOnAnimation(View v) { v.postInvalidateOnAnimation(); }
    public static void setTranslationY(View v, float y) { v.setTranslationY(y); }
}
