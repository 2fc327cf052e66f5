package com.calderen

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The host's part Robolectric leaves out: when Android starts the app's process it creates the
 * content providers of the manifest (the Facebook SDK initialises itself in one); Robolectric
 * creates them only when first asked for.
 */
object AppProcess {
    fun start(context: Context) {
        // Android names the process after the package when the manifest names none (WorkManager
        // runs work only in that process), and the device is online (its network constraint).
        context.applicationInfo.processName = context.applicationInfo.processName ?: context.packageName
        val network = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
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
