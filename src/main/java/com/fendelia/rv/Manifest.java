package com.fendelia.rv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission name is prefixed with the application ID, com.meldavik.chwapp.
     */
    public static final String JPUSH_MESSAGE = "com.meldavik.chwapp.permission.JPUSH_MESSAGE";
  }
}
