/*
 * A TokenCache that keeps nothing: lookups return null, listing returns an empty list, and set,
 * remove and clear are ignored, so callers always see an empty cache.
 */
package jp.co.valvilio.sdtd.user.tokendb;

import java.util.Collections;
import java.util.List;

/**
 * Class for un-caching
 */
class TokenCacheNull implements TokenCache
{
  @Override
  public TokenData getToken(String providerId)
  {
    return null;
  }

  @Override
  public List<TokenData> getAllTokens()
  {
    return Collections.emptyList();
  }

  @Override
  public void setToken(TokenData tokenData)
  {
    // Do nothing
  }

  @Override
  public void removeToken(String providerId)
  {
    // Do nothing
  }

  @Override
  public void clearCache()
  {
    // Do nothing
  }
}
