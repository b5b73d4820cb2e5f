// Stand-in for the SMSSDK: "sends" a random code to the log instead of the phone and checks the code submitted.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> sent = new HashMap<>();
    private static final Random random = new Random();
    private static String lastCode;

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        // Unlike SMSSDK, no SMS is sent: a random four-digit code is kept in memory and only
        // written to the log below.
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        sent.put(country + phone, code);
        lastCode = code;
        Log.i("SMSSDK", "+" + country + " " + phone + " 验证码: " + code);
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        // Checked locally, not by the SDK's server, and a code stays valid until a new one is
        // requested for the same number.
        String expected = sent.get(country + phone);
        if (expected != null && expected.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码不正确"));
        }
    }

    /** The last code "sent", standing in for the phone's SMS inbox. */
    public static String getLastCode() {
        return lastCode;
    }

    private static void answer(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : new ArrayList<>(handlers)) {
                    h.afterEvent(event, result, data);
                }
            }
        });
    }
}
