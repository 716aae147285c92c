/*
 * Enum of four tours, each tied to one layout, one title and one description identifier. The
 * identifiers come from the app.resources2 classes, not the app.res ones. The constructor stores
 * them and the getters return them, and declaration order fixes each constant's ordinal, from
 * LinkCarrierTour at 0 to ScanTour at 3.
 */
package app.tour;

import app.resources2.DrawableIds;
import app.resources2.ResourceIds2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TourType {
    /**
     * Arguments go in the order layout, title, description; all three are int, so a swapped pair
     * still compiles.
     */
    LinkCarrierTour(DrawableIds.linkCarrierTourLayout, ResourceIds2.linkCarrierTourTitle, ResourceIds2.linkCarrierTourDescription),
    WidgetTour(DrawableIds.widgetTourLayout, ResourceIds2.widgetTourTitle, ResourceIds2.widgetTourDescription),
    SaveInvoiceTour(DrawableIds.saveInvoiceTourLayout, ResourceIds2.saveInvoiceTourTitle, ResourceIds2.saveInvoiceTourDescription),
    ScanTour(DrawableIds.scanTourLayout, ResourceIds2.scanTourTitle, ResourceIds2.scanTourDescription);


    /**
     * Builds a Kotlin EnumEntries list of the four constants in declaration order.
     */
    private static final EnumEntries<TourType> lookup = EnumEntriesKt.enumEntries(values());
    private final int descRes;

    private final int layoutRes;
    private final int titleRes;

    public final int getLayoutRes() {
        return this.layoutRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getDescRes() {
        return this.descRes;
    }

    TourType(int layoutRes, int titleRes, int descRes) {
        this.layoutRes = layoutRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
