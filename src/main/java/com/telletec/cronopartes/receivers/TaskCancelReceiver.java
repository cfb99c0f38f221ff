/*
 * Stops the timer service on any received broadcast; the service's onDestroy then cancels its
 * timer, saves the task's final end time and removes the notification.
 */
package com.telletec.cronopartes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telletec.cronopartes.services.ServicioCronometro;

public class TaskCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //Finish service
        Intent serviceIntent = new Intent(context, ServicioCronometro.class);
        context.stopService(serviceIntent);
    }

}
