package reflect;

/**
 * Represents the base interface for properties.
 */
public interface KProperty extends KCallable {

    /**
     * `true` if this property is `const`, `false` otherwise.
     */
    boolean isConst();


    /**
     * `true` if this property is `lateinit`, `false` otherwise.
     */
    boolean isLateinit();


    /**
     * Represents the base interface for property accessors.
     */
    interface Accessor extends KFunction {}
}
