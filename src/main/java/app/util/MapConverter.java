package app.util;

import java.util.Map;

public interface MapConverter {

    /**
     * Raw Map, so key and value types are unchecked by callers.
     */
    Map convert(Object obj);
}
