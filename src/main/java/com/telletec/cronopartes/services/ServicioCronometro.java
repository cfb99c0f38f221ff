package com.telletec.cronopartes.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.actividades.CronoTask;
import com.telletec.cronopartes.actividades.DialogoEdicionDescripcion;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.constantes.Constantes;
import com.telletec.cronopartes.data.Tarea;

import java.util.Date;

/**
 * Each start with extras creates a new task for the given activity, counts its time and shows an
 * ongoing notification until the service is stopped.
 */
public class ServicioCronometro extends Service implements Constantes {

    protected long idProyecto;
    protected long idActividad;
    protected Tarea tarea;
    protected TareaBD tareaBD;
    protected CronometroTarea cronometro;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent carrying extras nothing starts and the system will not recreate the
        // service.
        int result = START_NOT_STICKY;

        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // Obtenemos el gestor de la notificación
                NotificationManager notMan = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears a notification left by an earlier start before the new task begins.
                notMan.cancel(ID_NOTIFICACION);

                //Seteo mis propiedades
                idProyecto = bundle.getLong("id_proyecto");
                idActividad = bundle.getLong("id_actividad");
                tareaBD=new TareaBD(this);

                // The new task's id feeds both the timer and the notification's edit action.
                tarea = tareaBD.crearTareaNueva(new TareaBD(this).getActividad(idActividad));

                ejecutarCronometroTarea(tarea.getId());

                notMan.notify(ID_NOTIFICACION,generateNotification(new TareaBD(this)));
                // If killed, the system may restart the service with a null intent, which the
                // check above turns into a no-op.
                result = START_STICKY;
            }
        }

        return result;
    }

    /**
     * Generates a notification with the name of the current activity
     *
     * @param bd Database access used to read the activity
     * @return The generated notification
     */
    protected Notification generateNotification(TareaBD bd) {
        //Intent for edition
        Intent editorIntent = new Intent(this, DialogoEdicionDescripcion.class);
        // Reads tarea, so tarea must be set before this is called.
        editorIntent.putExtra("id", tarea.getId());

        // The shown time is now, when the task starts. FLAG_CANCEL_CURRENT replaces any earlier
        // cancel broadcast made with request code 0.
        NotificationCompat.Builder notifc =
                new NotificationCompat.Builder(this)
                        .setContentTitle(getResources().getString(R.string.chronometer))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(bd.getActividad(idActividad).getNombre())
                        .setContentIntent(
                            PendingIntent.getActivity(
                                    this,
                                    0,
                                    new Intent(
                                            this,
                                            CronoTask.class
                                    ),
                                    0
                            )
                        )
                        .setLargeIcon(BitmapFactory.decodeResource(
                                getResources(),
                                R.mipmap.ic_launcher))
                        .setWhen(System.currentTimeMillis())
                        .addAction(
                                android.R.drawable.ic_menu_edit,
                                getResources().getString(R.string.actividad_label_descripcion),
                                PendingIntent.getActivity(
                                        this,
                                        0,
                                        editorIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                )
                        )
                        .addAction(
                                android.R.drawable.ic_menu_close_clear_cancel,
                                getResources().getString(R.string.end),
                                PendingIntent.getBroadcast(
                                        this,
                                        0,
                                        new Intent("com.telletec.cronopartes.cancel"),
                                        PendingIntent.FLAG_CANCEL_CURRENT
                                )
                        );
        Notification notification = notifc.build();
        //flag persistence
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The user cannot swipe it away; this service removes it with cancel calls.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    @Override
    public void onDestroy() {
        // Stop the background timer so it no longer extends the finished task
        if (cronometro != null) {
            // cancel(true) interrupts the worker thread, so its sleep throws and the loop ends.
            cronometro.cancel(true);
        }
        // The final save runs after the timer stops, so the end time is this moment. The task is
        // read again so that a description edited meanwhile is kept. Nothing is saved if no task
        // was started.
        actualizarTarea(tarea == null ? null : tareaBD.getTarea(tarea.getId()));
        NotificationManager notMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notMan.cancel(ID_NOTIFICACION);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++//

    /**
     * Starts a cronometer to save the time elapsed from a task
     *
     * @param idTarea The id of the task to track time
     */
    public void ejecutarCronometroTarea(long idTarea) {
        cronometro = new CronometroTarea();
        cronometro.execute(idTarea);
    }

    /**
     * Updates a task in the DB
     *
     * @param tarea The Task to Update
     */
    public void actualizarTarea(Tarea tarea) {
        if (tarea != null) {

            // The end time is always now. tiempo is whole seconds, truncated: 10:00:00 to
            // 10:01:30.999 gives 90.
            tarea.setFechaFin(new Date(System.currentTimeMillis()));
            Date fechaInicio = tarea.getFechaInicio();
            Date fechaFin = tarea.getFechaFin();

            // Calculamos la diferencia entre las dos, en segundos.
            tarea.setTiempo((fechaFin.getTime() - fechaInicio.getTime()) / 1000);

            // Uses the service's tareaBD, also when called from the timer thread.
            tareaBD.guardar(tarea);
        }
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++//

    /**
     * Updates the End time of an active task
     */
    public class CronometroTarea extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... idTarea) {
            TareaBD tareaBD = new TareaBD(ServicioCronometro.this);
            while (true) {
                // Reads the task again each round, so the saved copy carries its currently stored
                // fields.
                Tarea tareaGuardada = tareaBD.getTarea(idTarea[0]);

                actualizarTarea(tareaGuardada);

                try {
                    // One update per minute. onDestroy saves the final part of the last minute.
                    Thread.sleep(TIEMPO_ENTRE_ACTUALIZACIONES);
                } catch (InterruptedException e) {
                    Log.e(ServicioCronometro.this.getClass().getSimpleName(), "Error en thread", e);
                    // Interruption from cancel(true) in onDestroy ends the loop here.
                    break;
                }
            }

            return null;
        }
    }

}
