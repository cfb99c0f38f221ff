/*
 * Lists the open activities of one project and lets the user manage them. onCreate loads the
 * project named by the "id_proyecto" extra, fills the list with TareaBD's open activities for it
 * and appends the project name to the title. The floating button and the edit option start
 * EditorActividades, and returning from it reloads the list. A long press opens a dialog to edit,
 * close or delete an activity. The start button in each row restarts ServicioCronometro with that
 * row's project and activity ids. actualizaLista swaps in a fresh cursor after every change.
 */
package com.telletec.cronopartes.actividades;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.adapter.AdaptadorOperacionesContextuales;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.constantes.Constantes;
import com.telletec.cronopartes.data.Proyecto;
import com.telletec.cronopartes.services.ServicioCronometro;

/**
 * Activity que muestra las actividades abiertas asociadas a un proyecto.
 */
public class ListadoActividades extends AppCompatActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Constantes {

    /**
     * Set in createInstances and used afterwards by the title, the list queries and the intents.
     * onCreate therefore has to call createInstances first.
     */
    protected Proyecto proyecto;
    
    protected AdaptadorCursorActividades adaptador;

    /**
     * Rutina llamada al crear a Activity.
     *
     * @param savedInstanceState Estado guardado previamente, si existe.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actividades_proyecto);
        createInstances();
        installListeners();
        // Appends the project name to the activity's own label.
        setTitle(String.format("%s %s", getTitle(), proyecto.getNombre()));
    }

    /**
     * Metodo que crea los componentes necesarios para la Activity.
     */
    protected void createInstances() {
        Bundle bundle = getIntent().getExtras();

        TareaBD tareaBD = new TareaBD(this);
        // The launching intent must carry extras, because getExtras() is used directly.
        proyecto = tareaBD.getProyecto(bundle.getLong("id_proyecto"));

        // Only open activities are queried, so an activity closed through the dialog disappears at
        // the next refresh.
        adaptador = new AdaptadorCursorActividades(this, new TareaBD(this).getActividadesAbiertas(proyecto));
    }

    /**
     * Metodo que instala los listeners necesarios en los componentes de la Activity
     */
    protected void installListeners() {
        ListView listView = findViewById(R.id.listViewActividades);
        listView.setAdapter(adaptador);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    
        FloatingActionButton fab = findViewById(R.id.add_actividad);
    
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ListadoActividades.this.getBaseContext(), EditorActividades.class);
                i.putExtra("id_proyecto", proyecto.getId());
                i.putExtra("proyecto", proyecto.getNombre());
            
