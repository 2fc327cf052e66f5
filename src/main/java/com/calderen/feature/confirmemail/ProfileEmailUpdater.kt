/*
 * Copies the server's email, email-valid flag and email-verified flag onto the stored user passed
 * in by AuthUserRepo.updateUser.
 */
package com.calderen.feature.confirmemail

import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.response.AuthUserResponse

class ProfileEmailUpdater(private val response: AuthUserResponse) : AuthUserRepo.UserUpdate {

    override fun updateUser(user: AuthPerson) {
        user.email = response.user.email
        // Stores valid as the inverse of the response's isEmailInvalid.
        user.setEmailValid(!response.user.isEmailInvalid)
        user.setEmailVerified(response.user.isEmailVerified)
    }

}
