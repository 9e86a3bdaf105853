/*
 * Holds an immutable name and value pair; nothing checks either field for null.
 */
package app.common;

/**
 * One field of a form-encoded request body.
 */
public final class PostParam {
    public final String name;
    public final String value;

    public PostParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
