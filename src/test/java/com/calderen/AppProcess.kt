package com.calderen

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings

/**
 * The host's part Robolectric leaves out: when Android starts the app's process it creates the
 * content providers of the manifest (the Facebook SDK initialises itself in one); Robolectric
 * creates them only when first asked for.
 */
object AppProcess {
    fun start(context: Context) {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            context.contentResolver.acquireContentProviderClient(provider.authority.split(';')[0])?.close()
        }
    }
}

/**
 * The host before the app's process starts: the backend (the server stand-in) is up, the VM is
 * Android's (libraries that choose their Android behaviour by the VM's name see it; Retrofit then
 * answers on the main thread), and the device has its ANDROID_ID (BunzApi reads it in
 * BunzApplication.onCreate).
 */
class HostPlugin : org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        com.calderen.server.BackendServer.shared()
        System.setProperty("java.vm.name", "Dalvik")
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }
}
