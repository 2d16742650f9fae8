/*
 * Loads the Xiaomi and OPPO channel plug-ins through Class.forName with a faked
 * Build.MANUFACTURER, then checks support, the credentials, registration and message forwarding.
 * Before each test, newProcess clears the helpers' static state and inits JPushInterface. load
 * sets the maker before the plug-in is built and initialised, and restoreDevice puts the real
 * maker back. Results are read from the Bundles that JThirdPlatFormInterface.getLastAction returns
 * for an action name.
 */
package cn.jpush.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.thirdpush.xiaomi.XMPushHelper;
import cn.jpush.android.thridpush.oppo.OPushHelper;

/** The push SDK's part: it loads the vendor channel plug-ins by class name and drives them. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPushPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when each test's instance is created, before any test changes it, so restoreDevice
     * can put it back.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void newProcess() {
        // The helpers keep their checks and credentials per process: each test starts a fresh one.
        for (Class<?> helper : new Class<?>[]{XMPushHelper.class, OPushHelper.class}) {
            // These field names must exist on the helper, because ReflectionHelpers fails on a
            // missing static field. Clearing them makes the next call check support and read the
            // credentials again.
            ReflectionHelpers.setStaticField(helper, "initialized", false);
            ReflectionHelpers.setStaticField(helper, "supported", false);
            ReflectionHelpers.setStaticField(helper, "appKey", null);
            ReflectionHelpers.setStaticField(helper, "appId", null);
        }
        ReflectionHelpers.setStaticField(OPushHelper.class, "appSecret", null);
        // Runs after the reset, so the push SDK starts with no cached helper state.
        JPushInterface.init(app);
    }

    @After
    public void restoreDevice() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private JThirdPlatFormInterface load(String name, String manufacturer) throws Exception {
        // Set before the plug-in is built and inited, so anything they read about the device sees
        // this maker.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        JThirdPlatFormInterface plugin = (JThirdPlatFormInterface) Class.forName(name).getDeclaredConstructor().newInstance();
        plugin.init(app);
        return plugin;
    }

    @Test
    public void xiaomiPhoneRegistersAndForwardsMessages() throws Exception {
        JThirdPlatFormInterface xm = load("cn.jpush.android.thirdpush.xiaomi.XMPushManager", "Xiaomi");
        // The app id and key must equal the values the plug-in reads for this app.
        assertTrue(xm.isSupport(app));
        assertEquals("2882303761517000001", xm.getAppId(app));
        assertEquals("5721700000001", xm.getAppkey(app));

        xm.register(app);
        // The Xiaomi token arrives through the main looper, so it is idled before reading. The
        // OPPO test reads its token without idling.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle token = JThirdPlatFormInterface.getLastAction("action_register_token");
        assertNotNull(xm.getToken(app));
        assertEquals(xm.getToken(app), token.getString("token"));
        // The platform byte tells the channels apart: 1 here, 4 for OPPO.
        assertEquals(1, token.getByte("platform"));

        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"title\":\"Class at 8\"}");
        message.setMessageId("xm-1");
        message.setNotifyId(7);
        // The explicit package limits delivery to this app's receivers; the message travels as the
        // key_message extra.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()).putExtra("key_message", message));
        shadowOf(Looper.getMainLooper()).idle();
        Bundle arrived = JThirdPlatFormInterface.getLastAction("action_notification_arrived");
        // The content must be forwarded unchanged as data, with the message id and notify id
        // beside it.
        assertEquals("{\"title\":\"Class at 8\"}", arrived.getString("data"));
        assertEquals("xm-1", arrived.getString("msg_id"));
        assertEquals(7, arrived.getInt("noti_id"));
        assertEquals(1, arrived.getByte("platform"));
    }

    @Test
    public void oppoPhoneRegistersAndHandsItsTokenToPush() throws Exception {
        JThirdPlatFormInterface op = load("cn.jpush.android.thridpush.oppo.OPushManager", "OPPO");
        assertTrue(op.isSupport(app));
        assertEquals("30000001", op.getAppId(app));
        assertEquals("8a1f3c5e7b9d", op.getAppkey(app));

        op.register(app);
        Bundle token = JThirdPlatFormInterface.getLastAction("action_register_token");
        assertNotNull(op.getToken(app));
        assertEquals(op.getToken(app), token.getString("token"));
        assertEquals(4, token.getByte("platform"));
    }

    @Test
    public void otherPhonesAreNotSupported() throws Exception {
        // init has run, but with a different maker neither plug-in claims support.
        assertFalse(load("cn.jpush.android.thirdpush.xiaomi.XMPushManager", "Google").isSupport(app));
        assertFalse(load("cn.jpush.android.thridpush.oppo.OPushManager", "Google").isSupport(app));
    }

    @Test
    public void tokenIsClearedWhenTheCredentialsChange() throws Exception {
        JThirdPlatFormInterface xm = load("cn.jpush.android.thirdpush.xiaomi.XMPushManager", "Xiaomi");
        assertFalse(xm.isNeedClearToken(app));
        // Asked twice with unchanged credentials: the answer is false both times.
        assertFalse(xm.isNeedClearToken(app));

        // Changes the Xiaomi key in the app's meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("XIAOMI_APPKEY", "MI-5721700000002");
        // Clears the helpers' statics so the new key is read, as in a fresh process.
        newProcess();
        assertTrue(xm.isNeedClearToken(app));
        // True only once: after the change has been reported, the next call gives false.
        assertFalse(xm.isNeedClearToken(app));
    }
}
