package com.telletec.cronopartes.actividades;

import static com.telletec.cronopartes.Arranque.filas;
import static com.telletec.cronopartes.Arranque.pulsacionLarga;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.telletec.cronopartes.Arranque;
import com.telletec.cronopartes.R;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.data.Proyecto;
import com.telletec.cronopartes.data.Tarea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CronoTaskTest {

    private CronoTask pantalla;
    private ListView lista;
    private TareaBD tareaBD;

    @Before
    public void abrir() throws Exception {
        pantalla = (CronoTask) Arranque.lanzar();
        lista = pantalla.findViewById(R.id.listViewProyectos);
        tareaBD = new TareaBD(pantalla);
    }

    /** Fills the project editor that the main screen started, saves with Guardar or leaves with Cancelar. */
    private void editar(String nombre, int accion) {
        IntentForResult pedido = shadowOf(pantalla).getNextStartedActivityForResult();
        assertEquals(EditorProyectos.class.getName(), pedido.intent.getComponent().getClassName());
        EditorProyectos editor = Robolectric.buildActivity(EditorProyectos.class, pedido.intent).setup().get();
        ((TextView) editor.findViewById(R.id.editor_nombre_proyecto)).setText(nombre);
        shadowOf(editor).clickMenuItem(accion);
        assertTrue(editor.isFinishing());
        shadowOf(pantalla).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void muestraLosProyectosDeEjemplo() {
        assertEquals(Arrays.asList("Proyecto 1", "Proyecto 2"), filas(lista, android.R.id.text1));
    }

    @Test
    public void creaUnProyectoYCancelarNoGuardaNada() {
        pantalla.findViewById(R.id.add_proyecto).performClick();
        editar("Sin guardar", R.id.accion_cancelar);
        pantalla.findViewById(R.id.add_proyecto).performClick();
        editar("Proyecto 3", R.id.accion_guardar);

        assertEquals(Arrays.asList("Proyecto 1", "Proyecto 2", "Proyecto 3"), filas(lista, android.R.id.text1));
    }

    @Test
    public void editaUnProyecto() {
        pulsacionLarga(lista, 1, 0);
        editar("Proyecto renombrado", R.id.accion_guardar);

        assertEquals(Arrays.asList("Proyecto 1", "Proyecto renombrado"), filas(lista, android.R.id.text1));
    }

    @Test
    public void cierraUnProyecto() {
        pulsacionLarga(lista, 0, 1);

        assertEquals(Arrays.asList("Proyecto 2"), filas(lista, android.R.id.text1));
        Cursor cerrados = tareaBD.getProyectosEnEstado(Proyecto.Estado.CERRADO);
        assertTrue(cerrados.moveToFirst());
        assertEquals("Proyecto 1", cerrados.getString(cerrados.getColumnIndex("nombre")));
    }

    @Test
    public void borraUnProyectoConSusActividadesYTareas() {
        Tarea tarea = tareaBD.crearTareaNueva(tareaBD.getActividad(1));

        pulsacionLarga(lista, 0, 2);

        assertEquals(Arrays.asList("Proyecto 2"), filas(lista, android.R.id.text1));
        assertNull(tareaBD.getProyecto(1));
        assertNull(tareaBD.getActividad(1));
        assertNull(tareaBD.getActividad(2));
        assertNull(tareaBD.getTarea(tarea.getId()));
    }

    @Test
    public void abreUnProyectoConSusActividades() {
        lista.performItemClick(null, 0, lista.getItemIdAtPosition(0));

        Intent abrir = shadowOf(pantalla).getNextStartedActivityForResult().intent;
        ListadoActividades actividades = Robolectric.buildActivity(ListadoActividades.class, abrir).setup().get();
        assertEquals("Actividades de Proyecto 1", actividades.getTitle().toString());
        assertEquals(Arrays.asList("Llamadas", "Desplazamientos"),
                filas((ListView) actividades.findViewById(R.id.listViewActividades), R.id.titulo_actividad));
    }

    @Test
    public void elMenuAbreElInformeDiario() {
        shadowOf(pantalla).clickMenuItem(R.id.informe_diario);

        assertEquals(InformeDiario.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
    }
}
