package app.shelf.module.build.utils;

/**
 * Shares its simple name with the base module's class, so importers must pick the package.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.show.shelf.utils";

  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
