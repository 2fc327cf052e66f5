/*
 * Callback through which a list reports the person the user picked.
 */
package com.calderen.viewmodel

import com.calderen.core.api.main.model.SimplePerson

interface PersonSelectListener {
    fun onPersonSelected(user: SimplePerson)
}
