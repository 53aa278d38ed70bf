package io.audioengine.mobile.persistence;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.audioengine.mobile.persistence";
  public static final String BUILD_TYPE = "release";
  public static final int DATABASE_VERSION = 7;
  public static final String AUDIO_ENGINE_ROOT = "https://api.findawayworld.com/";
  public static final String AUDIO_ENGINE_API_VERSION = "v4";
}
