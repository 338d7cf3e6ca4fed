/*
 * Requests, refreshes and cancels tokens through an EngineClient, turning each TokenResult into an
 * AuthResponse that carries a cache expiry time. A Builder collects the domain, client id, scopes,
 * token type and cache/refresh flags, and checks them in build(). The private constructor then
 * copies them into final fields. Every network call queues a tagged request on the caller's
 * RequestQueue and blocks the calling thread on a RequestFuture for up to 10 seconds. Failures
 * from all calls pass through processAndRethrow, and TokenResult is stored as JSON through Gson.
 */
package jp.co.valvilio.sdtd.user.auth;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.api.raeserver.engine.EngineClient;
import jp.co.valvilio.api.raeserver.engine.EngineException;
import jp.co.valvilio.api.raeserver.engine.model.GrantType;
import jp.co.valvilio.api.raeserver.engine.model.TokenParam;
import jp.co.valvilio.api.raeserver.engine.model.TokenResult;

public class AuthProviderRAE extends AuthProvider<TokenResult>
{
  /**
   * Maps each token type to the grant type used for the first token request made with a code;
   * JAPAN_ID is the only value and uses the authorization-code grant.
   */
  public static enum TokenType
  {
    JAPAN_ID(GrantType.AUTHORIZATION_CODE);

    private final GrantType mGrantType;
    TokenType(GrantType grantType) { this.mGrantType = grantType; }
    static GrantType getGrantType(TokenType type) { return type.mGrantType; }
  }

  public static final String DOMAIN_PROD_REGULAR = "https://gateway-api.global.acmepoints.example";
  public static final String DOMAIN_STG_REGULAR = "https://stg.gateway-api.global.acmepoints.example";
  public static final String DOMAIN_PROD_24x7 = "https://24x7.app.acmepoints.example";
  public static final String DOMAIN_STG_24x7 = "https://stg.24x7.app.acmepoints.example";

  public static class Builder
  {
    private String mClientId;
    /**
     * Defaults to the production 24x7 domain, so domain() is needed only to target another host.
     */
    private String mDomain = DOMAIN_PROD_24x7;
    private Set<String> mScopes;
    /**
     * Left null so that build() fails unless type() is called; createJapanIdProvider presets it.
     */
    private TokenType mTokenType = null;
    private boolean mCacheToken = true;
    private boolean mUseRefresh = true;
    /**
     * Seconds taken off the server's expires-in; with the default 60, a token valid for 3600 s is
     * cached for 3540 s.
     */
    private int mCacheExpireOffset = 60;

    public Builder() {}

    /**
     * These static getters let the provider's constructor read builder state without exposing
     * public getters.
     */
    static int getCacheExpireOffset(Builder b) { return b.mCacheExpireOffset; }
    static boolean getCacheToken(Builder b) { return b.mCacheToken; }
    static String getClientId(Builder b) { return b.mClientId; }
    static String getDomain(Builder b) { return b.mDomain; }
    static Set getScopes(Builder b) { return b.mScopes; }
    static TokenType getTokenType(Builder b) { return b.mTokenType; }
    static boolean getUseRefresh(Builder b) { return b.mUseRefresh; }

    public Builder client(String clientId) { this.mClientId = clientId; return this; }

    public Builder domain(String domain) { this.mDomain = domain; return this; }

    /**
     * Parses the string with AuthUtils.string2Scopes and hands the result to the Set overload.
     */
    public Builder scopes(String scopes) { return scopes(AuthUtils.string2Scopes(scopes)); }
    /**
     * Keeps the caller's set by reference; build() hands it to the constructor, which copies it.
     */
    public Builder scopes(Set<String> scopes) { this.mScopes = scopes; return this; }

    public Builder type(TokenType tokenType) { this.mTokenType = tokenType; return this; }

    public Builder cacheToken(boolean cacheToken) { this.mCacheToken = cacheToken; return this; }

    public Builder useRefresh(boolean useRefresh) { this.mUseRefresh = useRefresh; return this; }

    /**
     * Set the number of seconds in advance that the token should be invalidated
     */
    public Builder cacheExpiryOffset(int seconds) { this.mCacheExpireOffset = seconds; return this; }

    /**
     * Throws IllegalArgumentException for an empty domain or client id, or a missing token type or
     * scope set; an empty scope set still passes.
     */
    public AuthProviderRAE build()
    {
      if (TextUtils.isEmpty(mDomain))
        throw new IllegalArgumentException("Domain not set");

      if (TextUtils.isEmpty(mClientId))
        throw new IllegalArgumentException("Client-Id not set");

      if (mTokenType == null)
        throw new IllegalArgumentException("Tokentype not set");

      if (mScopes == null)
        throw new IllegalArgumentException("Scope not set");

      return new AuthProviderRAE(this);
    }
  }

  /**
   * Returns a builder preset to JAPAN_ID; the caller must still set the client id and scopes
   * before build().
   */
  public static Builder createJapanIdProvider() { return new Builder().type(TokenType.JAPAN_ID); }

  private final String LOG_TAG = AuthProviderRAE.class.getSimpleName();
  private final EngineClient mEngineClient;
  private final String mDomain;
  private final boolean mCacheToken;
  private final boolean mUseRefresh;
  private final int mCacheExpireOffset;
  private final Set<String> mScopes;
  private final TokenType mTokenType;
  /**
   * Built once from the domain, client id and scopes; getTokenQualifier returns it, so providers
   * that differ in any of the three give different qualifiers.
   */
  private final String mProviderId;

