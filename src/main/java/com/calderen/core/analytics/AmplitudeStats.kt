/*
 * Sends events and user properties to the Amplitude client, shared through getInstance.
 * initDispatcher must run first: each method checks the client for null and silently does nothing
 * before then. Generic events have their parameters copied into a JSONObject with booleans turned
 * into "True"/"False", while screen view events are copied unchanged. User data goes through
 * Identify objects, where name, account type and username use setOnce, so later calls keep the
 * first value, and city uses set, so it is overwritten.
 */
package com.calderen.core.analytics

import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.calderen.core.analytics.events.AnalyticsEvent
import com.calderen.core.analytics.events.ScreenViewEvent
import com.calderen.core.api.main.model.AuthPerson
import org.json.JSONObject

class AmplitudeStats : AnalyticsDispatcher {
  private var amplitude: AmplitudeClient? = null
  override val name: String
    get() = "amplitude"

  /**
   * Booleans become strings, so {"Status": true} is sent as "Status":"True"; every other value is
   * put as it is.
   */
  private fun createJSONObject(event: AnalyticsEvent): JSONObject {
    val jsonObject = JSONObject()

    for (entry in event.parameters.entries) {
      if (entry.value is Boolean) {
        jsonObject.put(entry.key, if (entry.value as Boolean) "True" else "False")
      } else {
        jsonObject.put(entry.key, entry.value)
      }
    }

    return jsonObject
  }

  /**
   * Name is added only when it is non-null and non-blank, so a name of "  " yields just the
   * collection ID.
   */
  fun getCollectionProperties(id: String, name: String?): JSONObject {
    val properties = JSONObject()
    properties.put("Collection ID", id)

    if (name != null && !name.isBlank()) {
      properties.put(AnalyticsParams.NAME, name)
    }

    return properties
  }

  fun getToggleValueProperty(toggleValue: Boolean): JSONObject {
    val properties = JSONObject()
    properties.put(AnalyticsParams.VALUE, if (toggleValue) "On" else "Off")
    return properties
  }

  override fun initDispatcher() {
    amplitude = Amplitude.getInstance()
  }

  /**
   * Clears the user id and assigns a new device id, so events logged afterwards are not linked to
   * the previous user.
   */
  fun reset() {
    if (amplitude != null) {
      amplitude!!.setUserId(null)
    }

    if (amplitude != null) {
      amplitude!!.regenerateDeviceId()
    }
  }

  fun setCity(city: String) {
    val userProperties = Identify()
    userProperties.set(AnalyticsParams.CITY, city)

    if (amplitude != null) {
      amplitude!!.identify(userProperties)
    }
  }

  /**
   * A null user changes nothing. The user id is set before the Identify is sent, so the properties
   * attach to that user.
   */
  fun setDefaultSuperProperties(user: AuthPerson?, accountType: Int) {
    if (user == null) {
      return
    }

    val userProperties = Identify()

    if (amplitude != null) {
      amplitude!!.setUserId(user.id)
    }

    userProperties.setOnce(AnalyticsParams.NAME, user.name)
    // 0 = email, 1 = Facebook, anything else = Google
    userProperties.setOnce(UserParam.ACCOUNT_TYPE, when (accountType) {
      0 -> "Email"
      1 -> "Facebook"
      else -> "Google"
    })
    userProperties.setOnce(AnalyticsParams.USERNAME, user.username)

    if (user.location != null) {
      userProperties.set(AnalyticsParams.CITY, user.location!!.city)
    }

    if (amplitude != null) {
      amplitude!!.identify(userProperties)
    }
  }

  fun setReferred() {
    val userProperties = Identify()
    userProperties.setOnce(AnalyticsParams.REFERRED, true)

    if (amplitude != null) {
      amplitude!!.identify(userProperties)
    }
  }

  /**
   * Unlike track(AnalyticsEvent), this passes boolean parameters unconverted.
   */
  fun track(event: ScreenViewEvent) {
    if (amplitude != null) {
      val properties = eventProperties(event)

      amplitude!!.logEvent(event.eventName, properties)
    }
  }

  fun track(event: StatEvent) {
    if (amplitude != null) {
      amplitude!!.logEvent(event.value)
    }
  }

  fun track(event: StatEvent, properties: JSONObject) {
    if (amplitude != null) {
      amplitude!!.logEvent(event.value, properties)
    }
  }

  override fun track(event: AnalyticsEvent) {
    if (amplitude != null) {
      amplitude!!.logEvent(event.eventName, createJSONObject(event))
    }
  }

  private fun eventProperties(event: ScreenViewEvent): JSONObject {
    val properties = JSONObject()

    for (entry in event.parameters.entries) {
      properties.put(entry.key, entry.value)
    }

    return properties
  }

  object UserParam {
    const val ACCOUNT_TYPE = "Account Type"
  }

  companion object {

    private val TAG = "AmplitudeStats"

    private var instance: AmplitudeStats? = null

    /**
     * Locks on the class object so that concurrent first calls create a single instance; that
     * instance still needs initDispatcher before it logs anything.
     */
    fun getInstance(): AmplitudeStats {
      val sInstance = AmplitudeStats::class.java
      synchronized(sInstance) {
        if (instance == null) {
          instance = AmplitudeStats()
        }
        return instance!!
      }
    }
  }
}
