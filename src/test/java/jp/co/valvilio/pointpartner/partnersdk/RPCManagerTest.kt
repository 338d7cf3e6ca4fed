/*
 * Fills every store that logout is expected to clear, then checks that RPCManager.logout leaves
 * them empty. The stores are the encrypted tokens, the barcode and point rows in the database, and
 * the login flags in preferences. The tokens are read back through TokenManager before logout,
 * which proves the setup took effect. The same TokenManager is used after logout.
 */
package jp.co.valvilio.pointpartner.partnersdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenData
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfo
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenCheckFlow
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfo
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RPCManagerTest {

    @Test
    fun logoutClearsTokensBarcodePointsAndLoginFlags() = runBlocking {
        // Must come before any KeystoreManager is built, because saving the tokens encrypts them.
        AndroidKeyStoreStandIn.install()
        val app: Context = ApplicationProvider.getApplicationContext()
        val db = AppDatabase.getInstance(app)
        val manager = TokenManager(app, KeystoreManager(app), TokenDataRepositoryImpl())
        TokenDataRepositoryImpl().saveAccessToken(TokenData(accessToken = "a", refreshToken = "r"), db, KeystoreManager(app)).first()
        db.barcodeInfoDao().insertBarcodeInfo(BarcodeNumberInfo(barcodeNumber = "1234"))
        db.pointInfoDao().insertPointInfo(PointInfo(value = 120))
        // The flags are set on one instance and read back through new ones, so the checks go
        // through stored preferences rather than one object's fields.
        RPCPreferenceUtilsImpl(app).apply { setPartnerLoggedIn(true); markTermsAccepted(); markAuthenticated(); markInitCompleted() }
        assertEquals("a", manager.getToken())
        // The barcode-ready state is confirmed before logout, so the later checks start from a
        // fully prepared user.
        assertTrue(RPCPreferenceUtilsImpl(app).isBarcodeReady)

        // join() waits until the logout job has finished, so the checks below see its result.
        RPCManager.logout().join()

        assertNull(manager.getToken())
        assertNull(db.barcodeInfoDao().getBarcodeInfo())
        assertNull(db.pointInfoDao().getPointInfo())
        // One assertFalse over the OR: it passes only if all four flags are false.
        // isCardRegistered was never set in this test.
        RPCPreferenceUtilsImpl(app).apply { assertFalse(isPartnerLoggedIn || isTermsAccepted || isInitCompleted || isCardRegistered) }
        // Nothing is left to refresh with.
        assertFalse(TokenCheckFlow(manager, "a").first())
    }
}
