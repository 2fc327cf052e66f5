/*
 * Keeps two separate request states, both starting at Idle: one for reloading the signed-in user's
 * profile and one for resending the confirmation email. fetchProfile and resendConfirmEmail each
 * set Loading and then start a network call. Their callbacks then write the outcome to the
 * matching LiveData. When the profile is verified, the stored user is updated through
 * ProfileEmailUpdater before Success is posted.
 */
package com.calderen.feature.confirmemail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.response.AuthUserResponse
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.model.BaseCallback
import retrofit2.Call
import retrofit2.Response

class ConfirmEmailViewModel(application: Application) : AndroidViewModel(application) {
    private val resendState = MutableLiveData<ConfirmEmailState>(ConfirmEmailState.Idle)
    private val profileState = MutableLiveData<ConfirmEmailState>(ConfirmEmailState.Idle)

    fun fetchProfile(userId: String) {
        profileState.value = ConfirmEmailState.Loading
        BunzApi.getBunzClient().getOwnProfile(userId).enqueue(profileCallback)
    }

    fun getProfileState(): MutableLiveData<ConfirmEmailState> {
        return profileState
    }

    fun getResendState(): MutableLiveData<ConfirmEmailState> {
        return resendState
    }

    fun resendConfirmEmail(email: String) {
        resendState.value = ConfirmEmailState.Loading
        BunzApi.resendAccountConfirmEmail(email, resendCallback)
    }

    private val resendCallback: BaseCallback<BaseResponse> = object : BaseCallback<BaseResponse>() {
        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            super.onFailure(call, t)
            resendState.setValue(ConfirmEmailState.Error)
        }

        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
            super.onResponse(call, response)
            // When BaseCallback's shouldCancel is set, the state goes back to Idle and the
            // response is ignored.
            if (shouldCancel) {
                resendState.value = ConfirmEmailState.Idle
                return
            }
            resendState.value = ConfirmEmailState.Loading
            // Success only when a body exists and its isSuccess is true; a null body or false
            // gives Error.
            if (response.body()?.isSuccess == true) resendState.value = ConfirmEmailState.Success else resendState.value = ConfirmEmailState.Error
        }
    }

    private val profileCallback = object : BaseCallback<AuthUserResponse>() {
        override fun onFailure(call: Call<AuthUserResponse>, t: Throwable) {
            // A cancelled call leaves the profile state as it is; any other failure becomes Error.
            if (!call.isCanceled) profileState.value = ConfirmEmailState.Error
        }

        override fun onResponse(call: Call<AuthUserResponse>, response: Response<AuthUserResponse>) {
            super.onResponse(call, response)
            if (shouldCancel) {
                profileState.value = ConfirmEmailState.Idle
                return
            }
            val body = response.body()
            // Three outcomes: a successful, verified body gives Success; a successful but
            // unverified body gives NotConfirmed; a null or failed body gives Error.
            if (body != null && body.isSuccess) {
                if (body.user.isEmailVerified) {
                    // Updates the stored user before posting Success, so the fragment's next step
                    // reads the verified email state.
                    AuthUserRepo.getInstance().updateUser(application.applicationContext, ProfileEmailUpdater(body))
                    profileState.value = ConfirmEmailState.Success
                } else profileState.value = ConfirmEmailState.NotConfirmed
            } else profileState.value = ConfirmEmailState.Error
        }
    }
}
