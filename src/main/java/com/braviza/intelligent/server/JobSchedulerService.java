/*
 * Scheduled job that waits two seconds after it starts, then asks the server for messages under
 * the "screen.user.hot_msg" command using the stored phone and code. It posts one notification per
 * returned message. onStartJob keeps the JobParameters in a field so that the asynchronous request
 * callback can later call jobFinished. When notifications are off for the app, the app details
 * settings screen is opened instead of posting. jobFinished is called without rescheduling after
 * every successful callback, whatever the response code.
 */
package com.braviza.intelligent.server;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.NotificationUtils;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.message.message;
import com.braviza.intelligent.bean.user.green_user_load;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    private List<message> messages;
    /**
     * Kept so the network callback, which runs after onStartJob has returned, can end this job.
     */
    private JobParameters jobParameters;

    private void sendnotification() {
        downtimer();
    }

    public void downtimer() {
        // Counts 2000 ms in 1000 ms ticks. Only onFinish does work, so the timer just delays the
        // request by about two seconds. It relies on a Looper thread, which holds here because
        // onStartJob runs on the main thread.
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
                //计时过程
            }

            public void onFinish() {
                Client_upto client_upto = new Client_upto("screen.user.hot_msg");
                green_user_load load = new green_user_load();
                load.setChecked_code(SpUtil.getString(getApplicationContext(), "code", ""));
                load.setMobile_code(SpUtil.getString(getApplicationContext(), "phone", ""));
                client_upto.setData(load);
                RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener<Response>() {
                    @Override
                    public void onSuccess(Response responseInfo) {
                        if ("000000".equals(responseInfo.getRespCode())) {
                            // An empty data string skips parsing but still reaches jobFinished
                            // below.
                            if (!TextUtils.isEmpty(responseInfo.getData().toString())) {
                                try {
                                    messages = GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(), new TypeToken<List<message>>() {
                                    }.getType());
                                    LogUtil.i("通知消息：" + messages);
                                    if (messages != null) {
                                        for (int i = 0; i < messages.size(); i++) {
                                            // The enabled check is repeated for each message in
                                            // the list.
                                            NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
                                            boolean isOpened = manager.areNotificationsEnabled();
                                            if (!isOpened) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                                intent.setData(uri);
                                                // FLAG_ACTIVITY_NEW_TASK is required because the
                                                // activity is started from a service context rather
                                                // than an activity.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                                                notificationUtils.sendNotification(messages.get(i).getId(), messages.get(i).getMsg_title(), messages.get(i).getDescription());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Parse and notification errors are only logged, so control
                                    // still reaches jobFinished.
                                    e.printStackTrace();
                                }
                            }
                        }
                        // false means the job is not rescheduled. This is the only place the job
                        // is finished.
                        jobFinished(jobParameters, false);
                    }

                });
            }
        };
        timer.start();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.jobParameters = jobParameters;
        sendnotification();
        // Returning true tells the system the work goes on; jobFinished is called once the
        // server's answer is handled.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule the job if it is stopped before it
        // finishes.
        return false;
    }
}
