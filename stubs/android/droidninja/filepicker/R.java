// Stand-in for the droidninja file picker's R class (library not served): the one resource the app
// reads from it (ImageViewerGesture's placeholder), pointing at the app's own drawable.
package droidninja.filepicker;

public final class R {
    public static final class drawable {
        public static final int image_placeholder = com.teltetia.R.drawable.image_placeholder;
    }
}
