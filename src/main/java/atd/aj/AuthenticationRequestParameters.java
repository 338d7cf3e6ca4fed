/*
 * Final subclass whose package-private constructor forwards a JWS string to its BuildConfig base
 * constructor.
 */
package atd.aj;

import atd.ak.BuildConfig;
import atd.an.ChallengeResult;
import atd.z.getSDKTransactionID;

public final class AuthenticationRequestParameters extends BuildConfig {

    /**
     * @param jwsString The JWS string.
     */
    AuthenticationRequestParameters(final String jwsString)
        throws getSDKTransactionID {

        // Pairs the string with ChallengeResult.JWS_SIGNATURE_NOT_BASE64URL_ENCODED; any
        // getSDKTransactionID thrown here reaches the caller.
        super(jwsString, ChallengeResult.JWS_SIGNATURE_NOT_BASE64URL_ENCODED);
    }
}
