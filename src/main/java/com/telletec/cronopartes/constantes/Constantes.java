/*
 * Constants shared by implementing the interface, as the timer service does for its notification
 * id and update interval.
 */
package com.telletec.cronopartes.constantes;

import java.text.SimpleDateFormat;

public interface Constantes {

    public static final int EDITOR_PROYECTOS = 1;
    public static final int EDITOR_ACTIVIDADES = 2;
    public static final int LISTADO_ACTIVIDADES = 3;
    public static final int ID_NOTIFICACION = 1234;
    /**
     * 60000 milliseconds, so the timer service's background loop saves the running task's end time
     * once a minute.
     */
    public static final int TIEMPO_ENTRE_ACTUALIZACIONES = 1000 * 60;

    public static final SimpleDateFormat sdfDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdf_solo_fecha = new SimpleDateFormat("dd/MM/yyyy");

}
