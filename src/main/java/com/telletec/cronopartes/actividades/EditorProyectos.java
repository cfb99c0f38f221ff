/*
 * Creates or edits a Proyecto. onCreate loads the project given by the "id_proyecto" extra through
 * TareaBD and fills the name, description, person in charge and notes fields. The save menu item
 * calls guardar and then finishes; cancel only finishes. The proyecto field links the two steps:
 * it is non-null only when an existing project was loaded, and that decides whether guardar
 * updates a project or creates one.
 */
package com.telletec.cronopartes.actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.data.Proyecto;

public class EditorProyectos extends AppCompatActivity {
    
    protected Proyecto proyecto = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_proyectos);
        
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
            // A missing "id_proyecto" extra yields -1, which means a new project is being created.
            long idProyecto = extras.getLong("id_proyecto",-1);
            if (idProyecto > -1) {
                TareaBD tareaBD = new TareaBD(this);
                proyecto = tareaBD.getProyecto(idProyecto);
                // An id with no matching project leaves the form empty and proyecto null, which is
                // the same as creating a new project.
                if (proyecto != null) {
                    ((TextView) findViewById(R.id.editor_nombre_proyecto)).setText(proyecto.getNombre());
                    ((TextView) findViewById(R.id.editor_descripcion)).setText(proyecto.getDescripcion());
                    ((TextView) findViewById(R.id.editor_encargado)).setText(proyecto.getResponsable());
                    ((TextView) findViewById(R.id.editor_notas)).setText(proyecto.getNotas());
                }
            }
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edicion_proyecto, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean toret = true;
        
        // guardar runs before finish, so the project is stored before the previous screen resumes.
        // No result code is set.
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
     * Copies the four fields into the loaded project, or into a new one when none was loaded, and
     * stores it through a fresh TareaBD. The saved object is returned.
     */
    protected Proyecto guardar() {
        if (proyecto == null) {
            proyecto = new Proyecto();
        }
    
        proyecto.setNombre(((TextView) findViewById(R.id.editor_nombre_proyecto)).getText().toString());
        proyecto.setDescripcion(((TextView) findViewById(R.id.editor_descripcion)).getText().toString());
        proyecto.setResponsable(((TextView) findViewById(R.id.editor_encargado)).getText().toString());
        proyecto.setNotas(((TextView) findViewById(R.id.editor_notas)).getText().toString());
        
        TareaBD tareaBD = new TareaBD(this);
        tareaBD.guardar(proyecto);
        
        return proyecto;
    }
}
