/*
 * Hands out platform and third-party helpers: biometric and notification managers bound to the
 * Application, Facebook login objects, crash reporting, a Gson-backed MapConverter and the
 * AppsFlyer SDK.
 */
package di

import android.app.Application
import androidx.biometric.BiometricManager
import androidx.core.app.NotificationManagerCompat
import app.util.MapConverter
import com.appsflyer.AppsFlyerLib
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.GsonProvider

object AppModule {
    fun provideBiometricManager(context: Application): BiometricManager {
        return BiometricManager.from(context)
    }

    fun provideLoginManager(): LoginManager {
        return LoginManager.getInstance()
    }

    /**
     * Unlike the shared getInstance() helpers here, this builds a new CallbackManager on each
     * call, so login results reach only the instance that was registered.
     */
    fun provideCallbackManager(): CallbackManager {
        return CallbackManager.Factory.create()
    }

    /**
     * Returns the CrashReporter object itself, so every caller shares one instance.
     */
    fun provideCrashReporter(): CrashReporter {
        return CrashReporter
    }

    /**
     * A new GsonProvider is built per call and exposed only through the MapConverter interface.
     */
    fun provideInvoiceUtil(): MapConverter {
        return GsonProvider()
    }

    fun provideNotificationManager(context: Application): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    fun provideAppsFlyer(): AppsFlyerLib {
        return AppsFlyerLib.getInstance()
    }
}
