/*
 * Defines one permission-name string constant inside the nested permission class, for reference
 * from code.
 */
package cn.pelderix.meetoftuhao;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.djttmm.jyou.permission.MIPUSH_RECEIVE";
  }
}
