/*
 * Events that an editable ISO list reports back to its host screen.
 */
package com.calderen.feature.userisolist

interface EditISOListCallback {

    fun onISOItemLostFocus(isoItemId: String, name: String)

    fun onAddISOClicked()

    fun onISOItemInfoClicked(isoItemId: String, name: String, description: String?)

    fun onDragHandleDown()
}
