/*
 * An exception that keeps the whole BillingResult, so a catcher can read the response code through
 * getResult; the exception message is the result's message.
 */
package ir.calsatix.ringtone.billing;

/**
 * A failed billing call, carrying its result.
 */
public class BillingException extends Exception {

    private final BillingResult result;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(BillingResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public BillingResult getResult() {
        return result;
    }
}
