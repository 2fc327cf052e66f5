// Stand-in for the Places SDK (com.google.android.libraries.places:places), not the library: there is no places
// service; predictions and places come from a small table of cities held here.
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
