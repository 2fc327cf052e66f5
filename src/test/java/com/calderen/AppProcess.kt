package com.calderen

import android.content.Context
import android.content.pm.PackageManager

/**
 * The host's part Robolectric leaves out: when Android starts the app's process it creates the
 * content providers of the manifest (the Facebook SDK initialises itself in one); Robolectric
 * creates them only when first asked for.
 */
object AppProcess {
    fun startProviders(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            context.contentResolver.acquireContentProviderClient(provider.authority.split(';')[0])?.close()
        }
    }
}
