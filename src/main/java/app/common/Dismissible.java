package app.common;

/**
 * Something that can be closed (ActionClickListener's default kind).
 */
public interface Dismissible {
    void dismiss();
}
