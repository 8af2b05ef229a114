/*
 * Stand-in for the Mac OS X host: another program that opens a URL, which Mac OS X
 * hands to this application as a GetURL Apple Event. Implemented in stubs/c/AEStandIn.c,
 * part of libGURL.
 */
package carbon;

public class AppleEvents {
    static {
        System.loadLibrary("GURL");
    }

    /**
     * Sends a GetURL Apple Event carrying the url to the handler installed in this process.
     * @return the handler's OSErr: 0 when handled, -1708 (errAEEventNotHandled) when no handler is installed
     */
    public static native int sendGetURL(String url);
}
