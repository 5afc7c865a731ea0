/*
 * Turns an ad error code into a log message that always ends with the code itself. Codes 0 to 3
 * come from the Google SDK load errors; 9001 and 9002 come from the wrappers.
 */
package unnamed;

public class AdErrorMessages {
    // 9001 and 9002 are reported by the wrappers themselves for timeouts and missing ad unit ids
    public static String describeError(final int errorCode) {
        switch (errorCode) {
            // Any other code, for example 7, gives "Unknown error, errorCode= 7". Placing default
            // first in the switch does not change which case matches.
            default:
                return "Unknown error, errorCode= " + errorCode;
            case 9002:
                return "Ad unit Id is empty or null, customErrorCode= " + errorCode;
            case 9001:
                return "Ad Timed out, customErrorCode= " + errorCode;
            case 0:
                return "Internal error, errorCode= " + errorCode;
            case 1:
                return " Invalid ad request, errorCode= " + errorCode;
            case 2:
                return "Network error, errorCode= " + errorCode;
            case 3:
                return "No fill, errorCode= " + errorCode;
        }
    }
}
