/*
 * Defines the app-specific C2D_MESSAGE permission name as a string constant.
 */
package dba.snap.photo.effect;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "dba.snap.photo.effect.permission.C2D_MESSAGE";
  }
}
