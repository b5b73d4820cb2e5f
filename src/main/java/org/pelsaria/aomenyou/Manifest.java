package org.pelsaria.aomenyou;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated constant holding the fully qualified custom permission name.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "org.pelsaria.aomenyou.permission.JPUSH_MESSAGE";
    }
}
