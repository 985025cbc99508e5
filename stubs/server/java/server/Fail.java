/* Part of the backend stand-in (see StubServer): a refused call, answered {"success":false,"code":...,"message":...}. */
package server;

public final class Fail extends Exception {
    public final String code;

    public Fail(String message) {
        this("400000", message);
    }

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }
}
