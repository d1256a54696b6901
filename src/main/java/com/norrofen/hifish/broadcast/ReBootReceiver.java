/*
 * Receives broadcast intents and does nothing with them; onReceive has an empty body.
 */
package com.norrofen.hifish.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
