/*
 * Adds a plain int value, with a getter and setter, to NamedItem's name.
 */
package ir.calsatix.ringtone.model;

/**
 * A named int, such as a category's title and id.
 */
public class Counter extends NamedItem {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
