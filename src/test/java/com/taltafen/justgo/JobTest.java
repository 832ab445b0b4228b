package com.taltafen.justgo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.qiniu.android.storage.UploadManager;
import com.taltafen.justgo.api.HaoqiEnvelop;
import com.taltafen.justgo.api.auth.ActivateEnvelop;
import com.taltafen.justgo.api.auth.LoginEnvelop;
import com.taltafen.justgo.api.auth.RegisterEnvelop;
import com.taltafen.justgo.api.qiniu.UploadTokenEnvelop;
import com.taltafen.justgo.api.user.AddFriendEnvelop;
import com.taltafen.justgo.api.user.ModifyInfoEnvelop;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BusUtil;
import com.taltafen.justgo.util.PasswordUtil;
import com.taltafen.justgo.util.RequestUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.HaoqiServer;

/**
 * Runs the app as Android would under Robolectric, against the server replacement: screens are
 * started from the intents the app itself sends, and server answers are awaited on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    private static final AtomicInteger PHONES = new AtomicInteger();
    protected static HaoqiServer server;

    @BeforeClass
    public static void startServer() {
        server = HaoqiServer.start();
    }

    /** Activities left resumed stay on the app's Otto bus, a singleton: later tests start on a fresh one. */
    @After
    public void dropBus() throws ReflectiveOperationException {
        Field bus = BusUtil.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A private field of the app's or a library's object, declared by its class or a superclass. */
    protected static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh 11-digit phone number for this JVM. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** Runs the main looper until the condition holds, as answers arrive from background threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests finish and the looper drain. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the launcher activity as the app's start does. */
    protected static Activity launch() {
        return Robolectric.buildActivity(com.taltafen.justgo.ui.activity.MainActivity.class).setup().get();
    }

    /** Starts, created and resumed, the activity that {@code from} has asked for. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app()).peekNextStartedActivity();
        }
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        shadowOf(from).getNextStartedActivity();
        shadowOf(app()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of a finished child back to the activity that started it for a result. */
    protected static void deliverResult(Activity parent, Activity child) {
        ShadowActivity shadowChild = shadowOf(child);
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(parent).receiveResult(request.intent, shadowChild.getResultCode(), shadowChild.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String string(int id, Object... args) {
        return app().getString(id, args);
    }

    /** Sends an envelope as the app does and waits for its answer, as another user's phone would. */
    protected static String call(HaoqiEnvelop envelope) {
        try {
            return RequestUtil.getInstance(app()).buildSimpleStringRequest(envelope).executeBlocking().resultString;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes two accounts friends: an application from the first, accepted by the second. */
    protected static void befriend(int firstId, String firstToken, int secondId, String secondToken) {
        call(new AddFriendEnvelop(firstToken, secondId, "hi"));
        call(new AddFriendEnvelop(secondToken, firstId));
    }

    /**
     * Uploads a picture through the upload stand-in, as the profile screen does, and makes it the avatar
     * of the account with this token.
     */
    protected static void giveAvatar(String token) {
        try {
            File picture = File.createTempFile("avatar", ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(90, 160, 200));
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            new UploadManager().put(picture, picture.getName(), call(new UploadTokenEnvelop("example-bucket")),
                    (key, info, response) -> { }, null);
            call(new ModifyInfoEnvelop(token, ModifyInfoEnvelop.FIELD_AVATAR, "http://cdn.example/" + picture.getName()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The URI a Fresco drawee's controller requests. */
    protected static String requestedUri(SimpleDraweeView view) {
        Object supplier = field(view.getController(), "mDataSourceSupplier");
        return ((ImageRequest) field(supplier, "val$imageRequest")).getSourceUri().toString();
    }

    /** The picture a Fresco drawee holds once its image has arrived, else null. */
    protected static Bitmap shownBitmap(SimpleDraweeView view) {
        Object drawable = view.getController() == null ? null : field(view.getController(), "mDrawable");
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The broadcast the push SDK sends for a message whose aps object is given. */
    protected static void push(String aps) {
        Intent intent = new Intent("com.igexin.sdk.action.justgo").setPackage(app().getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", ("{\"aps\":" + aps + "}").getBytes());
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes an activated account through the app's own envelopes and signs this app into it, as the
     * register and login screens do. Returns the phone number.
     */
    protected static String signIn(String nickName) {
        String phone = newPhone();
        call(new RegisterEnvelop(phone, PasswordUtil.getHashString("secret1"), nickName, "", 100));
        call(new ActivateEnvelop(phone, server.lastSmsCode(phone)));
        String[] auth = call(new LoginEnvelop(phone, PasswordUtil.getHashString("secret1"), 100.0, 100.0,
                "Android")).split("&");
        AuthUtil.saveAuthInfo(app(), Integer.parseInt(auth[1]), auth[0]);
        return phone;
    }
}