                // onActivityResult checks request code EDITOR_ACTIVIDADES to reload the list. The
                // editor's result code is not checked, so cancelling also reloads.
                startActivityForResult(i, EDITOR_ACTIVIDADES);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any return from the editor reloads the list, whatever result code it sent back.
        if (EDITOR_ACTIVIDADES == requestCode) {
            actualizaLista();
        }
    }
    
    @Override
    protected void onDestroy() {
        // changeCursor closes the cursor the list still holds.
        adaptador.changeCursor(null);
        super.onDestroy();
    }

    public void actualizaLista() {
        ListView listView = findViewById(R.id.listViewActividades);
        AdaptadorCursorActividades adaptador = (AdaptadorCursorActividades) listView.getAdapter();
        // changeCursor closes the old cursor and shows the same query run again, so edits, closes
        // and deletes become visible.
        adaptador.changeCursor(new TareaBD(this).getActividadesAbiertas(proyecto));
    }

    /**
     * Plain taps do nothing. Each row's start button handles its own clicks, and long presses open
     * the options dialog.
     */
    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {
    }

    @Override
    public boolean onItemLongClick(
            AdapterView<?> parent,
            View view,
            int position,
            final long id) {
        
        // selected is the position tapped in the list built by AdaptadorOperacionesContextuales.
        // Positions 0, 1 and 2 map to edit, close and delete below; any other position does
        // nothing.
        AlertDialog opciones = new AlertDialog.Builder(this)
            .setAdapter(new AdaptadorOperacionesContextuales(
                    this,android.R.layout.select_dialog_item,
                    android.R.id.text1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selected) {
                            if (selected == 0) {
                                /* Editar actividad */
                                Intent i = new Intent(ListadoActividades.this.getBaseContext(), EditorActividades.class);
                                i.putExtra("id_actividad", id);
                                i.putExtra("id_proyecto", proyecto.getId());
                                i.putExtra("proyecto", proyecto.getNombre());
        
                                startActivityForResult(i, EDITOR_ACTIVIDADES);
                            } else if (selected == 1) {
                                /* Marcar como completada */
                                TareaBD tareaBD = new TareaBD(ListadoActividades.this.getBaseContext());
                                // The list is refreshed after closing so the activity drops out of
                                // the open-activities query.
                                tareaBD.cerrarActividad(id);
        
                                ListadoActividades.this.actualizaLista();
                            } else if (selected == 2) {
                                /* Eliminar actividad */
                                TareaBD tareaBD = new TareaBD(ListadoActividades.this.getBaseContext());
        
                                // Deletes the activity and then its tasks within this project, and
                                // refreshes the list after both.
                                tareaBD.borrarActividad(id);
                                tareaBD.borrarTareasDeActividad(proyecto.getId(), id);
        
                                ListadoActividades.this.actualizaLista();
                            }
                        }
                    })
                .create();
        
        opciones.show();
        
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
    
    /**
     * Binds each activity row to its name, its description and a start button that launches the
     * timer for that row.
     */
    protected class AdaptadorCursorActividades extends CursorAdapter {
    
        TextView titulo;
        TextView subtitulo;
    
        public AdaptadorCursorActividades(Context contexto, Cursor c) {
            super(contexto, c, false);
        }
    
        @Override
        public View newView(Context contexto, Cursor c, ViewGroup padre) {
            LayoutInflater inflador = (LayoutInflater)contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflador.inflate(R.layout.elemento_actividad, padre, false);
        }
    
        @Override
        public void bindView(View vista, Context contexto, Cursor c) {
            Button button = vista.findViewById(R.id.actividad_iniciar_tarea);
            
            // A new handler is made on every bind, and it reads the ids when it is built. The
            // cursor later moves to other rows, so reading at click time could pick up the wrong
            // row's ids.
            button.setOnClickListener(new IniciarTareaButtonHandler(contexto, c));
        
            titulo = vista.findViewById(R.id.titulo_actividad);
            subtitulo = vista.findViewById(R.id.subtitulo_actividad);
        
            titulo.setText(c.getString(c.getColumnIndex("nombre")));
            subtitulo.setText(c.getString(c.getColumnIndex("descripcion")));
        }
    }
    
    /**
     * Holds one row's project and activity ids and restarts the timer service with them when
     * clicked.
     */
    protected class IniciarTareaButtonHandler implements View.OnClickListener {
        protected long idProyecto;
        protected long idActividad;
        protected Context context;
        
        public IniciarTareaButtonHandler(Context context, Cursor c) {
            idProyecto = c.getLong(c.getColumnIndex("id_proyecto"));
            idActividad = c.getLong(c.getColumnIndex("_id"));
            // Keeps the application context, which outlives this activity, to build the service
            // intents.
            this.context = context.getApplicationContext();
        }
        
        @Override
        public void onClick(View v) {
            // Stopping first means that a service already running for another activity is ended.
            // The service is then created again for the new activity rather than being sent a
            // second start command while it runs.
            ListadoActividades.this.stopService(new Intent(this.context, ServicioCronometro.class));
        
            Intent i = new Intent(this.context, ServicioCronometro.class);
            i.putExtra("id_proyecto", idProyecto);
            i.putExtra("id_actividad", idActividad);
            ListadoActividades.this.startService(i);
        }
    }

}
