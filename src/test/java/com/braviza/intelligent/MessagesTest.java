/*
 * Exercises the message feature against the server that StandInTest restarts for each test: the
 * list inside the main activity, the detail screen, the photo screen and the scheduled job that
 * posts notifications. Tests build activities with Robolectric, let server answers arrive through
 * await, and then read views, started intents and the server's own message records. The list fills
 * ten rows per page, and the counts below show twelve messages, so a second page adds two. runJob
 * drives JobSchedulerService the way the system would, and a later run sees what an earlier one
 * posted.
 */
package com.braviza.intelligent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braviza.intelligent.activity.msgactivity.ImageActivity;
import com.braviza.intelligent.activity.msgactivity.MsgDetailActivity;
import com.braviza.intelligent.server.JobSchedulerService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message list, its detail, the image view and the notifications. */
public class MessagesTest extends StandInTest {
    /**
     * Application context, used for colours, system services and building intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the main activity and waits until the first page of ten rows is in the adapter, so
     * tests start from a loaded list.
     */
    private XRecyclerView messageList() {
        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        XRecyclerView list = main.findViewById(R.id.message_XRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    /**
     * Scrolls and idles the looper first so the row is laid out and bound;
     * findViewHolderForAdapterPosition returns null for a row that has no holder yet.
     */
    private static View row(XRecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView title(XRecyclerView list, int position) {
        return row(list, position).findViewById(R.id.msg_title);
    }

    @Test
    public void listShowsTheFirstPageLoadsMoreAtTheEndAndReloadsWhenPulled() {
        ActivityController<LoginActivity> main = Robolectric.buildActivity(LoginActivity.class).setup();
        XRecyclerView list = main.get().findViewById(R.id.message_XRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("欢迎使用智能回收", title(list, 0).getText().toString());
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_addtime));
        // Only the first row carries an add-time view; the second row's lookup yields null.
        assertEquals(null, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.msg_addtime));

        // While maintenance is set the server refuses calls, so the load-more request fails and
        // the list's parent shows the empty image.
        server.maintenance = "服务器维护中";
        loadMore(list);
        View empty = ((View) list.getParent()).findViewById(R.id.nulldataimage);
        await(() -> empty.getVisibility() == View.VISIBLE);
        server.maintenance = null;
        // A fresh idle scroll state asks for the failed page again; with the server answering, the
        // two remaining messages take the count from 10 to 12.
        list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getItemCount() == 12);
        // Past the last page another load-more adds nothing, so the count stays at 12.
        loadMore(list);
        await(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A downward drag of 390 pixels from the top row is the pull gesture; it reloads only the
        // first page, taking the count back to 10.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        await(() -> list.getAdapter().getItemCount() == 10);

        loadMore(list);
        await(() -> list.getAdapter().getItemCount() == 12);
        // Pausing and resuming the activity also reloads the first page, so 12 rows go back to 10.
        main.pause().resume();
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void rowsCutLongTextsAndGreyReadOnes() {
        // Marks one server record read before the list loads; the assertions below find it in row
        // 1.
        server.messages.get(10).addProperty("isread", 1);
        XRecyclerView list = messageList();
        TextView readTitle = title(list, 1);
        assertEquals("塑料瓶回收价格上调", readTitle.getText().toString());
        // Read rows draw their title in colorGray, unread ones in colorBlack.
        assertEquals(app.getResources().getColor(R.color.colorGray), readTitle.getCurrentTextColor());
        TextView longTitle = title(list, 9);
        // A long title is cut to its first ten characters and gets four dots appended.
        assertEquals("新设备已在阳光小区上....", longTitle.getText().toString());
        assertEquals(app.getResources().getColor(R.color.colorBlack), longTitle.getCurrentTextColor());
        TextView description = row(list, 0).findViewById(R.id.msg_description);
        // The description is shown with three dots appended.
        assertEquals("欢迎使用智能回收，详情请点击查看本条消息...", description.getText().toString());
    }

    @Test
    public void aRefusedListShowsTheEmptyImage() {
        server.maintenance = "服务器维护中";
        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty image lives in the list's parent, not in the list, so it is looked up from
        // there.
        View empty = ((View) main.findViewById(R.id.message_XRecyclerView).getParent()).findViewById(R.id.nulldataimage);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRowOpensTheDetailWhichShowsTheMessageAndMarksItRead() {
        XRecyclerView list = messageList();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted();
        // The row's intent carries the message id under "id"; the first row here is message 12.
        assertEquals(12, open.getIntExtra("id", 0));
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_basetitle_title);
        // The title bar shows the title cut to its first seven characters once the detail answer
        // arrives.
        await(() -> title.getText().toString().equals("欢迎使用智能回"));
        assertEquals("欢迎使用智能回收", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        assertEquals("2026-12-12 09:00:00", ((TextView) detail.findViewById(R.id.addtime)).getText().toString());
        WebView content = detail.findViewById(R.id.content);
        // The body goes into the WebView through loadDataWithBaseURL, and the image tag there
        // carries the full upload address.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<img src=\"http://www.portal.example/upload/msg1.png\""));
        // Opening the detail sets isread to 1 on the server record for message 12.
        assertEquals(1, server.messages.get(11).get("isread").getAsInt());

        // Destroys a detail screen before its answer arrives; the wait lets that answer land, and
        // the crash check in StandInTest fails the test if its callback throws.
        Robolectric.buildActivity(MsgDetailActivity.class, open).create().start().stop().destroy();
        waitASecond();
    }

    @Test
    public void anImageInTheMessageOpensInThePhotoViewAndAnEmptyPathCloses() {
        Intent open = new Intent(app, MsgDetailActivity.class).putExtra("id", 12);
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        // The object the page's scripts reach under the name "imagelistner"; calling it here acts
        // as a click inside the page would.
        MsgDetailActivity.JavaInterface images = (MsgDetailActivity.JavaInterface) shadowOf((WebView) detail.findViewById(R.id.content)).getJavascriptInterface("imagelistner");
        images.openImage("http://www.portal.example/upload/msg1.png");
        // openImage starts ImageActivity with the picture's address.
        Intent image = nextStarted();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        ImageView photo = Robolectric.buildActivity(ImageActivity.class, image).setup().get().findViewById(R.id.photo_view);
        // Idles 100 ms so the photo screen's delayed posts run before waiting on its drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> photo.getDrawable() != null);

        ImageActivity empty = Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("img", "")).setup().get();
        // With an empty "img" extra the screen shows a toast and finishes at once.
        assertEquals("图片路径为空", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void theJobPostsEachNewMessageOnceAndItsPressOpensTheDetail() {
        messageList();
        // Building the list schedules job 0, backed by JobSchedulerService.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(0);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JobSchedulerService service = runJob();
        // One notification per message, twelve in all; each uses the message id as its
        // notification id, so message 12 is notification 12.
        await(() -> shadowOf(notifications).size() == 12);
        // The service reports the job finished once posting is done.
        assertTrue(shadowOf(service).getIsJobFinished());
        assertNotNull(notifications.getNotificationChannel("1"));
        Notification first = shadowOf(notifications).getNotification(12);
        assertEquals("欢迎使用智能回收", shadowOf(first).getContentTitle().toString());

        // After the shade is cleared a second run posts nothing, so a message is notified once
        // even when its notification is gone.
        notifications.cancelAll();
        runJob();
        assertEquals(0, shadowOf(notifications).size());

        shadowOf(first.contentIntent).getSavedIntent();
        try {
            // Sending the content intent, as a tap would, starts the detail screen for message 12.
            first.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = nextStarted();
        assertEquals(MsgDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("id", 0));
    }

    @Test
    public void withNotificationsOffTheJobOpensTheAppSettings() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off the job posts nothing and instead starts the application
        // details settings for this package.
        shadowOf(notifications).setNotificationsEnabled(false);
        runJob();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.braviza.intelligent", settings.getData().toString());
        assertFalse(shadowOf(notifications).size() > 0);
    }

    /** Runs the job as the system would, through its two-second timer and the server's answer. */
    private JobSchedulerService runJob() {
        // onStartJob returning true tells the system the work goes on in the background. Three
        // looper seconds cover the timer, and the following 1.5 s of await keep idling the looper
        // while the answer comes back on another thread.
        JobSchedulerService service = Robolectric.setupService(JobSchedulerService.class);
        assertTrue(service.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        return service;
    }
}
