/*
 * A checked exception that carries only a message, thrown when a decode fails.
 */
package ir.calsatix.ringtone.billing;

/**
 * Thrown by FileNameEncoder.decode.
 */
public class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
