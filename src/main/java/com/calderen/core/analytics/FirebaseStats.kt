/*
 * Sends events and user properties to Firebase Analytics, shared through getInstance.
 * initDispatcher must run first; until then every logging and property call silently does nothing.
 * Event names and parameter keys pass through toSnakeCase, and values are written into a Bundle by
 * type, with integers and booleans stored as strings. User data is kept as user properties rather
 * than in each event.
 */
package com.calderen.core.analytics

import android.content.Context
import android.os.Bundle
import com.calderen.core.analytics.events.AnalyticsEvent
import com.calderen.core.analytics.events.ScreenViewEvent
import com.calderen.core.api.main.model.AuthPerson
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

class FirebaseStats(private val context: Context) : AnalyticsDispatcher {
  private var firebaseAnalytics: FirebaseAnalytics? = null
  override val name: String
    get() = "firebase"

  /**
   * Maps values by runtime type: an Int 5 becomes the string "5", a Float 2.7 is truncated to the
   * long 2, and a Boolean becomes "True" or "False". Doubles and Longs keep their numeric type,
   * and any other value is stored through toString.
   */
  private fun getBundle(event: AnalyticsEvent): Bundle {
    val bundle = Bundle()

    for (entry in event.parameters.entries) {
      val param = toSnakeCase(entry.key)

      when (entry.value) {
        is Int -> bundle.putString(param, entry.value.toString())
        is Double -> bundle.putDouble(param, entry.value as Double)
        is Float -> bundle.putLong(param, (entry.value as Float).toLong())
        is Long -> bundle.putLong(param, entry.value as Long)
        is String -> bundle.putString(param, entry.value.toString())
        is Boolean -> bundle.putString(param, if (entry.value as Boolean) "True" else "False")
        else -> bundle.putString(param, entry.value.toString())
      }
    }

    return bundle
  }

  /**
   * Only lowercases and replaces spaces with underscores, so "Community ID" becomes
   * "community_id"; other characters stay as they are.
   */
  private fun toSnakeCase(param: String): String {
    return param.lowercase().replace(" ", "_")
  }

  override fun initDispatcher() {
    firebaseAnalytics = FirebaseAnalytics.getInstance(context)
  }

  /**
   * Clears the user id and the account_type and city properties.
   */
  fun reset() {
    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserId(null)
    }

    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserProperty("account_type", null)
    }

    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserProperty(Param.CITY, null)
    }
  }

  /**
   * Only spaces are replaced and case is kept, so "New York" is stored as "New_York".
   */
  fun setCity(cityName: String) {
    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserProperty(Param.CITY, cityName.replace(" ".toRegex(), "_"))
    }
  }

  /**
   * A null user changes nothing. City is set only when both location and city are non-null, and it
   * goes through setCity so its spaces are replaced.
   */
  fun setDefaultSuperProperties(user: AuthPerson?, accountType: Int) {
    if (user == null) {
      return
    }

    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserId(user.id)
    }

    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserProperty(Param.USERNAME, user.username)
    }

    // 0 = email, 1 = Facebook, anything else = Google
    val signUpType = when (accountType) {
      0 -> "email"
      1 -> "facebook"
      else -> "google"
    }

    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserProperty("account_type", signUpType)
    }

    if (user.location != null && user.location!!.city != null) {
      setCity(user.location!!.city!!)
    }
  }

  fun setReferred() {
    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.setUserProperty(Param.REFERRED, true.toString())
    }
  }

  /**
   * Uses the event's own nameInSnakeCase instead of toSnakeCase and sends no parameters.
   */
  fun track(event: StatEvent) {
    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.logEvent(event.nameInSnakeCase, Bundle.EMPTY)
    }
  }

  /**
   * Floats match no numeric branch and fall through to toString. The Bundle is built even when
   * Firebase is not initialized, and is then discarded.
   */
  fun track(event: StatEvent, properties: JSONObject) {
    val iterator = properties.keys()

    val bundle = Bundle()

    while (iterator.hasNext()) {
      val key = iterator.next()
      val value = properties.get(key)

      when (value) {
        is String -> bundle.putString(toSnakeCase(key), value)
        is Int -> bundle.putString(toSnakeCase(key), value.toString())
        is Long -> bundle.putLong(toSnakeCase(key), value)
        is Double -> bundle.putDouble(toSnakeCase(key), value)
        is Boolean -> bundle.putString(toSnakeCase(key), if (value) "True" else "False")
        else -> bundle.putString(toSnakeCase(key), value.toString())
      }
    }

    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.logEvent(event.nameInSnakeCase, bundle)
    }
  }

  fun track(event: ScreenViewEvent) {
    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.logEvent(toSnakeCase(event.eventName), getBundle(event))
    }
  }

  override fun track(event: AnalyticsEvent) {
    if (firebaseAnalytics != null) {
      firebaseAnalytics!!.logEvent(toSnakeCase(event.eventName), getBundle(event))
    }
  }

  object Param {
    const val CITY = "city"
    const val ID = "id"
    const val REFERRED = "referred"
    const val USERNAME = "username"
  }

  companion object {
    private var instance: FirebaseStats? = null

    /**
     * The Context from the first call is kept; contexts passed in later calls are ignored.
     */
    fun getInstance(context: Context): FirebaseStats {
      synchronized(FirebaseStats::class.java) {
        if (instance == null) {
          instance = FirebaseStats(context)
        }
        return instance!!
      }
    }
  }

}
