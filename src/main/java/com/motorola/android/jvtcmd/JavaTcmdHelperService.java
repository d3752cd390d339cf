/*
 * Carries out commands forwarded by the receiver. onStartCommand reads the tcmd_cmd_type ordinal
 * and either sends a text message or writes the airplane-mode setting. Each start is handled
 * synchronously, and no state is kept between starts.
 */
package com.motorola.android.jvtcmd;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.gsm.SmsManager;
import android.util.Log;

public class JavaTcmdHelperService extends Service 
{
    /** Commands from Activities and Receivers */
    public enum tcmd_cmd_type { 
     TCMD_SEND_SMS,
     TCMD_AIRPLANE_MODE
    ;
    }

    static final String EXT_SET_AIROPLANE_MODE = "MODE";
    static final String EXT_SMS_SEND_TO = "SEND_TO";
    static final String EXT_SMS_TEXT = "TEXT_MSG";
    static final String SMS_SENT_SUCCESS = "SMS_SENT_SUCCESS";
    /** Keys in Intent extras.  These should match with those Java Tcmd side */
    public static final String EXT_TCMD_CMD_TYPE = "tcmd_cmd_type";

    /** Intent actions available through this receiver. */
    public static final String INTENT_TCMD_SEND_SMS = "com.motorola.android.jvtcmd.TCMD_SEND_SMS";
    public static final String INTENT_TCMD_AIRPLANE_MODE = "com.motorola.android.jvtcmd.TCMD_AIRPLANE_MODE";
    private static final String TAG = "JavaTcmdHelperService";

    @Override
    public IBinder onBind(Intent intent){
     return null;
    }

    @Override
    public void onCreate(){

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
     int tcmdCmdType;

     // A missing extra yields -1, which matches neither ordinal, so the start does nothing.
     tcmdCmdType = intent.getIntExtra(EXT_TCMD_CMD_TYPE, -1);
     Log.d (TAG, "" + intent);
     if(tcmdCmdType == tcmd_cmd_type.TCMD_SEND_SMS.ordinal()) {
      String to = intent.getStringExtra(EXT_SMS_SEND_TO);
      String text = intent.getStringExtra(EXT_SMS_TEXT);
      Log.d(TAG, "TO:" + to + " msg:" + text);
      tcmdSendSMS(to, text);
     }else if(tcmdCmdType == tcmd_cmd_type.TCMD_AIRPLANE_MODE.ordinal()) {
            int is_on = -1;
      String mode = intent.getStringExtra(EXT_SET_AIROPLANE_MODE);
      if(mode != null) {
           Log.d(TAG, "Mode type " + mode);
       // Matching ignores case, so "on" gives 1 and "Off" gives 0; any other text leaves -1 and
       // the setting is untouched.
       if(mode.equalsIgnoreCase("OFF"))
        is_on = 0;
        else if(mode.equalsIgnoreCase("ON"))
        is_on = 1;
        if(is_on != -1)
        setAirplaneMode(is_on);
      }
     }
     // The service is not restarted after being killed, so an interrupted command is dropped
     // rather than replayed.
     return START_NOT_STICKY;
    }

    @Override
    public void onDestroy(){

    }

    private void tcmdSendSMS(String phoneNumber, String message)
    {
        //Create an instance of the sms manager
     SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, null, null);
     Log.e(TAG, "Test sms sent");
    }

    private void setAirplaneMode(int state) {
     boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
     // Writes only when the request differs from the stored value: stored 1 with state 0 passes,
     // while stored 1 with state 1 is skipped.
     if(!(isEnabled && (state == 1)) && !(!isEnabled && (state == 0))) {
         Settings.System.putInt(getContentResolver(),
             Settings.System.AIRPLANE_MODE_ON, state);
         Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
         // The write only happens on a change, so the new state is the opposite of the old one.
         intent.putExtra("state", !isEnabled);
         sendBroadcast(intent);
         Log.d(TAG, "Setting Airoplane mode with vale: " + state);
     } else {
      Log.d(TAG, "Already in the requested mode");
     }
    }
}
