/*
 * Shows a full-screen popup of action cards, revealing only the cards the given account has
 * enabled. The layout is inflated and its views are looked up once at construction, and init then
 * sets up the window, shows the enabled cards and wires the click handlers. A caller registers a
 * PopupClickListener and calls showPopup. A card tap forwards to that listener and then closes the
 * popup, while a tap on the background or the close button only closes it.
 */
package com.teltetia.ui.activity.relative

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.cardview.widget.CardView
import com.google.android.material.imageview.ShapeableImageView
import com.teltetia.R
import com.teltetia.data.model.Account

class RelativeActionsPopup(activity: Activity, private val currentAccount:Account) {

    /**
     * Inflated with a null root, so the layout root's own params are not applied and the window's
     * MATCH_PARENT size governs.
     */
    private val contentView: View = LayoutInflater.from(activity).inflate(R.layout.popup_relative, null)
    private val popupWindow: PopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    private val prestationCardView: CardView = contentView.findViewById(R.id.prestationCardView)
    private val convivialityCardView: CardView = contentView.findViewById(R.id.convivialityCardView)
    private val mealCardView: CardView = contentView.findViewById(R.id.mealCardView)
    private val visitationCardView: CardView = contentView.findViewById(R.id.visitationCardView)
    private val familyLinkCardView: CardView = contentView.findViewById(R.id.familyLinkCardView)
    private val postalCardCardView: CardView = contentView.findViewById(R.id.postalCardCardView)
    private val videoMessageCardView: CardView = contentView.findViewById(R.id.videoMessageCardView)

    private val closebutton: ShapeableImageView = contentView.findViewById(R.id.closeButton)

    /**
     * Holds one callback per card. Only one listener is kept, and while none is set, taps only
     * dismiss the popup.
     */
    interface PopupClickListener {
        fun onPrestationCardClick()
        fun onConvivialityCardClick()
        fun onMealCardClick()
        fun onVisitationCardClick()
        fun onFamilyLinkCardClick()
        fun onPostalCardClick()
        fun onVideoMessageCardClick()
    }

    private var popupClickListener: PopupClickListener? = null

    init {
        setupPopup()
    }

    private fun setupPopup() {
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.Animation
        // Being focusable lets the popup take input. With isOutsideTouchable also set, a touch
        // outside the popup closes it.
        popupWindow.isFocusable = true


        // Cards are only switched to VISIBLE here and are never hidden, so a card whose flag is
        // false keeps its layout visibility. The postal card flag gates both the postal and the
        // video message cards.
        if (currentAccount.isPostalCardEnabled){
            postalCardCardView.visibility = View.VISIBLE
            videoMessageCardView.visibility = View.VISIBLE
        }
        if (currentAccount.isMealEnabled){
            mealCardView.visibility = View.VISIBLE
        }
        if (currentAccount.isVisitationEnabled){
            visitationCardView.visibility = View.VISIBLE
        }
        if (currentAccount.isFamilyLinkEnabled){
            familyLinkCardView.visibility = View.VISIBLE
        }
        if (currentAccount.isConvivialityEnabled){
            convivialityCardView.visibility = View.VISIBLE
        }
        if (currentAccount.isPrestationEnabled){
            prestationCardView.visibility = View.VISIBLE
        }

        initListeners()

    }

    /**
     * The listener is read when a card is tapped, so it may be set before or after the popup is
     * shown.
     */
    fun showPopup(anchorView: View) {
        popupWindow.showAsDropDown(anchorView)
    }

    private fun dismissPopup() {
        popupWindow.dismiss()
    }

    private fun initListeners() {
        // The root fills the window, so a tap around the cards lands here and closes the popup
        // without notifying the listener.
        contentView.setOnClickListener {
            dismissPopup()
        }
        closebutton.setOnClickListener {
            dismissPopup()
        }

        visitationCardView.setOnClickListener {
            // The listener is notified before the popup is dismissed. With no listener, the
            // callback is skipped but the popup still closes.
            popupClickListener?.onVisitationCardClick()
            dismissPopup()
        }
        familyLinkCardView.setOnClickListener {
            popupClickListener?.onFamilyLinkCardClick()
            dismissPopup()
        }
        mealCardView.setOnClickListener {
            popupClickListener?.onMealCardClick()
            dismissPopup()
        }
        prestationCardView.setOnClickListener {
            popupClickListener?.onPrestationCardClick()
            dismissPopup()
        }
        convivialityCardView.setOnClickListener {
            popupClickListener?.onConvivialityCardClick()
            dismissPopup()
        }
        postalCardCardView.setOnClickListener {
            popupClickListener?.onPostalCardClick()
            dismissPopup()
        }
        videoMessageCardView.setOnClickListener {
            popupClickListener?.onVideoMessageCardClick()
            dismissPopup()
        }
    }

    fun setPopupClickListener(listener: PopupClickListener) {
        popupClickListener = listener
    }
}
