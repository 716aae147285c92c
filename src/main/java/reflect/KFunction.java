package reflect;

/**
* Represents a function.
*/
public interface KFunction<R> extends KCallable<R>, kotlin.Function<R> {
   /**
    * `true` if this function was declared `suspend`, `false` if not.
    */
   @Override
   boolean isSuspend();


   /**
    * `true` if this function was declared with `external` modifier, `false` otherwise.
    */
   boolean isExternal();


   /**
    * `true` if this function was declared with `operator` modifier, `false` otherwise.
    */
   boolean isOperator();


   /**
    * `true` if this function was declared with `infix` modifier, `false` otherwise.
    */
   boolean isInfix();


   /**
    * `true` if this function was declared with `inline` modifier, `false` otherwise.
    */
   boolean isInline();
}
