/*
 * Binds one ISO item row: a name field, an expandable description, a drag handle and an info icon.
 * bind copies the model's state into the holder and attaches listener objects that call back into
 * this model, and unbind detaches them before the holder is reused. Name edits reach the caller
 * through onFocusLost when the field loses focus, and the info icon reports through onInfoClicked.
 */
package com.calderen.view.models

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calderen.R
import com.calderen.view.ExpandableTextView

abstract class IsoItemModel : EpoxyModelWithHolder<IsoItemModel.IsoItemHolder>() {

    /**
     * Every lateinit field must be set before bind runs or a listener fires; otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    @set:JvmName("setName2") lateinit var name: String
    @set:JvmName("setDescription2") lateinit var description: String
    @set:JvmName("setIsoItemId2") lateinit var isoItemId: String
    lateinit var onFocusLost: (id: String, name: String) -> Unit
    lateinit var onInfoClicked: (id: String, name: String, description: String?) -> Unit
    var nameEditable = true
    var touchListener : View.OnTouchListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun unbind(holder: IsoItemHolder) {
        holder.etName.onFocusChangeListener = null
        holder.tvDescription.setOnExpandChangedListener(null)
        holder.ivDrag.setOnTouchListener(null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(holder: IsoItemHolder) {
        // setText runs only when the text differs, so rebinding does not reset the cursor in a
        // field the user is typing in.
        if (holder.etName.text.toString() != name) holder.etName.setText(name)
        holder.etName.isEnabled = nameEditable
        holder.etName.onFocusChangeListener = IsoNameFocusListener(holder, this)

        // A blank description such as "  " counts as absent, which hides the view and empties its
        // text.
        val des = description.takeIf { it.isNotBlank() }
        if (des != null) {
            holder.tvDescription.visibility = View.VISIBLE
            holder.tvDescription.text = des
        } else {
            holder.tvDescription.visibility = View.GONE
            holder.tvDescription.text = ""
        }
        holder.tvDescription.setOnExpandChangedListener(DescriptionExpandListener(holder))
        holder.ivDrag.visibility = if (nameEditable) View.VISIBLE else View.GONE
        holder.ivDrag.setOnTouchListener(touchListener)
        // The info listener is attached only for editable rows; IsoNameFocusListener decides when
        // the icon is visible.
        if (nameEditable) holder.ivInfo.setOnClickListener(InfoClickListener(holder, this))
    }

    class IsoItemHolder : BindableHolder() {
        val etName: EditText by bind(R.id.et_iso_item_name)
        val tvDescription: ExpandableTextView by bind(R.id.etv_iso_item_description)
        val ivDrag: ImageView by bind(R.id.iv_iso_item_drag)
        val ivInfo: ImageView by bind(R.id.iv_iso_item_info)
    }
}
