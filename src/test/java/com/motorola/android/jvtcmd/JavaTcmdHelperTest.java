/*
 * Robolectric tests for JavaTcmdHelperService. Each test sends a command broadcast, lets the main
 * looper deliver it, takes the service start that resulted, and runs that service. The tests then
 * check the text handed to SmsManager, the airplane-mode system setting, and the
 * airplane-mode-changed broadcasts.
 */
package com.motorola.android.jvtcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class JavaTcmdHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Broadcasts as the test-command tool does; returns the service start that the receiver asked for. */
    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper, so without idling here no service start
        // would have been recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when nothing was started, which the unknown-action test relies on.
        return shadowOf(app).getNextStartedService();
    }

    private void run(Intent started) {
        // The service must be created before startCommand is called; flags 0 and start id 1 mimic
        // a first plain start.
        Robolectric.buildService(JavaTcmdHelperService.class, started).create().startCommand(0, 1);
    }

    private void airplane(String mode) {
        run(broadcast(new Intent(JavaTcmdHelperService.INTENT_TCMD_AIRPLANE_MODE).putExtra("MODE", mode)));
    }

    private int airplaneSetting() {
        // The default -1 tells "never written" apart from 0 (off).
        return Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, -1);
    }

    private List<Intent> airplaneBroadcasts() {
        // The shadow keeps every broadcast the app sent, including the test's own command intents,
        // so only airplane-mode-changed ones are counted.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void sendSmsBroadcastSendsTheText() {
        run(broadcast(new Intent(JavaTcmdHelperService.INTENT_TCMD_SEND_SMS)
                .putExtra("SEND_TO", "5551234").putExtra("TEXT_MSG", "hello")));
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals("hello", sent.getText());
    }

    @Test
    public void airplaneModeChangesOnlyWhenNotAlreadyInIt() {
        airplane("ON");
        assertEquals(1, airplaneSetting());
        assertEquals(1, airplaneBroadcasts().size());
        assertTrue(airplaneBroadcasts().get(0).getBooleanExtra("state", false));

        // While already on, the lowercase "on" request adds no broadcast, so the count stays at 1.
        airplane("on");
        assertEquals(1, airplaneSetting());
        assertEquals(1, airplaneBroadcasts().size());

        // An unrecognised mode leaves both the setting and the broadcast count unchanged.
        airplane("MAYBE");
        assertEquals(1, airplaneSetting());
        assertEquals(1, airplaneBroadcasts().size());

        airplane("OFF");
        assertEquals(0, airplaneSetting());
        assertEquals(2, airplaneBroadcasts().size());
        assertEquals(false, airplaneBroadcasts().get(1).getBooleanExtra("state", true));
    }

    @Test
    public void unknownActionOrMissingModeChangesNothing() {
        // An unrecognised action starts no service, so run is never called for it.
        assertNull(broadcast(new Intent("com.motorola.android.jvtcmd.OTHER")));

        // Without a MODE extra the service still runs, but the setting stays unwritten at -1.
        run(broadcast(new Intent(JavaTcmdHelperService.INTENT_TCMD_AIRPLANE_MODE)));
        assertEquals(-1, airplaneSetting());
        assertTrue(airplaneBroadcasts().isEmpty());
    }
}
