// Stand-in for PhotoEditor's PhotoEditorView (library not served): a frame around the source
// ImageView that the app loads pictures into. Drawing and filters are not reproduced.
package ja.burhanrashid52.photoeditor

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

class PhotoEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    val source: ImageView = ImageView(context)

    init {
        addView(source, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