  private AuthProviderRAE(Builder b)
  {
    mEngineClient = EngineClient.builder().clientId(Builder.getClientId(b)).domain(Builder.getDomain(b)).build();
    mDomain = Builder.getDomain(b);
    // A copy, so later edits to the builder's set do not change this provider's scopes.
    mScopes = new HashSet<String>(Builder.getScopes(b));
    mTokenType = Builder.getTokenType(b);
    mUseRefresh = Builder.getUseRefresh(b);
    mCacheToken = Builder.getCacheToken(b);
    mCacheExpireOffset = Builder.getCacheExpireOffset(b);
    mProviderId = "domain=" + Builder.getDomain(b) + ";clientid=" + Builder.getClientId(b) + ";scopes=" + AuthUtils.scopes2String(Builder.getScopes(b));
  }

  @Override
  public void cancelToken(RequestQueue queue, String token, TokenResult result) throws AuthFailureError, VolleyError
  {
    try
    {
      RequestFuture future = RequestFuture.newFuture();
      // The one future acts as both the success and the error listener; the same tag is set on
      // every request this class queues.
      mEngineClient.tokenCancel(token, future, future).setTag("user__ignoreAuthRequest").queue(queue);
      // Waits at most 10 seconds and ignores the result; a timeout, interruption or server error
      // lands in the catch block.
      future.get(10, TimeUnit.SECONDS);
    }
    catch ( Exception e )
    {
      processAndRethrow(e);
    }
  }

  private AuthResponse getAuthResponseAfterRefreshToken(RequestQueue queue, String refreshToken) throws VolleyError
  {
    // Thrown before the try block, so it reaches the caller directly and is never mapped by
    // processAndRethrow.
    if ( !mUseRefresh )
      throw new UnsupportedOperationException(getClass() + ".refreshToken() not supported");

    try
    {
      // Refresh grant carrying the stored scopes and the refresh token; the other positional slots
      // stay null.
      TokenParam param = new TokenParam(GrantType.REFRESH_TOKEN, mScopes, null, null, refreshToken, null, null, null);
      RequestFuture future = RequestFuture.newFuture();
      mEngineClient.token(param, future, future).setTag("user__ignoreAuthRequest").queue(queue);
      return toAuthResponse((TokenResult) future.get(10, TimeUnit.SECONDS));
    }
    catch ( Exception e )
    {
      processAndRethrow(e);
      // Reached only if processAndRethrow returns without throwing.
      return null;
    }
  }

  @Override
  public String getTokenQualifier()
  {
    return mProviderId;
  }

  @Override
  protected void processAndRethrow(Exception e) throws AuthFailureError, VolleyError
  {
    // RequestFuture.get wraps listener errors in ExecutionException, so this unwraps it to examine
    // the engine's own exception.
    if ( e instanceof ExecutionException && e.getCause() instanceof Exception )
      e = (Exception) e.getCause();

    if ( e instanceof EngineException )
    {
      EngineException ee = (EngineException) e;

      // An invalid_request with exactly this message, or any invalid_grant, becomes
      // AuthFailureError; every other engine error is rethrown unchanged.
      if ( "invalid_request".equals(ee.getErrorCode()) && "required parameter is wrong".equals(ee.getMessage()) )
        throw new AuthFailureError(ee.getMessage(), e);

      if ( "invalid_grant".equals(ee.getErrorCode()) )
        throw new AuthFailureError(ee.getMessage(), e);

      throw ee;
    }

    // Non-engine failures, such as timeouts or interruptions, are left to the parent's handling.
    super.processAndRethrow(e);
  }

  @Override
  public AuthResponse refreshTokenForTokenResult(RequestQueue queue, String refreshToken) throws AuthFailureError, VolleyError, UnsupportedOperationException
  {
    return getAuthResponseAfterRefreshToken(queue, refreshToken);
  }

  @Override
  public AuthResponse refreshToken(RequestQueue queue, TokenResult token) throws AuthFailureError, VolleyError, UnsupportedOperationException
  {
    return getAuthResponseAfterRefreshToken(queue, token.getRefreshToken());
  }

  @Override
  public AuthResponse requestToken(RequestQueue queue, String code) throws AuthFailureError, VolleyError
  {
    try
    {
      // First-token request: the grant type comes from the configured TokenType, and the code goes
      // into its own positional slot.
      TokenParam param = new TokenParam(TokenType.getGrantType(mTokenType), mScopes, null, null, null, code, null, null);
      RequestFuture future = RequestFuture.newFuture();
      mEngineClient.token(param, future, future).setTag("user__ignoreAuthRequest").queue(queue);
      return toAuthResponse((TokenResult) future.get(10, TimeUnit.SECONDS));
    }
    catch ( Exception e )
    {
      processAndRethrow(e);
      return null;
    }
  }

  protected AuthResponse toAuthResponse(TokenResult token)
  {
    // Stays 0 when caching is off.
    long expireTime = 0;
    if ( mCacheToken )
    {
      long tokenExpireTime = System.currentTimeMillis();
      // Example: expires-in 3600 with offset 60 gives now + 3,540,000 ms; if expires-in is below
      // the offset, the time is already in the past. The 1000L factor keeps the product in long
      // arithmetic.
      expireTime = tokenExpireTime + (token.getExpiresIn() - mCacheExpireOffset) * 1000L;
    }
    return new AuthResponse(token.getAccessToken(), expireTime, token);
  }

  @Override
  public String fromModel(TokenResult model)
  {
    // fromModel and toModel are inverses, so a TokenResult can be stored as a string and read
    // back; a new Gson is built for each call.
    return new Gson().toJson(model);
  }

  @Override
  public TokenResult toModel(String model)
  {
    return new Gson().fromJson(model, TokenResult.class);
  }
}
