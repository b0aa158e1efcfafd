package com.galnovel.fortune;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
