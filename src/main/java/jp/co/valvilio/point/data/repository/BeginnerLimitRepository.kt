package jp.co.valvilio.point.data.repository

import jp.co.valvilio.point.model.beginnerlimit.BeginnerLimitJson
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow

interface BeginnerLimitRepository {
    /** Loads the beginner-limit JSON from its URL and keeps it; null when it cannot be had. */
    fun fetchBeginnerLimitJsonAsync(url: String): Deferred<BeginnerLimitJson?>

    /** The kept beginner-limit JSON, or null. */
    fun fetchCacheBeginnerLimit(): Flow<BeginnerLimitJson?>
}
