/*
 * A read-only pair of area code and name. No setter exists, so both start as null.
 */
package unnamed;

/**
 * A province or a city: its area code and name.
 */
public final class Address {
    private String code;
    private String name;

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
