/*
 * Base model that holds only a mutable name, which the subclasses build on.
 */
package ir.calsatix.ringtone.model;

/**
 * A list row's item, shown by its name.
 */
public class NamedItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
