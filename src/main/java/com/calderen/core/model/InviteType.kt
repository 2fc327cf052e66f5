/*
 * Serializable invite payload, holding either free text or a community id.
 */
package com.calderen.core.model

import java.io.Serializable

sealed class InviteType : Serializable {
    data class TextInvite(
        var text: String
    ) : InviteType()

    data class CommunityInvite(
        var communityId: Int
    ) : InviteType()
}
