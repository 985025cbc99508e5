/* Part of the backend stand-in (see StubServer): one call of the backend. */
package server;

public interface Route {
    /** The reply's data (null for none); throws Fail to refuse. */
    Object answer(Req req) throws Fail;
}
