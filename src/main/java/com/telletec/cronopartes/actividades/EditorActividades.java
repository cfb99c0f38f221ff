/*
 * Creates or edits an Actividad that belongs to a project. onCreate reads the project id and name
 * from the intent extras. When an "id_actividad" extra of zero or more is present, it loads that
 * activity through TareaBD and fills the four text fields. The save menu item calls guardar, which
 * copies those fields into the loaded activity or a new one, stores it and then finishes. Cancel
 * only finishes. The actividad field is the state that loading and saving share.
 */
package com.telletec.cronopartes.actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.data.Actividad;

public class EditorActividades extends AppCompatActivity {
    
    protected Actividad actividad = null;
    /**
     * Holds the "id_proyecto" extra. It stays null when the activity is started with no extras at
     * all.
     */
    protected Long idProyecto = null;
    protected String nombreProyecto = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_actividades);
    
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
            idProyecto = extras.getLong("id_proyecto");
            nombreProyecto = extras.getString("proyecto");
            
            // -1 marks a new activity. With no "id_actividad" extra, the default -1 fails the
            // check below, actividad stays null, and guardar later creates a fresh one.
            long idActividad = extras.getLong("id_actividad",-1);
            
            if (idActividad > -1) {
                TareaBD tareaBD = new TareaBD(this);
                actividad = tareaBD.getActividad(idActividad);
                
                // If the id is not found, the fields stay empty and actividad stays null, so
                // saving stores a new activity instead of updating one.
                if (actividad != null) {
                    ((TextView) findViewById(R.id.actividad_editor_nombre)).setText(actividad.getNombre());
                    ((TextView) findViewById(R.id.actividad_editor_descripcion)).setText(actividad.getDescripcion());
                    ((TextView) findViewById(R.id.actividad_editor_descripcion_defecto)).setText(actividad.getDescripcionDefecto());
                    ((TextView) findViewById(R.id.actividad_editor_notas)).setText(actividad.getNotas());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edicion_actividad, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean toret = true;

        // Save runs guardar before finish, so the row is written before control returns to the
        // caller. Neither branch sets a result code.
        switch (item.getItemId()) {
            case R.id.accion_guardar:
                this.guardar();
                
                this.finish();
                
                break;
            case R.id.accion_cancelar:
                this.finish();
                
                break;
            default:
                toret = super.onOptionsItemSelected(item);
        }

        return toret;
    }
    
    /**
     * Reuses the loaded instance, so an edit updates that activity instead of adding a copy. The
     * project id is set again from the extra on every save. The stored object is returned.
     */
    protected Actividad guardar() {
        if (actividad == null) {
            actividad = new Actividad();
        }
    
        actividad.setIdProyecto(idProyecto);
        actividad.setNombre(((TextView) findViewById(R.id.actividad_editor_nombre)).getText().toString());
        actividad.setDescripcion(((TextView) findViewById(R.id.actividad_editor_descripcion)).getText().toString());
        actividad.setDescripcionDefecto(((TextView) findViewById(R.id.actividad_editor_descripcion_defecto)).getText().toString());
        actividad.setNotas(((TextView) findViewById(R.id.actividad_editor_notas)).getText().toString());
        
        TareaBD tareaBD = new TareaBD(this);
        tareaBD.guardar(actividad);
        
        return actividad;
    }
}
