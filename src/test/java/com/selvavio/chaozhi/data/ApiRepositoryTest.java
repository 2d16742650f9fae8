package com.selvavio.chaozhi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draroro.net.ApiException;
import com.draroro.net.TokenSingle;
import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.api.bean.UserBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stub.backend.Backend;

/**
 * The data layer as the screens use it: data.ApiRepository against the backend stand-in, with
 * the session in SessionStore and the common fields (token) added by the interceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {
    /**
     * Counts the numbers handed out during this run, so two numbers made in the same millisecond
     * still differ.
     */
    private static int phones;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void initSession() {
        // as App.kt does
        SessionStore.Companion.getInstance().init(RuntimeEnvironment.getApplication(),
                System.getProperty("chaozhi.api", "https://api.brand-a.example/"),
                System.getProperty("chaozhi.h5", "https://m.brand-a.example/"));
    }

    /** Starts the request and runs the main looper until its success or error callback ran. */
    private static Object await(TokenSingle<?> request) throws InterruptedException {
        // Holds the success value or the error, whichever callback runs.
        AtomicReference<Object> result = new AtomicReference<>();
        request.onSuccess(result::set).onError(result::set).subscribe();
        // At most 2000 rounds of 10 ms, stopping as soon as a callback has set something.
        for (int i = 0; i < 2000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }

    private static String newPhone() {
        // For millis ending 12345 with phones 0: 12345 * 100 + 0 = 1234500, padded to "01234500",
        // which gives "13901234500".
        return String.format("139%08d", (System.currentTimeMillis() % 100000) * 100 + phones++);
    }

    private static void registerAndLogin(String phone, String password) throws InterruptedException {
        ApiRepository api = ApiRepository.Companion.getInstance();
        assertEquals(Boolean.TRUE, await(api.sendRegisterCode(phone, "", null, null, null)));
        assertEquals(Boolean.TRUE, await(api.register(phone, Backend.lastSmsCode(phone), password, "")));
        assertEquals(Boolean.TRUE, await(api.login(phone, password)));
    }

    @Test
    public void configAndSplashBannerLoad() throws InterruptedException {
        ConfigBean config = (ConfigBean) await(ApiRepository.Companion.getInstance().getConfig());
        assertNotNull(config.getSms());
        BannerBean banner = (BannerBean) await(ApiRepository.Companion.getInstance().getSplashBanner());
        assertEquals("url", banner.getFlag());
        // Image addresses are expected to be served from the configured API base.
        assertTrue(banner.getImg().startsWith(System.getProperty("chaozhi.api")));
    }

    @Test
    public void registerThenLoginSavesTokenAndReadsUser() throws InterruptedException {
        String phone = newPhone();
        registerAndLogin(phone, "secret12");
        SessionStore session = SessionStore.Companion.getInstance();
        assertTrue(session.isLogin());
        // The first saved credential is the phone number used to log in.
        assertEquals(phone, session.getSavedCredentials()[0]);
        UserBean saved = session.getUser();
        assertTrue(saved.getId() > 0);
        // read again: only the token the interceptor sends tells the server who asks
        UserBean user = (UserBean) await(ApiRepository.Companion.getInstance().getUserInfo());
        assertEquals(saved.getId(), user.getId());
    }

    @Test
    public void wrongPasswordReachesOnError() throws InterruptedException {
        // Taken before the failed login, so the check below proves the session token is left
        // alone.
        String token = SessionStore.Companion.getInstance().getToken();
        // the stand-in's demo account (README)
        ApiException error = (ApiException) await(ApiRepository.Companion.getInstance().login("13800000001", "wrong"));
        // Below 600, unlike the 601 of a rejected token.
        assertTrue(error.getCode() < 600);
        assertFalse(error.getMessage().isEmpty());
        assertEquals(token, SessionStore.Companion.getInstance().getToken());
    }

    @Test
    public void expiredTokenReachesOnErrorAndIsCleared() throws InterruptedException {
        SessionStore.Companion.getInstance().setToken("no-such-token");
        ApiException error = (ApiException) await(ApiRepository.Companion.getInstance().getUserInfo());
        assertEquals(601, error.getCode());
        // A 601 error also clears the stored token.
        assertNull(SessionStore.Companion.getInstance().getToken());
    }
}
