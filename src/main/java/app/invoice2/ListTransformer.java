package app.invoice2;

import java.util.List;

public interface ListTransformer {
    /**
     * Raw List in and out, so element types go unchecked at compile time.
     */
    @SuppressWarnings("rawtypes")
    List transform(List items);
}
