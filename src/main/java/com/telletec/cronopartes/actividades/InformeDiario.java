/*
 * Shows a daily report of the time spent on tasks. On start it asks TareaBD for today's tasks
 * grouped by day and lists them through AdaptadorInformeDiario. The menu item opens a
 * DatePickerDialog; onDateSet retitles the screen and swaps in a cursor for the chosen date. The
 * adaptador field is built in createInstances, attached to the list in installListeners and has
 * its cursor released in onDestroy. For this reason createInstances must run before
 * installListeners.
 */
package com.telletec.cronopartes.actividades;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.constantes.Constantes;

import java.util.Calendar;
import java.util.Date;

/**
 * Constantes supplies sdf_solo_fecha, which formats the date shown in the title.
 */
public class InformeDiario extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, Constantes {

    private AdaptadorInformeDiario adaptador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listado_diario);

        // The report opens on the current date, and the title is built from it as the report label
        // followed by the formatted date.
        Date fechaInforme = new Date(System.currentTimeMillis());

        setTitle(String.format("%s %s", getResources().getString(R.string.report),
                sdf_solo_fecha.format(fechaInforme)));

        createInstances();
        installListeners();
    }

    protected void createInstances() {
        TareaBD tareaBD = new TareaBD(this);
        adaptador = new AdaptadorInformeDiario(
                InformeDiario.this,
                tareaBD.getTareasAgrupadasPorDia(new Date(System.currentTimeMillis())));
    }

    protected void installListeners() {
        ListView listView = findViewById(R.id.listViewInformeDiario);
        listView.setAdapter(adaptador);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_informe_diario, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean toret = true;

        if (item.getItemId() == R.id.seleccionar_fecha) {
            // The picker always opens on today's date, not on the date chosen last.
            Calendar calendar = Calendar.getInstance();

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        } else {
            toret = super.onOptionsItemSelected(item);
        }

        return toret;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are replaced, so the current time of day stays in the Date that
        // is passed on. DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is
        // used as it is: index 2 is the third month in both.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        setTitle(String.format("%s %s", getResources().getString(R.string.report),
                sdf_solo_fecha.format(cal.getTime())));

        actualizaLista(cal.getTime());
    }

    @Override
    protected void onDestroy() {
        // changeCursor closes the cursor the list still holds.
        adaptador.changeCursor(null);
        super.onDestroy();
    }

    public void actualizaLista(Date fecha) {
        ListView listView = findViewById(R.id.listViewInformeDiario);
        // The list's adapter is the same object as the adaptador field. changeCursor closes the
        // previous cursor, so repeated date changes do not leave cursors open.
        AdaptadorInformeDiario adaptador = (AdaptadorInformeDiario) listView.getAdapter();
        adaptador.changeCursor(new TareaBD(this).getTareasAgrupadasPorDia(fecha));
    }

    protected class AdaptadorInformeDiario extends CursorAdapter {

        private LayoutInflater inflador;

        /**
         * These view fields are overwritten on every bindView call and only hold meaningful values
         * during that call.
         */
        TextView tituloView;
        TextView subtituloView;
        TextView tareaView;
        TextView tiempoView;

        public AdaptadorInformeDiario(Context contexto, Cursor c) {
            // The false flag turns off automatic requery. New data arrives only through
            // changeCursor.
            super(contexto, c, false);
        }

        @Override
        public View newView(Context contexto, Cursor c, ViewGroup padre) {
            inflador = (LayoutInflater)contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflador.inflate(R.layout.elemento_informe_diario, padre, false);
        }

        @Override
        public void bindView(View vista, Context contexto, Cursor c) {
            tituloView = vista.findViewById(R.id.inf_diario_titulo);
            subtituloView = vista.findViewById(R.id.inf_diario_subtitulo);
            tareaView = vista.findViewById(R.id.inf_diario_tarea);
            tiempoView = vista.findViewById(R.id.inf_diario_tiempo);

            tituloView.setText(c.getString(c.getColumnIndex("nombre")));
            subtituloView.setText(c.getString(c.getColumnIndex("desc_actividad")));
            tareaView.setText(c.getString(c.getColumnIndex("desc_tarea")));

            // The "tiempo" column holds seconds as text. Leftover seconds are dropped. For
            // example, 3725 gives horas 1 and minutos (3725 - 3600) / 60 = 2, which is shown as
            // "01:02".
            int seg = Integer.valueOf(c.getString(c.getColumnIndex("tiempo")));
            int horas = seg / 3600;
            int minutos = (seg - (horas*3600)) / 60;

            tiempoView.setText(String.format("%02d:%02d", horas, minutos));
        }
    }
}
