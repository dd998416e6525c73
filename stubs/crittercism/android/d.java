// Stand-in for the crash-report service's client, which can't be had here: a() gives the
// service's base URL, read from the system property crash.report.url, by default a server on
// this machine.
package crittercism.android;

public class d {

	public static String a() {
		return System.getProperty("crash.report.url", "http://localhost:8080");
	}
}
