package app.util;

import java.util.Map;

public interface MapConverter {

    /**
     * The request's fields as form fields, by their serialized names.
     */
    Map<String, String> convert(Object obj);
}
