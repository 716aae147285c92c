package reflect;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KType;

import java.util.List;
import java.util.Map;

/**
 * Represents a callable element.
 * @param <R> the type of return value of the callable object.
 */
public interface KCallable<R> extends KAnnotatedElement {

    /**
     * Calls this callable with the given arguments and returns the result.
     */
    R call(Object... args);


    /**
     * Calls this callable with the arguments given in the map and returns the result.
     */
    R callBy(Map args);


    /**
     * The parameters of this callable.
     */
    List getParameters();

    /**
     * The type of the value returned by this callable.
     */
    KType getReturnType();


    /**
     * The list of type parameters of this callable.
     */
    List getTypeParameters();

    /**
     * The visibility of this callable.
     */
    KVisibility getVisibility();

    /**
     * `true` if this callable is abstract, `false` otherwise.
     */
    boolean isAbstract();

    /**
     * `true` if this callable is final, `false` otherwise.
     */
    boolean isFinal();

    /**
     * `true` if this callable is open, `false` otherwise.
     */
    boolean isOpen();

    /**
     * `true` if this callable is suspendable, `false` otherwise.
     */
    boolean isSuspend();
}
