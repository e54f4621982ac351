package com.teltetia.ui.activity.manager.model

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.teltetia.R
import com.teltetia.databinding.ItemReasonBinding

/**
 * A bottom sheet listing items, one row each; the selected one is highlighted. Tapping a row
 * reports its position and text, then closes the sheet. Rebuilt by the system (after a rotation
 * or a restored process) it has neither items nor caller to report to, so it closes at once.
 */
class ModalBottomSheet(
    private val items: Array<String> = arrayOf(),
    private val selected: Int = -1,
    private val onSelected: (position: Int, text: String) -> Unit = { _, _ -> }
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (items.isEmpty()) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        items.forEachIndexed { position, text ->
            val row = ItemReasonBinding.inflate(inflater, list, true)
            row.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            row.reasonButton.text = text
            if (position == selected) {
                row.reasonButton.setTextColor(ContextCompat.getColor(inflater.context, R.color.primary))
            }
            row.reasonButton.setOnClickListener {
                onSelected(position, text)
                dismiss()
            }
        }
        return list
    }
}
