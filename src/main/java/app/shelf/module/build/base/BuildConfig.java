package app.shelf.module.build.base;

/**
 * Constants are compile-time values, so code using them inlines the value and needs recompiling
 * when they change.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.show.shelf.base";
  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "3030309";
}
