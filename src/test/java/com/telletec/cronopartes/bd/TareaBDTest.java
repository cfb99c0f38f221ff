package com.telletec.cronopartes.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.telletec.cronopartes.data.Actividad;
import com.telletec.cronopartes.data.Proyecto;
import com.telletec.cronopartes.data.Tarea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TareaBDTest {

    private final TareaBD tareaBD = new TareaBD(RuntimeEnvironment.getApplication());

    /** Stores a task of the activity that starts at inicio and lasts the given seconds. */
    public static Tarea guardarTarea(TareaBD tareaBD, long idActividad, String descripcion, Date inicio, long segundos) {
        Tarea tarea = tareaBD.crearTareaNueva(tareaBD.getActividad(idActividad));
        tarea.setDescripcion(descripcion);
        tarea.setFechaInicio(inicio);
        tarea.setFechaFin(new Date(inicio.getTime() + segundos * 1000));
        tarea.setTiempo(segundos);
        tareaBD.guardar(tarea);
        return tarea;
    }

    private static Date fecha(int dia, int hora, int minuto, int segundo) {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.DECEMBER, dia, hora, minuto, segundo);
        return cal.getTime();
    }

    @Test
    public void losDatosDeEjemploSonDosProyectosAbiertosConSusActividades() {
        assertEquals(2, tareaBD.getProyectosEnEstado(Proyecto.Estado.ABIERTO).getCount());
        assertEquals(0, tareaBD.getProyectosEnEstado(Proyecto.Estado.CERRADO).getCount());

        Cursor actividades = tareaBD.getActividadesAbiertas(tareaBD.getProyecto(2));
        actividades.moveToFirst();
        assertEquals("Conexión remota", actividades.getString(actividades.getColumnIndex("nombre")));
        actividades.moveToNext();
        assertEquals("Desarrollos a medida", actividades.getString(actividades.getColumnIndex("nombre")));
        assertEquals(2, actividades.getCount());
    }

    @Test
    public void guardarMantieneCerradosProyectosYActividades() {
        tareaBD.cerrarProyecto(1);
        tareaBD.cerrarActividad(3);
        Proyecto proyecto = tareaBD.getProyecto(1);
        proyecto.setNombre("Editado");
        tareaBD.guardar(proyecto);
        Actividad actividad = tareaBD.getActividad(3);
        actividad.setNombre("Editada");
        tareaBD.guardar(actividad);

        assertEquals(1, tareaBD.getProyectosEnEstado(Proyecto.Estado.CERRADO).getCount());
        assertEquals(1, tareaBD.getActividadesAbiertas(tareaBD.getProyecto(2)).getCount());
    }

    @Test
    public void guardarActualizaLaTareaGuardadaYBorrarTareaLaQuita() {
        Tarea tarea = tareaBD.crearTareaNueva(tareaBD.getActividad(1));
        Long id = tarea.getId();
        tarea.setDescripcion("Otra");
        tareaBD.guardar(tarea);

        assertEquals(id, tarea.getId());
        assertEquals("Otra", tareaBD.getUltimaTareaDeProyecto(1).getDescripcion());
        tareaBD.borrarTarea(id);
        assertNull(tareaBD.getUltimaTareaDeProyecto(1));
    }

    @Test
    public void laUltimaTareaEsLaDeFechaFinMasTardia() {
        guardarTarea(tareaBD, 1, "Tarde", fecha(10, 18, 0, 0), 60);
        guardarTarea(tareaBD, 2, "Pronto", fecha(10, 9, 0, 0), 60);

        assertEquals("Tarde", tareaBD.getUltimaTareaDeProyecto(1).getDescripcion());
        assertNull(tareaBD.getUltimaTareaDeProyecto(2));
    }

    @Test
    public void elInformeCubreDeMedianocheAMedianoche() {
        guardarTarea(tareaBD, 1, "Llamada", fecha(10, 0, 0, 0), 1);
        guardarTarea(tareaBD, 1, "Llamada", fecha(10, 23, 59, 59), 2);
        guardarTarea(tareaBD, 1, "Llamada", fecha(11, 0, 0, 0), 4);
        guardarTarea(tareaBD, 1, "Llamada", fecha(9, 23, 59, 59), 8);

        Cursor dia = tareaBD.getTareasAgrupadasPorDia(fecha(10, 12, 0, 0));
        assertEquals(1, dia.getCount());
        dia.moveToFirst();
        assertEquals(3, dia.getInt(dia.getColumnIndex("tiempo")));
    }
}
