package com.velnotra.saltlakecomiccon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * GCM permission name, prefixed with the application ID.
     */
    public static final String C2D_MESSAGE="com.velnotra.supercon.permission.C2D_MESSAGE";
  }
}
