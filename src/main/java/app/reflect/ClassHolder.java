/*
 * Wraps one Class reference, readable directly or through its getter.
 */
package app.reflect;

public class ClassHolder {
    public Class<?> type;

    public Class<?> getType() {
        return this.type;
    }
}
