package com.telletec.cronopartes.actividades;

import static com.telletec.cronopartes.Arranque.filas;
import static com.telletec.cronopartes.bd.TareaBDTest.guardarTarea;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.constantes.Constantes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InformeDiarioTest {

    @Test
    public void sumaElTiempoDeHoyYDeOtroDiaElegido() {
        TareaBD tareaBD = new TareaBD(RuntimeEnvironment.getApplication());
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        Date hoy = new Date();
        guardarTarea(tareaBD, 1, "Llamada de asistencia", hoy, 1800);
        guardarTarea(tareaBD, 1, "Llamada de asistencia", hoy, 3600);
        guardarTarea(tareaBD, 3, "Conexión remota", hoy, 600);
        guardarTarea(tareaBD, 2, "Desplazamiento en coche", ayer.getTime(), 7200);

        InformeDiario informe = Robolectric.buildActivity(InformeDiario.class).setup().get();
        ListView lista = informe.findViewById(R.id.listViewInformeDiario);
        assertEquals("Informe diario " + Constantes.sdf_solo_fecha.format(hoy), informe.getTitle().toString());
        assertEquals(Arrays.asList("Proyecto 1", "Proyecto 2"), filas(lista, R.id.inf_diario_titulo));
        assertEquals(Arrays.asList("Llamada de asistencia", "Conexión remota"), filas(lista, R.id.inf_diario_tarea));
        assertEquals(Arrays.asList("01:30", "00:10"), filas(lista, R.id.inf_diario_tiempo));

        shadowOf(informe).clickMenuItem(R.id.seleccionar_fecha);
        DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
        selector.updateDate(ayer.get(Calendar.YEAR), ayer.get(Calendar.MONTH), ayer.get(Calendar.DAY_OF_MONTH));
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Informe diario " + Constantes.sdf_solo_fecha.format(ayer.getTime()), informe.getTitle().toString());
        assertEquals(Arrays.asList("Desplazamientos al cliente"), filas(lista, R.id.inf_diario_subtitulo));
        assertEquals(Arrays.asList("02:00"), filas(lista, R.id.inf_diario_tiempo));
    }
}
