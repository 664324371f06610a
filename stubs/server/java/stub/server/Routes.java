/*
 * Stand-in server (not the real back end): one part's paths. Each part has one class
 * stub.server.<Part>Routes that implements this; StubServer finds them by name.
 */
package stub.server;

public interface Routes {
    /** The answer to one request, or null when the path is not this part's. */
    Reply handle(Request request, Store store) throws Exception;
}
