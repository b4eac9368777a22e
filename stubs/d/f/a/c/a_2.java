// Stand-in for the IR-transmitter library's logger d.f.a.c.a_2 (outside code that no registry
// serves).
package d.f.a.c;

/**
 * Receives the IR library's messages; callers subclass it.
 */
public abstract class a_2 {
    /** Tag given by the caller, for the subclass to use. */
    protected final String tag;

    public a_2(String tag) {
        this.tag = tag;
    }

    /** An error, with its exception. */
    public abstract void a(String message, Exception e);

    /** An informational message. */
    public abstract void b(String message);

    /** A warning. */
    public abstract void c(String message);
}
