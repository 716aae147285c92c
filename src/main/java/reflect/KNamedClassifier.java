package reflect;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

/**
 * Represents a declaration with an associated name.
 */
public interface KNamedClassifier extends KClassifier, KAnnotatedElement {

    /**
     * isSameAs takes any Object, so implementations must handle unrelated types.
     */
    boolean isSameAs(Object obj);

    String getName();

    String getDisplayName();

    /**
     * Returns a hash code for this object.
     */
    @Override
    int hashCode();
}
