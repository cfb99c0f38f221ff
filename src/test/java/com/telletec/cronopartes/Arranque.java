package com.telletec.cronopartes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host, as a launcher does: the MAIN/LAUNCHER activity of
 * the manifest. Prints the title and the rows of its list. Run with mvn -q test -Dtest=Arranque.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Activity pantalla = lanzar();
        System.out.println(pantalla.getTitle());
        for (String fila : filas((ListView) pantalla.findViewById(R.id.listViewProyectos), android.R.id.text1)) {
            System.out.println("  " + fila);
        }
    }

    /** The activity that the manifest declares as MAIN/LAUNCHER, created and shown. */
    public static Activity lanzar() throws Exception {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(lanzador, 0).get(0);
        Class<? extends Activity> clase = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(clase, lanzador).setup().get();
    }

    /** The text that each row of the list shows in the view with the given id. */
    public static List<String> filas(ListView lista, int idTexto) {
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            filas.add(((TextView) fila.findViewById(idTexto)).getText().toString());
        }
        return filas;
    }

    /** A long press on a row of the list, then a choice of the operations dialog that it opens. */
    public static void pulsacionLarga(ListView lista, int posicion, int opcion) {
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, posicion, lista.getItemIdAtPosition(posicion));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, opcion, opcion);
    }
}
