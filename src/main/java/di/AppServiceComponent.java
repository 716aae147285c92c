/*
 * Declares injections for two services and forwards the messaging entry point's method to the one
 * for MyFirebaseMessagingService.
 */
package di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import tw.com.weltedor.invoice.firebase.fcm.MyFirebaseMessagingService;
import tw.com.weltedor.invoice.widget.vipcard.VipCardWidgetService;

/** The component a service is injected from. */
public abstract class AppServiceComponent implements ServiceComponent, GeneratedComponent,
        fcminject.FirebaseServiceEntryPoint {

    /**
     * No forwarding method leads here, so only a call by this name reaches it.
     */
    public abstract void injectVipCardWidgetService(VipCardWidgetService service);

    public abstract void injectMyFirebaseMessagingService(MyFirebaseMessagingService service);

    /**
     * Final, so the entry-point call and injectMyFirebaseMessagingService stay one body.
     */
    @Override
    public final void injectMessagingService(MyFirebaseMessagingService service) {
        injectMyFirebaseMessagingService(service);
    }
}
