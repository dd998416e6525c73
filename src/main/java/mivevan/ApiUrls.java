/*
 * Builds the endpoint URLs the program posts to by appending fixed paths to one base string.
 */
package mivevan;

public final class ApiUrls {
  
  
  /**
   * The base comes from a call made once during class initialization, so every URL below shares
   * whatever it returned at that moment.
   */
  public static final String BASE_URL = crittercism.android.d.a();

  public static final String LOAD_APPS_URL      = BASE_URL + "/android_v2/handle_app_loads";
  public static final String EXCEPTIONS_URL     = BASE_URL + "/android_v2/handle_exceptions";
  public static final String CRASHES_URL        = BASE_URL + "/android_v2/handle_crashes";
  public static final String METADATA_URL       = BASE_URL + "/android_v2/update_user_metadata";
  public static final String PACKAGE_NAME_URL   = BASE_URL + "/android_v2/update_package_name";
  public static final String NDK_CRASH_URL      = BASE_URL + "/android_v2/ndk_crash";
  public static final String FORUM_URL          = BASE_URL + "/forum/springboard";

}
