// Stand-in for ChatKit's MessageInput (library not served): an attachment button, a text field and
// a send button. Send passes the text to the InputListener and clears the field when it is
// accepted; the send button is enabled while there is text.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

/**
 * The attachment button is always added and visible here, whereas ChatKit hides it unless the
 * showAttachmentButton attribute is true.
 */
class MessageInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface InputListener {
        fun onSubmit(input: CharSequence): Boolean
    }

    fun interface AttachmentsListener {
        fun onAddAttachments()
    }

    private val attachmentButton = ImageButton(context)
    val inputEditText = EditText(context)
    val button = ImageButton(context)
    private var inputListener: InputListener? = null
    private var attachmentsListener: AttachmentsListener? = null

    init {
        orientation = HORIZONTAL
        attachmentButton.setImageResource(android.R.drawable.ic_input_add)
        button.setImageResource(android.R.drawable.ic_menu_send)
        button.isEnabled = false
        addView(attachmentButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(inputEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        attachmentButton.setOnClickListener { attachmentsListener?.onAddAttachments() }
        button.setOnClickListener {
            if (inputListener?.onSubmit(inputEditText.text.toString()) == true) inputEditText.setText("")
        }
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                button.isEnabled = s.isNotEmpty()
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    fun setInputListener(listener: InputListener?) {
        inputListener = listener
    }

    fun setAttachmentsListener(listener: AttachmentsListener?) {
        attachmentsListener = listener
    }
}
