/*
 * Holds fixed request parameter names and works out the server base address each time it is asked
 * for.
 */
package ir.calsatix.ringtone.api;

/**
 * Server address and the parameter names of the account calls. The address comes from the system
 * property "ringtone.server", so runs and tests can point the app at a server on this machine.
 */
public class ApiConstants {
    public static final String tokenParam = "api_key";
    public static final String apiKey = "ringtone-android";
    public static final String usernameParam = "username";
    public static final String passwordParam = "password";
    public static final String emailParam = "email";
    public static final String imeiParam = "imei";

    /**
     * The server address, ending with a slash.
     */
    public static String getServer() {
        // The property is read on every call, so changing it later changes where later requests
        // go.
        String server = System.getProperty("ringtone.server", "http://tones.example/");
        // A slash is added only when missing, so values with and without one give the same base.
        return server.endsWith("/") ? server : server + "/";
    }
}
