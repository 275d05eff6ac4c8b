/*
 * Exposes the app's own permission name as a compile-time string constant.
 */
package brinoria.com.doordesigns;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="brinoria.com.doordesigns.permission.C2D_MESSAGE";
  }
}
