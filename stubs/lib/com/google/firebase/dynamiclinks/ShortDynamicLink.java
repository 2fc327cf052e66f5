// Stand-in for Firebase Dynamic Links' ShortDynamicLink, not the library: without a shortening service the
// short link is the long link built from the parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
