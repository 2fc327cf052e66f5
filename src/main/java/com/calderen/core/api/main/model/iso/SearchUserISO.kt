/*
 * Pairs a person with one ISO item and their total ISO count.
 */
package com.calderen.core.api.main.model.iso

import com.calderen.core.api.main.model.SimplePerson

data class SearchUserISO(val person: SimplePerson, val isoCount:Int, val isoItem:ISOItem)
