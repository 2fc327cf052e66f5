/*
 * Places chat rename pushes in the chats group, like ChatNotification.
 */
package com.calderen.model.pushnotifs

class ChatRenameNotification(bundle: Map<String, String>) : BaseMessageNotification(bundle) {

    override val group: Int
        get() {
        return GROUP_CHATS
    }
}
