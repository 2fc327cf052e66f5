/*
 * Receives notice after a saved search is stored or removed.
 */
package com.calderen.feature.savedsearch

interface SavedSearchCallback {
  fun onSaved()

  fun onDeleted()
}
