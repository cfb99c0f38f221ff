package com.telletec.cronopartes.actividades;

import static com.telletec.cronopartes.Arranque.filas;
import static com.telletec.cronopartes.Arranque.pulsacionLarga;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.data.Actividad;
import com.telletec.cronopartes.data.Tarea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListadoActividadesTest {

    private ListadoActividades pantalla;
    private ListView lista;
    private TareaBD tareaBD;

    /** The activities of "Proyecto 1" (id 1), opened as the main screen opens them. */
    @Before
    public void abrir() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListadoActividades.class);
        intent.putExtra("id_proyecto", 1L);
        pantalla = Robolectric.buildActivity(ListadoActividades.class, intent).setup().get();
        lista = pantalla.findViewById(R.id.listViewActividades);
        tareaBD = new TareaBD(pantalla);
    }

    /** Names the activity in the editor that the list started, saves it and returns to the list. */
    private void guardarEnEditor(String nombre) {
        IntentForResult pedido = shadowOf(pantalla).getNextStartedActivityForResult();
        EditorActividades editor = Robolectric.buildActivity(EditorActividades.class, pedido.intent).setup().get();
        ((TextView) editor.findViewById(R.id.actividad_editor_nombre)).setText(nombre);
        shadowOf(editor).clickMenuItem(R.id.accion_guardar);
        shadowOf(pantalla).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void creaUnaActividadEnElProyecto() {
        pantalla.findViewById(R.id.add_actividad).performClick();
        guardarEnEditor("Reuniones");

        assertEquals(Arrays.asList("Llamadas", "Desplazamientos", "Reuniones"), filas(lista, R.id.titulo_actividad));
        Actividad nueva = tareaBD.getActividad(lista.getItemIdAtPosition(2));
        assertEquals(Long.valueOf(1), nueva.getIdProyecto());
    }

    @Test
    public void editaUnaActividad() {
        pulsacionLarga(lista, 0, 0);
        guardarEnEditor("Llamadas urgentes");

        assertEquals(Arrays.asList("Llamadas urgentes", "Desplazamientos"), filas(lista, R.id.titulo_actividad));
    }

    @Test
    public void cierraUnaActividad() {
        pulsacionLarga(lista, 0, 1);

        assertEquals(Arrays.asList("Desplazamientos"), filas(lista, R.id.titulo_actividad));
        assertNotNull(tareaBD.getActividad(1));
    }

    @Test
    public void borraUnaActividadConSusTareas() {
        Tarea deLlamadas = tareaBD.crearTareaNueva(tareaBD.getActividad(1));
        Tarea deDesplazamientos = tareaBD.crearTareaNueva(tareaBD.getActividad(2));

        pulsacionLarga(lista, 0, 2);

        assertEquals(Arrays.asList("Desplazamientos"), filas(lista, R.id.titulo_actividad));
        assertNull(tareaBD.getActividad(1));
        assertNull(tareaBD.getTarea(deLlamadas.getId()));
        assertNotNull(tareaBD.getTarea(deDesplazamientos.getId()));
    }
}
