package com.braviza.intelligent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviza.intelligent.Utils.SpUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server with a fresh state before each test; helpers the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;
    /** What an answer's callback threw: on a phone, each ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void nothingCrashed() {
        RxJavaPlugins.reset();
        if (!crashes.isEmpty()) throw new AssertionError(crashes.get(0));
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Shows the list's last row and lets it come to rest there, as a user's scroll does. */
    protected static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Runs the main looper for a second, for answers that are to change nothing. */
    protected static void waitASecond() {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Logs the phone in at the server, as the login screen would, and stores what it stores. */
    protected void login(String phone) {
        server.api(StandInServer.parse("{function_name:'screen.user.send.code',data:'" + phone + "'}"));
        JsonObject load = server.api(StandInServer.parse("{function_name:'screen.user.send.code_check',data:{mobile_code:'"
                + phone + "',checked_code:'" + server.codeFor(phone) + "'}}")).getAsJsonObject("data");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "phone", phone);
        SpUtil.putString(RuntimeEnvironment.getApplication(), "code", load.get("checked_code").getAsString());
        SpUtil.putInt(RuntimeEnvironment.getApplication(), "isold", load.get("isold").getAsInt());
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The first shown view under root whose text is the given one. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }
}
