package com.telletec.cronopartes.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.actividades.CronoTask;
import com.telletec.cronopartes.actividades.DialogoEdicionDescripcion;
import com.telletec.cronopartes.actividades.ListadoActividades;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.constantes.Constantes;
import com.telletec.cronopartes.data.Tarea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicioCronometroTest {

    private Application app;
    private NotificationManager notificaciones;
    private TareaBD tareaBD;
    private ServiceController<ServicioCronometro> servicio;

    /** Presses "Iniciar" on the first activity of "Proyecto 1", then the system starts the service it asked for. */
    @Before
    public void iniciar() {
        app = RuntimeEnvironment.getApplication();
        notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        tareaBD = new TareaBD(app);
        Intent abrir = new Intent(app, ListadoActividades.class).putExtra("id_proyecto", 1L);
        ListadoActividades pantalla = Robolectric.buildActivity(ListadoActividades.class, abrir).setup().get();
        ListView lista = pantalla.findViewById(R.id.listViewActividades);
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.actividad_iniciar_tarea).performClick();

        Intent pedido = shadowOf(app).getNextStartedService();
        servicio = Robolectric.buildService(ServicioCronometro.class, pedido).create().startCommand(0, 1);
    }

    /** Ends the timer's thread, which would otherwise outlive the test. */
    @After
    public void detener() {
        servicio.destroy();
    }

    private Notification notificacion() {
        return shadowOf(notificaciones).getNotification(Constantes.ID_NOTIFICACION);
    }

    /** Fires a notification's PendingIntent and opens the description dialog that it starts. */
    private DialogoEdicionDescripcion abrirDialogo() throws Exception {
        notificacion().actions[0].actionIntent.send();
        Intent abrir = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DialogoEdicionDescripcion.class, abrir).setup().get();
    }

    @Test
    public void iniciaUnaTareaConNotificacion() {
        Tarea tarea = tareaBD.getUltimaTareaDeProyecto(1);
        assertEquals(Long.valueOf(1), tarea.getIdActividad());
        assertEquals("Llamada de asistencia", tarea.getDescripcion());

        Notification notificacion = notificacion();
        assertEquals("Cronómetro", shadowOf(notificacion).getContentTitle());
        assertEquals("Llamadas", shadowOf(notificacion).getContentText());
        assertTrue((notificacion.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void editaLaDescripcionYLaConservaAlTerminar() throws Exception {
        DialogoEdicionDescripcion cancelado = abrirDialogo();
        ((TextView) cancelado.findViewById(R.id.tarea_editor_descripcion)).setText("No vale");
        cancelado.findViewById(R.id.cancelar).performClick();
        assertEquals("Llamada de asistencia", tareaBD.getUltimaTareaDeProyecto(1).getDescripcion());

        DialogoEdicionDescripcion dialogo = abrirDialogo();
        ((TextView) dialogo.findViewById(R.id.tarea_editor_descripcion)).setText("Llamada a Marta");
        dialogo.findViewById(R.id.guardar).performClick();
        assertTrue(dialogo.isFinishing());
        assertEquals("Llamada a Marta", tareaBD.getUltimaTareaDeProyecto(1).getDescripcion());

        Thread.sleep(1100);
        notificacion().actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServicioCronometro.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        servicio.destroy();

        Tarea tarea = tareaBD.getUltimaTareaDeProyecto(1);
        assertEquals("Llamada a Marta", tarea.getDescripcion());
        assertTrue(tarea.getTiempo() >= 1);
        assertEquals(tarea.getTiempo(), (tarea.getFechaFin().getTime() - tarea.getFechaInicio().getTime()) / 1000);
        assertNull(notificacion());
    }

    @Test
    public void laNotificacionVuelveALaApp() throws Exception {
        notificacion().contentIntent.send();

        assertEquals(CronoTask.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
