package com.calderen.model.pushnotifs

/**
 * Keeps all message behaviour from the base class; only the group is set, to 0 like chats.
 */
class ChatRenameNotification(bundle: Map<String?, String?>) : BaseMessageNotification(bundle) {

    override fun getGroup(): Int {
        return 0
    }
}
