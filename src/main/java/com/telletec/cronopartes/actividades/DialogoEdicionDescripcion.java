/*
 * Edits the description of one stored task. onCreate reads a task id from the intent, loads that
 * Tarea through TareaBD and shows its description in the text field. grabarDescripcion copies the
 * edited text back into the same object, saves it and closes. cancelar closes without writing
 * anything.
 */
package com.telletec.cronopartes.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.bd.TareaBD;
import com.telletec.cronopartes.data.Tarea;

public class DialogoEdicionDescripcion extends Activity {

    EditText editText = null;
    TareaBD tareaBD = null;
    Tarea tarea = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_descripcion);

        Intent intent = getIntent();

        // The launching intent must carry extras with the key "id", because getExtras() is read
        // directly here.
        long idTarea = intent.getExtras().getLong("id");

        tareaBD = new TareaBD(this);
        tarea = tareaBD.getTarea(idTarea);

        editText = findViewById(R.id.tarea_editor_descripcion);

        editText.setText(tarea.getDescripcion());
    }

    /**
     * This method is called from the layout, which is why it takes a View. It updates the Tarea
     * loaded in onCreate rather than building a new one, so guardar receives the same record that
     * was read.
     */
    public void grabarDescripcion(View v) {
        tarea.setDescripcion(editText.getText().toString());
        tareaBD.guardar(tarea);
        this.finish();
    }

    public void cancelar(View v) {
        this.finish();
    }
}
