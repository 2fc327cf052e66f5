/*
 * Holds the signed-in session as LiveData for login status, current user and feature flags. It
 * stores the user and the flags as JSON, plus a privacy-accepted boolean, in one private
 * SharedPreferences file. When memory is empty, reads of the user fall back to the stored JSON and
 * post it into the LiveData, so observers get it only after the main thread delivers the post.
 * saveCurrentUser is the write path for a user: memory first, then login status, disk, and finally
 * Crashlytics and chat metadata. getInstance hands out one shared instance, so every caller sees
 * the same state.
 */
package com.calderen.core.api

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.response.FeatureFlagsResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import io.smooch.core.User

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthUserRepo {
    /**
     * Starts as false through init, but postValue is asynchronous, so value reads null until that
     * first post is delivered.
     */
    private val loginStatus: MutableLiveData<Boolean> = MutableLiveData()
    private val user: MutableLiveData<AuthPerson?> = MutableLiveData()
    private val featureFlags: MutableLiveData<FeatureFlagsResponse?> = MutableLiveData()
    
    private fun getSharedPref(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    fun getUserLocation(context: Context): Location? {
        return getCurrentUser(context)?.location
    }

    /**
     * Runs only when a user is already in memory. With none loaded, the update is dropped without
     * reading disk. The same object is changed in place and then persisted.
     */
    @Synchronized
    fun updateUser(context: Context, update: UserUpdate) {
        user.value?.apply {
            update.updateUser(this)
            saveCurrentUser(context, this)
        }
    }

    interface UserUpdate {
        fun updateUser(user: AuthPerson)
    }

    // Briefly flips the login status so observers of it run again
    fun forceReconnect() {
        GlobalScope.launch(Dispatchers.IO) {
            loginStatus.postValue(false)
            // The gap gives the main thread time to deliver false on its own. Two back-to-back
            // postValue calls would be merged, and observers would see only true.
            delay(50)
            loginStatus.postValue(true)
        }
    }

    /**
     * commit writes synchronously before the LiveData changes, and setting value directly requires
     * the main thread.
     */
    fun saveFeatureFlags(context: Context, response: FeatureFlagsResponse) {
        val flagsAsJson = gson.toJson(response, FeatureFlagsResponse::class.java)
        getSharedPref(context).edit().putString(PREF_KEY_FEATURE_FLAGS, flagsAsJson).commit()
        featureFlags.value = response
    }

    /**
     * Parses the stored JSON on every call and does not touch the observable flags; returns null
     * when nothing was ever saved.
     */
    fun getFeatureFlags(context: Context): FeatureFlagsResponse? {
        val flags = getSharedPref(context).getString(PREF_KEY_FEATURE_FLAGS, null)
        return if (flags != null)
            gson.fromJson(flags, FeatureFlagsResponse::class.java)
        else null
    }

    fun observeFeatureFlags(): LiveData<FeatureFlagsResponse?> = featureFlags

    fun setPrivacyAgreementAccepted(context: Context) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_PRIVACY, true).commit()
    }

    fun isPrivacyAgreementAccepted(context: Context): Boolean =
        getSharedPref(context).getBoolean(PREF_KEY_PRIVACY, false)

    fun observeLoggedInStatus(): LiveData<Boolean> = loginStatus

    /**
     * Loads from disk only when memory is empty. Because of postValue, the returned LiveData may
     * still be empty when this returns, and a second call before delivery reads disk again.
     */
    fun observeCurrentUser(context: Context): LiveData<AuthPerson?> {
        if (user.value == null) {
            val rawJson = getSharedPref(context).getString(PREF_KEY_USER, null)
            if (rawJson != null) {
                val currentPerson: AuthPerson? = gson.fromJson(rawJson, AuthPerson::class.java)
                user.postValue(currentPerson)
            }
        }
        return user
    }

    fun observeUserAccountVerified(context: Context): LiveData<Boolean> {
        return Transformations.map(observeCurrentUser(context)) { it?.isVerified == true }
    }

    /**
     * Returns the parsed user directly, so the caller does not have to wait for the post to be
     * delivered.
     */
    fun getCurrentUser(context: Context): AuthPerson? {
        return if (user.value == null) {
            val json = getSharedPref(context).getString(PREF_KEY_USER, null) ?: return null
            gson.fromJson(json, AuthPerson::class.java).also {
                user.postValue(it)
            }
        } else {
            user.value
        }
    }

    fun saveCurrentUser(context: Context, person: AuthPerson) {
        user.postValue(person)
        // Reads the current value, which can lag behind a post that is still pending.
        if (loginStatus.value != true) {
            loginStatus.postValue(true)
        }
        gson.toJson(person, AuthPerson::class.java).let {
            getSharedPref(context).edit().putString(PREF_KEY_USER, it).commit()
        }
        FirebaseCrashlytics.getInstance().setUserId(person.id)
        // firstName is left unchanged for an empty name, while email is always overwritten; the
        // place id is stored under two keys.
        User.getCurrentUser().apply {
            val properties = HashMap<String, Any?>()
            properties["User Id"] = person.id
            properties["username"] = person.username
            if (person.name.isNotEmpty()) {
                firstName = person.name
            }
            email = person.email
            properties["bio"] = person.bio
            if (person.location != null) {
                person.location!!.name?.let {
                    properties["Location"] = it
                }
                properties["Place ID"] = person.location!!.placeId
                properties["place_id"] = person.location!!.placeId
            }

            addMetadata(properties)
        }
    }

    fun isUserEmailConfirmed(context: Context): Boolean {
        return getCurrentUser(context)?.let { user ->
            user.isFbVerified
                    || user.isEmailVerified
                    || user.isGoogleVerified
        } ?: false
    }

    /**
     * Posting null on logout makes observeCurrentUser emit null and observeUserAccountVerified
     * emit false.
     */
    fun setLogin(loggedIn: Boolean) {
        loginStatus.postValue(loggedIn)
        if (!loggedIn) {
            user.postValue(null)
        }
    }

    companion object {

        private const val PREFERENCE_NAME = "com.calderen.session"
        private const val PREF_KEY_FEATURE_FLAGS = "feature_flags"
        private const val PREF_KEY_USER = "bunz_user"
        private const val PREF_KEY_PRIVACY = "bunz_user_privacy"
        private var instance: AuthUserRepo? = null
        private val gson = Gson()
        /**
         * Locking on the class creates the instance once, and all the LiveData state above lives
         * in that one object.
         */
        fun getInstance(): AuthUserRepo {
            synchronized(AuthUserRepo::class.java) {
                if (instance == null) {
                    instance = AuthUserRepo()
                }
            }
            return instance!!
        }
    }

    init {
        loginStatus.postValue(false)
    }
}
