package com.talbenia;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
