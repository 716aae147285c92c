/*
 * Holds one literal integer id in a public static, non-final field.
 */
package app.resources2;

public abstract class ResourceIdsSingle {

  public static int resId2131623937 = 2131623937;

}
