package ru.pelvario.quantumchess;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ru.pelvario.quantumchess.lite";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lite";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2";
}
