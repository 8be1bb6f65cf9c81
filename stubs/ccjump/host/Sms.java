package ccjump.host;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * Stand-in for the device's radio: a text message sent to the phone arrives as the system hands
 * it to apps, an android.provider.Telephony.SMS_RECEIVED broadcast on the main thread carrying
 * the message as a 3GPP SMS-DELIVER PDU.
 */
public class Sms {

    /** Delivers a text message from the given number; callable from any thread. */
    public static void receive(String from, String text) {
        byte[] pdu = pdu(from, text);
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.provider.Telephony.SMS_RECEIVED")
                        .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp")));
    }

    /** An SMS-DELIVER PDU of 3GPP TS 23.040: the sender, the time sent and the text in UCS-2. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // no service centre address; SMS-DELIVER, no more messages waiting
        out.write(0x00);
        out.write(0x04);
        // the sender: the count of its digits, type unknown, the digits as swapped semi-octets
        out.write(from.length());
        out.write(0x81);
        swapped(out, from.length() % 2 == 0 ? from : from + "F");
        // protocol identifier; data coding scheme UCS-2
        out.write(0x00);
        out.write(0x08);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        swapped(out, String.format("%02d%02d%02d%02d%02d%02d00", now.getYear() % 100, now.getMonthValue(),
                now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond()));
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static void swapped(ByteArrayOutputStream out, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
    }
}
