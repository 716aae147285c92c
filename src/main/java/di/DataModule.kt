/*
 * Provides the Firestore client, the invoice database and DAOs taken from that database.
 * provideFirestore reuses a FirebaseApp named after the project-id resource, or registers one from
 * resource strings, and then turns off local persistence. Each DAO provider needs an
 * InvoiceDatabase, normally the one from provideInvoiceDatabase.
 */
package di

import android.app.Application
import app.dao.AppDao
import app.dao.Claimer
import app.dao.InvoiceCarrierDao
import app.dao.PrizeStore
import app.dao.VipCardDao
import app.resources2.ResourceIds2
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.firestore.ktx.firestoreSettings
import com.google.firebase.Firebase
import tw.com.weltedor.invoice.data.db.InvoiceDatabase

object DataModule {

    /**
     * Called inside the settings builder so Firestore keeps no on-disk cache.
     */
    private fun disablePersistence(settings: FirebaseFirestoreSettings.Builder) {
        settings.isPersistenceEnabled = false
    }

    fun provideFirestore(app: Application): FirebaseFirestore {
        // Reuse the named Firebase app if it exists, otherwise initialize it from resources
        val firebaseApp: FirebaseApp = FirebaseApp.getApps(app).firstOrNull {
            // Matching on the name lets later calls reuse the app, since FirebaseApp rejects a
            // second initializeApp with the same name.
            it.name == app.getString(ResourceIds2.firebase_project_id)
        } ?: run {
            val options = FirebaseOptions.Builder()
                .setProjectId(app.getString(ResourceIds2.firebase_project_id))
                .setApplicationId(app.getString(ResourceIds2.firebase_application_id))
                .setApiKey(app.getString(ResourceIds2.firebase_api_key))
                .build()
            // The project id doubles as the app name, which is what the lookup above matches on.
            FirebaseApp.initializeApp(app, options, app.getString(ResourceIds2.firebase_project_id))
        }
        val fs = Firebase.firestore(firebaseApp)
        // Settings are set before this client is returned and used, because Firestore rejects
        // settings changes once a client has started.
        fs.firestoreSettings = firestoreSettings {
            disablePersistence(this)
        }
        return fs
    }

    fun provideInvoiceDao(mDb: InvoiceDatabase): InvoiceCarrierDao {
        return mDb.getScannerLogDao()
    }

    fun provideInvoiceItemDao(mDb: InvoiceDatabase): Claimer {
        return mDb.getDonationDao()
    }

    fun provideCategoryDao(mDb: InvoiceDatabase): PrizeStore {
        return mDb.getEventDao()
    }

    fun provideTagDao(mDb: InvoiceDatabase): VipCardDao {
        return mDb.getVipCardDao()
    }

    fun provideBudgetDao(mDb: InvoiceDatabase): AppDao {
        return mDb.getProductDataPlanDao()
    }

    fun provideInvoiceDatabase(app: Application): InvoiceDatabase {
        return InvoiceDatabase.getInstance(app)
    }
}
