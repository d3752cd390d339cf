/*
 * Relays two broadcast actions, SMS send and airplane-mode change, to JavaTcmdHelperService. It
 * copies the broadcast's extras into an explicit service intent and tags it with the command-type
 * ordinal that the service switches on. Any other action is ignored.
 */
package com.motorola.android.jvtcmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JavaTcmdHelperReceiver extends BroadcastReceiver
{

    private static final String TAG = "JavaTcmdHelperReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
  if(intent==null)
   return;
  String intentAction = intent.getAction();
  Intent i = new Intent(context, JavaTcmdHelperService.class);
  Log.d (TAG, "" + intent);
  if((intentAction!=null) && (intentAction.equals(JavaTcmdHelperService.INTENT_TCMD_SEND_SMS))) {
   // Copies the sender's SEND_TO, TEXT_MSG or MODE extras into the service intent; the type tag is
   // added afterwards so it is not overwritten.
   i.replaceExtras(intent);
   i.putExtra(JavaTcmdHelperService.EXT_TCMD_CMD_TYPE, JavaTcmdHelperService.tcmd_cmd_type.TCMD_SEND_SMS.ordinal());
         context.startService(i);
  }else if((intentAction!=null) && (intentAction.equals(JavaTcmdHelperService.INTENT_TCMD_AIRPLANE_MODE))) {
   i.replaceExtras(intent);
   i.putExtra(JavaTcmdHelperService.EXT_TCMD_CMD_TYPE, JavaTcmdHelperService.tcmd_cmd_type.TCMD_AIRPLANE_MODE.ordinal());
         context.startService(i);
  }        

    }

}
