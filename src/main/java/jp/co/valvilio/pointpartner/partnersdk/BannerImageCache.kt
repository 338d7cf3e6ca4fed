/*
 * Sizes entries in bytes: sizeOf counts each bitmap's byteCount against the 4,194,304-byte limit.
 * For example, a 1000x1000 ARGB_8888 bitmap (4,000,000 bytes) nearly fills the cache, and the
 * least recently used entries are evicted to make room.
 */
package jp.co.valvilio.pointpartner.partnersdk

import android.graphics.Bitmap
import android.util.LruCache
import com.android.volley.toolbox.ImageLoader

/** The banner images in memory, up to 4 MB. */
class BannerImageCache : ImageLoader.ImageCache {
    private val cache = object : LruCache<String, Bitmap>(4 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    override fun getBitmap(url: String): Bitmap? = cache.get(url)

    override fun putBitmap(url: String, bitmap: Bitmap) {
        cache.put(url, bitmap)
    }
}
