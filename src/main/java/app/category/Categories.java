/*
 * Holds a fixed table of seven InvoiceCategoryResource entries, numbered 0 to 6 as they are built,
 * and indexes them by getId() in an insertion-ordered map, all inside the static initializer. The
 * class is a singleton exposed as INSTANCE. Callers look up an entry with findById, which throws
 * when the id has no entry, and read categoryCount for the table size.
 */
package app.category;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.ResourceIds2;

public final class Categories {


    static {
        // Each entry pairs a number with the same-named ResourceIds2, DrawableIds and ColorIds
        // constants and a lowercase key. The order here becomes the map's iteration order.
        List<InvoiceCategoryResource> list = CollectionsKt.listOf(
                new InvoiceCategoryResource(0,
                        ResourceIds2.categoryOther,
                        DrawableIds.categoryOther, ColorIds.categoryOther, "other"),
                new InvoiceCategoryResource(1,
                        ResourceIds2.categoryEat, DrawableIds.categoryEat, ColorIds.categoryEat, "eat"),
                new InvoiceCategoryResource(2,
                        ResourceIds2.categoryHome, DrawableIds.categoryHome, ColorIds.categoryHome, "home"),
                new InvoiceCategoryResource(3,
                        ResourceIds2.categoryTransport, DrawableIds.categoryTransport, ColorIds.categoryTransport, "transport"),
                new InvoiceCategoryResource(4,
                        ResourceIds2.categoryShopping, DrawableIds.categoryShopping, ColorIds.categoryShopping, "shopping"),
                new InvoiceCategoryResource(5,
                        ResourceIds2.categoryEntertain, DrawableIds.categoryEntertain, ColorIds.categoryEntertain, "entertain"),
                new InvoiceCategoryResource(6,
                        ResourceIds2.categoryAll, DrawableIds.categoryAll, ColorIds.categoryAll, "all")
        );
        categories = list;
        // index the categories by their id
        List<InvoiceCategoryResource> entries = list;
        // The capacity comes from the list size and is raised to at least 16, so the seven entries
        // fit without the map having to grow.
        Map map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16));
        for (Object element : entries) {
            // If an id appeared twice in the list, put would replace the earlier entry and keep
            // only the last one.
            map.put(((InvoiceCategoryResource) element).getId(), element);
        }
        byId = map;
        // Set to 7, the number of entries passed to listOf above.
        categoryCount = list.size();
    }

    private static final List categories;
    public static final Categories INSTANCE = new Categories();
    private static final Map byId;
    public static final int categoryCount;

    private Categories() {
    }

    public final InvoiceCategoryResource findById(int id) {
        InvoiceCategoryResource resource = (InvoiceCategoryResource) byId.get(id);
        if (resource != null) {
            return resource;
        }
        // A missing id is an error rather than a null result, so callers never need to null-check
        // the return value.
        throw new IllegalStateException(("No resource found for id=" + id).toString());
    }
}
