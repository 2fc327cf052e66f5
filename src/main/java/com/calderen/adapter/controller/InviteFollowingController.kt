package com.calderen.adapter.controller

import com.calderen.viewmodel.PersonSelectListener

/**
 * The paged list of people the user follows, to share a message with or invite, one at a time.
 */
class InviteFollowingController(listener: PersonSelectListener) : InviteSearchUsersController(listener)
