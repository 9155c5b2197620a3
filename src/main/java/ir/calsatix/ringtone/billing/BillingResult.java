/*
 * Wraps a billing response code and a message; the stored message always ends with the code, and
 * success means the code equals BillingHelper.RESULT_OK.
 */
package ir.calsatix.ringtone.billing;

/**
 * The outcome of a billing call: the store's response code (0 is success; the helper's own
 * failures are negative) and a message.
 */
public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        // E.g. (0, "OK") is stored as "OK (response: 0)".
        this.message = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isError() {
        return !isSuccess();
    }
}
