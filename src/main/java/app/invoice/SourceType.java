/*
 * Declares three source kinds. Each holds an int from ResourceIds2, which getLabelRes returns
 * unchanged, and entries lists them in declaration order.
 */
package app.invoice;

import app.resources2.ResourceIds2;

public enum SourceType {
    INPUT(ResourceIds2.sourceInput),
    CLOUD(ResourceIds2.sourceCloud),
    SCAN(ResourceIds2.sourceScan);

    private final int labelRes;

    SourceType(int labelRes) {
        this.labelRes = labelRes;
    }

    public final int getLabelRes() {
        return labelRes;
    }

    private static final app.enums.EnumEntries entries = app.enums.EnumEntriesKt.enumEntries(values());
}
