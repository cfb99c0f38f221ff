package com.telletec.cronopartes.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telletec.cronopartes.constantes.Constantes;
import com.telletec.cronopartes.data.Actividad;
import com.telletec.cronopartes.data.Proyecto;
import com.telletec.cronopartes.data.Tarea;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Opens the "chronotask" database, schema version 1. Dates are stored as sdfDB text, and the day
 * and latest-task queries compare those strings, so that format must sort in chronological order.
 */
public class TareaBD extends SQLiteOpenHelper implements Constantes {
    public TareaBD(Context context) {
        super(context, "chronotask", null, 1);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // None of the tables declares foreign keys, so deleting a project or activity never
        // cascades to the rows that point to it.
        db.execSQL("CREATE TABLE proyecto (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT, descripcion INTEGER, estado TEXT,encargado TEXT, notas TEXT,fechacreacion TEXT default CURRENT_DATE)");
        db.execSQL("CREATE TABLE actividad (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT,descripcion TEXT,id_proyecto INTEGER,desctareadefecto TEXT,estado TEXT,notas TEXT,fechacreacion TEXT default CURRENT_DATE)");
        db.execSQL("CREATE TABLE tarea (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_proyecto INTEGER,id_actividad INTEGER,descripcion TEXT,fechainicio TEXT,fechafin TEXT,tiempo INTEGER,lugar TEXT)");
        // onCreate runs only when the database file does not yet exist, so the sample data is
        // inserted once per install.
        introducirDatos(db);
    }

    /**
     * Introduce datos de prueba
     *
     * @param db La base de datos recién creada
     */
    private void introducirDatos(SQLiteDatabase db) {
        Proyecto proyecto = new Proyecto();
        proyecto.setNombre("Proyecto 1");
        proyecto.setDescripcion("Proyecto para probar la aplicación");
        proyecto.setResponsable("Luis Ortega");

        ContentValues insertValues = new ContentValues();
        insertValues.put("nombre", proyecto.getNombre());
        insertValues.put("descripcion", proyecto.getDescripcion());
        insertValues.put("encargado", proyecto.getResponsable());
        insertValues.put("estado", Proyecto.Estado.ABIERTO.toString());
        insertValues.put("notas", proyecto.getNotas());

        long idProyecto = db.insert("proyecto", null, insertValues);
        // insert returns -1 on failure, in which case the object keeps no id.
        if (idProyecto >= 0)
            proyecto.setId(idProyecto);

        Actividad actividad = new Actividad();
        actividad.setNombre("Llamadas");
        actividad.setDescripcion("Llamadas Telefónicas");
        actividad.setIdProyecto(proyecto.getId());
        actividad.setDescripcionDefecto("Llamada de asistencia");
        actividad.setNotas("Esta actividad sirve para agrupar todas las llamadas telefónicas");

        ContentValues insertValuesActividad = new ContentValues();
        insertValuesActividad.put("nombre", actividad.getNombre());
        insertValuesActividad.put("id_proyecto", actividad.getIdProyecto());
        insertValuesActividad.put("descripcion", actividad.getDescripcion());
        insertValuesActividad.put("desctareadefecto", actividad.getDescripcionDefecto());
        insertValuesActividad.put("estado", Actividad.Estado.ABIERTO.toString());
        insertValuesActividad.put("notas", actividad.getNotas());

        long idActividad = db.insert("actividad", null, insertValuesActividad);
        if (idActividad >= 0)
            actividad.setId(idActividad);

        Actividad desplazamiento = new Actividad();
        desplazamiento.setNombre("Desplazamientos");
        desplazamiento.setDescripcion("Desplazamientos al cliente");
        desplazamiento.setIdProyecto(proyecto.getId());
        desplazamiento.setDescripcionDefecto("Desplazamiento en coche");
        desplazamiento.setNotas("Esta actividad sirve para agrupar todos los desplazamientos al cliente");

        ContentValues insertValuesDesplazamiento = new ContentValues();
        insertValuesDesplazamiento.put("nombre", desplazamiento.getNombre());
        insertValuesDesplazamiento.put("id_proyecto", desplazamiento.getIdProyecto());
        insertValuesDesplazamiento.put("descripcion", desplazamiento.getDescripcion());
        insertValuesDesplazamiento.put("desctareadefecto", desplazamiento.getDescripcionDefecto());
        insertValuesDesplazamiento.put("estado", Actividad.Estado.ABIERTO.toString());
        insertValuesDesplazamiento.put("notas", desplazamiento.getNotas());

        long idDesplazamiento = db.insert("actividad", null, insertValuesDesplazamiento);
        if (idDesplazamiento >= 0)
            desplazamiento.setId(idDesplazamiento);

        Proyecto proyecto2 = new Proyecto();
        proyecto2.setNombre("Proyecto 2");
        proyecto2.setDescripcion("Nuevo proyecto de prueba");
        proyecto2.setResponsable("Marta Ruiz");

        ContentValues insertValuesProyecto2 = new ContentValues();
        insertValuesProyecto2.put("nombre", proyecto2.getNombre());
        insertValuesProyecto2.put("descripcion", proyecto2.getDescripcion());
        insertValuesProyecto2.put("encargado", proyecto2.getResponsable());
        insertValuesProyecto2.put("estado", Proyecto.Estado.ABIERTO.toString());
        insertValuesProyecto2.put("notas", proyecto2.getNotas());

        // Reuses idProyecto for the second project; from here on the activities take proyecto2's
        // id.
        idProyecto = db.insert("proyecto", null, insertValuesProyecto2);
        if (idProyecto >= 0)
            proyecto2.setId(idProyecto);

        Actividad conexionRemota = new Actividad();
        conexionRemota.setNombre("Conexión remota");
        conexionRemota.setDescripcion("Conexión remota para solventar incidencias");
        conexionRemota.setIdProyecto(proyecto2.getId());
        conexionRemota.setDescripcionDefecto("Conexión remota");
        conexionRemota.setNotas("Esta actividad sirve para agrupar todas las conexiones debida a incidencias");

        ContentValues insertValuesConexion = new ContentValues();
        insertValuesConexion.put("nombre", conexionRemota.getNombre());
        insertValuesConexion.put("id_proyecto", conexionRemota.getIdProyecto());
        insertValuesConexion.put("descripcion", conexionRemota.getDescripcion());
        insertValuesConexion.put("desctareadefecto", conexionRemota.getDescripcionDefecto());
        insertValuesConexion.put("estado", Actividad.Estado.ABIERTO.toString());
        insertValuesConexion.put("notas", conexionRemota.getNotas());

        idActividad = db.insert("actividad", null, insertValuesConexion);
        if (idActividad >= 0)
            conexionRemota.setId(idActividad);

        Actividad desarrollos = new Actividad();
        desarrollos.setNombre("Desarrollos a medida");
        desarrollos.setDescripcion("Desarrollos de programación a medida");
        desarrollos.setIdProyecto(proyecto2.getId());
        desarrollos.setDescripcionDefecto("Desarrollo a medida");
        desarrollos.setNotas("Esta actividad sirve para agrupar todos los desarrollos de programación requeridos por el cliente");

        ContentValues insertValuesDesarrollos = new ContentValues();
        insertValuesDesarrollos.put("nombre", desarrollos.getNombre());
        insertValuesDesarrollos.put("id_proyecto", desarrollos.getIdProyecto());
        insertValuesDesarrollos.put("descripcion", desarrollos.getDescripcion());
        insertValuesDesarrollos.put("desctareadefecto", desarrollos.getDescripcionDefecto());
        insertValuesDesarrollos.put("estado", Actividad.Estado.ABIERTO.toString());
        insertValuesDesarrollos.put("notas", desarrollos.getNotas());

        idActividad = db.insert("actividad", null, insertValuesDesarrollos);
        if (idActividad >= 0)
            desarrollos.setId(idActividad);
    }

    /**
     * Called only when the version passed to the constructor is raised above the stored one; as it
     * stands it leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // PROYECTO
    /**
     * Guarda un proyecto en la base de datos.
     * Si ya existe en la base de datos, lo actualiza.
     * Si es un proyecto nuevo, lo crea.
     *
     * @param proyecto El proyecto a guardar en la base de datos
     */
    public void guardar(Proyecto proyecto) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("nombre", proyecto.getNombre());
        insertValues.put("descripcion", proyecto.getDescripcion());
        insertValues.put("encargado", proyecto.getResponsable());
        insertValues.put("estado", proyecto.getEstado().toString());
        insertValues.put("notas", proyecto.getNotas());

        if (proyecto.getId() == null) {
            long idProyecto = database.insert("proyecto", null, insertValues);
            if (idProyecto >= 0)
                proyecto.setId(idProyecto);
        } else {
            database.update("proyecto", insertValues, "_id = ?", new String[]{String.valueOf(proyecto.getId())});
        }
    }

    /**
     * Obtiene todos los proyectos que no han sido cerrados
     *
     * @return Un cursor con todos los proyectos en estado abierto.
     */
    public Cursor getProyectosAbiertos() {
        SQLiteDatabase bd = getReadableDatabase();

        // Same result as getProyectosEnEstado(ABIERTO). The returned cursor stays open and the
        // caller has to close it.
        return bd.rawQuery("SELECT * FROM proyecto WHERE estado = ?", new String[]{Proyecto.Estado.ABIERTO.toString()});
    }

    /**
     * Obtiene todos los proyectos en un estado concreto (abierto / cerrado)
     *
     * @return Un cursor con todos los proyectos en el estado indicado
     */
    public Cursor getProyectosEnEstado(Proyecto.Estado estado) {
        SQLiteDatabase bd = getReadableDatabase();

        // getProyecto reads the stored text back with Estado.valueOf, so it must equal a constant
        // name; a null or unknown value throws there.
        return bd.rawQuery("SELECT * FROM proyecto WHERE estado = ?", new String[]{estado.toString()});
    }

    /**
     * Obtiene el proyecto con el ID seleccionado
     *
     * @param idProyecto ID del proyecto a buscar
     * @return El proyecto encontrado o null si no existe
     */
    public Proyecto getProyecto(long idProyecto) {
        SQLiteDatabase bd = getReadableDatabase();
        // _id is the primary key, so there is at most one row and moveToNext moves to it.
        Cursor cursor = bd.rawQuery("SELECT * FROM proyecto WHERE _id = ?", new String[]{String.valueOf(idProyecto)});
        Proyecto proyecto;

        if (cursor.moveToNext()) {
            proyecto = new Proyecto();
            proyecto.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            proyecto.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
            proyecto.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
            proyecto.setResponsable(cursor.getString(cursor.getColumnIndex("encargado")));
            proyecto.setEstado(Proyecto.Estado.valueOf(cursor.getString(cursor.getColumnIndex("estado"))));
            proyecto.setNotas(cursor.getString(cursor.getColumnIndex("notas")));

            cursor.close();
            // The database is closed on both branches; the next getReadableDatabase or
            // getWritableDatabase call reopens it.
            bd.close();
        } else {
            cursor.close();
            bd.close();
            proyecto = null;
        }

        return proyecto;
    }

    /**
     * Marca en la base de datos el proyecto con el ID indicado como cerrado
     *
     * @param idProyecto El id del proyecto a cerrar
     */
    public void cerrarProyecto(long idProyecto) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        updateValues.put("estado", Proyecto.Estado.CERRADO.toString());

        // Only the project row changes; its activities keep their own estado. An id with no row
        // updates nothing and raises no error.
        database.update("proyecto", updateValues, "_id = ?", new String[]{String.valueOf(idProyecto)});
    }

    /**
     * Borra de la base de datos el proyecto con el ID indicado
     *
     * @param idProyecto El id del proyecto a borrar
     */
    public void borrarProyecto(long idProyecto) {
        SQLiteDatabase database = getWritableDatabase();

        // Activities and tasks of the project stay; borrarActividadesDeProyecto and
        // borrarTareasDeProyecto remove them.
        database.delete("proyecto", "_id =?", new String[]{String.valueOf(idProyecto)});
    }

    // ACTIVIDAD
    /**
     * Guarda una actividad en la base de datos.
     * Si ya existía, se actualiza.
     * Si es nueva, se crea
     *
     * @param actividad La actividad a guardar
     */
    public void guardar(Actividad actividad) {
        SQLiteDatabase database;
        ContentValues insertValues = new ContentValues();

        insertValues.put("nombre", actividad.getNombre());
        insertValues.put("id_proyecto", actividad.getIdProyecto());
        insertValues.put("descripcion", actividad.getDescripcion());
        insertValues.put("desctareadefecto", actividad.getDescripcionDefecto());
        insertValues.put("estado", actividad.getEstado().toString());
        insertValues.put("notas", actividad.getNotas());

        database = getWritableDatabase();
        if (actividad.getId() == null) {
            long idActividad = database.insert("actividad", null, insertValues);
            if (idActividad >= 0)
                actividad.setId(idActividad);
        } else {
            database.update("actividad", insertValues, "_id = ?", new String[]{String.valueOf(actividad.getId())});
        }
    }

    /**
     * Obtiene todas las actividades dentro de un proyecto que no han sido cerradas
     *
     * @param proyecto El proyecto donde se van a buscar las actividades
     * @return Un cursor con todas las actividades del proyecto
     */
    public Cursor getActividadesAbiertas(Proyecto proyecto) {
        SQLiteDatabase bd = getReadableDatabase();

        // An unsaved project has a null id, which String.valueOf turns into "null", so the query
        // matches no rows.
        return bd.rawQuery("SELECT * FROM actividad WHERE id_proyecto =? AND estado = ?", new String[]{String.valueOf(proyecto.getId()), Actividad.Estado.ABIERTO.toString()});
    }

    /**
     * Obtiene los datos de la actividad con el ID indicado
     *
     * @param idActividad El ID de la actividad a buscar
     * @return La actividad encontrada o null si no existe
     */
    public Actividad getActividad(long idActividad) {
        SQLiteDatabase bd = getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM actividad WHERE _id = ?", new String[]{String.valueOf(idActividad)});
        Actividad actividad;

        if (cursor.moveToNext()) {
            actividad = new Actividad();
            actividad.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            actividad.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
            actividad.setIdProyecto(cursor.getLong(cursor.getColumnIndex("id_proyecto")));
            actividad.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
            actividad.setDescripcionDefecto(cursor.getString(cursor.getColumnIndex("desctareadefecto")));
            actividad.setEstado(Actividad.Estado.valueOf(cursor.getString(cursor.getColumnIndex("estado"))));
            actividad.setNotas(cursor.getString(cursor.getColumnIndex("notas")));

            cursor.close();
            bd.close();
        } else {
            cursor.close();
            bd.close();
            actividad = null;
        }

        return actividad;
    }

    /**
     * Marca en la base de datos la actividad con el ID indicado como cerrada
     *
     * @param idActividad El id de la actividad a cerrar
     */
    public void cerrarActividad(long idActividad) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues updateValues = new ContentValues();
        // getActividad reads this with Actividad.Estado.valueOf, so the value holds only while
        // both enums share the constant name CERRADO.
        updateValues.put("estado", Proyecto.Estado.CERRADO.toString());

        database.update("actividad", updateValues, "_id = ?", new String[]{String.valueOf(idActividad)});
    }

    /**
     * Borra la actividad con el id indicado
     *
     * @param idActividad El id de la actividad a borrar
     */
    public void borrarActividad(long idActividad) {
        SQLiteDatabase database = getWritableDatabase();

        database.delete("actividad", "_id =?", new String[]{String.valueOf(idActividad)});
    }

    /**
     * Borra todas las actividades de un proyecto
     *
     * @param idProyecto El id del proyecto a borrar sus actividades
     */
    public void borrarActividadesDeProyecto(long idProyecto) {
        SQLiteDatabase database = getWritableDatabase();

        // Tasks of the project are left in place.
        database.delete("actividad", "id_proyecto =?", new String[]{String.valueOf(idProyecto)});
    }

    // TAREA
    /**
     * Guarda la tarea indicada en la base de datos.
     * Si ya existía la actualiza.
     * Si es nueva, la crea.
     *
     * @param tarea La tarea a guardar
     */
    public void guardar(Tarea tarea) {
        SQLiteDatabase database;

        ContentValues insertValues = new ContentValues();
        insertValues.put("id_proyecto", tarea.getIdProyecto());
        insertValues.put("id_actividad", tarea.getIdActividad());
        insertValues.put("descripcion", tarea.getDescripcion());
        // Both dates must be set; formatting a null date throws before anything is written.
        insertValues.put("fechainicio", sdfDB.format(tarea.getFechaInicio()));
        insertValues.put("fechafin", sdfDB.format(tarea.getFechaFin()));
        insertValues.put("tiempo", tarea.getTiempo());
        insertValues.put("lugar", tarea.getLugar());

        database = getWritableDatabase();
        if (tarea.getId() == null) {
            long idTarea = database.insert("tarea", null, insertValues);
            if (idTarea >= 0)
                tarea.setId(idTarea);
        } else {
            database.update("tarea", insertValues, "_id = ?", new String[]{String.valueOf(tarea.getId())});
        }
    }

    /**
     * Obtiene la tarea con el id indicado
     *
     * @param idTarea El id de la tarea a obtener
     * @return La tarea obtenida o null si no se ha encontrado
     */
    public Tarea getTarea(long idTarea) {
        SQLiteDatabase bd = getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM tarea WHERE _id = ?", new String[]{String.valueOf(idTarea)});
        Tarea tarea;

        if (cursor.moveToNext()) {
            tarea = new Tarea();
            tarea.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            tarea.setIdProyecto(cursor.getLong(cursor.getColumnIndex("id_proyecto")));
            tarea.setIdActividad(cursor.getLong(cursor.getColumnIndex("id_actividad")));
            tarea.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
            // If either date fails to parse, both are replaced with the current time, even when
            // the start date parsed correctly.
            try {
                tarea.setFechaInicio(sdfDB.parse(cursor.getString(cursor.getColumnIndex("fechainicio"))));
                tarea.setFechaFin(sdfDB.parse(cursor.getString(cursor.getColumnIndex("fechafin"))));
            } catch (ParseException e) {
                tarea.setFechaInicio(new Date(System.currentTimeMillis()));
                tarea.setFechaFin(new Date(System.currentTimeMillis()));
            }
            tarea.setTiempo(cursor.getLong(cursor.getColumnIndex("tiempo")));
            tarea.setLugar(cursor.getString(cursor.getColumnIndex("lugar")));

            cursor.close();
            bd.close();
        } else {
            cursor.close();
            bd.close();
            tarea = null;
        }

        return tarea;
    }

    /**
     * Obtiene la última tarea finalizada en un proyecto concreto
     *
     * @param idProyecto El ID del proyecto donde se va a buscar la tarea
     * @return La última tarea finalizada. Null si no existe ninguna.
     */
    public Tarea getUltimaTareaDeProyecto(long idProyecto) {
        SQLiteDatabase bd = getReadableDatabase();
        // "Latest" means the greatest fechafin compared as text; ties return any one of them.
        Cursor cursor = bd.rawQuery("SELECT * FROM tarea WHERE id_proyecto = ? ORDER BY fechafin DESC LIMIT 1",
                new String[]{String.valueOf(idProyecto)});
        Tarea tarea;

        // Same row-to-Tarea mapping as getTarea; a change to the tarea columns has to be made in
        // both places.
        if (cursor.moveToNext()) {
            tarea = new Tarea();
            tarea.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            tarea.setIdProyecto(cursor.getLong(cursor.getColumnIndex("id_proyecto")));
            tarea.setIdActividad(cursor.getLong(cursor.getColumnIndex("id_actividad")));
            tarea.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
            try {
                tarea.setFechaInicio(sdfDB.parse(cursor.getString(cursor.getColumnIndex("fechainicio"))));
                tarea.setFechaFin(sdfDB.parse(cursor.getString(cursor.getColumnIndex("fechafin"))));
            } catch (ParseException e) {
                tarea.setFechaInicio(new Date(System.currentTimeMillis()));
                tarea.setFechaFin(new Date(System.currentTimeMillis()));
            }
            tarea.setTiempo(cursor.getLong(cursor.getColumnIndex("tiempo")));
            tarea.setLugar(cursor.getString(cursor.getColumnIndex("lugar")));

            cursor.close();
            bd.close();
        } else {
            cursor.close();
            bd.close();
            tarea = null;
        }

        return tarea;
    }

    /**
     * Borra la tarea con el id indicado
     *
     * @param idTarea id de la tarea a borrar
     */
    public void borrarTarea(long idTarea) {
        SQLiteDatabase database = getWritableDatabase();

        database.delete("tarea", "_id =?", new String[]{String.valueOf(idTarea)});
    }

    /**
     * Borra todas las tareas de un proyecto
     *
     * @param idProyecto El id del proyecto a borrar sus tareas
     */
    public void borrarTareasDeProyecto(long idProyecto) {
        SQLiteDatabase database = getWritableDatabase();

        database.delete("tarea", "id_proyecto =?", new String[]{String.valueOf(idProyecto)});
    }

    /**
     * Borra las tareas indicadas en una actividad concreta
     *
     * @param idProyecto  El id del proyecto donde sucede la tarea
     * @param idActividad La actividad que asociada a la tarea
     */
    public void borrarTareasDeActividad(long idProyecto, long idActividad) {
        SQLiteDatabase database = getWritableDatabase();
        String where = "id_proyecto = ? AND id_actividad = ?";

        String[] arg = new String[2];
        arg[0] = String.valueOf(idProyecto);
        arg[1] = String.valueOf(idActividad);
        // Only tasks matching both the project and the activity are removed.
        database.delete("tarea", where, arg);
    }

    /**
     * Crea una nueva tarea auxiliar a partir de una actividad ya establecida en la base de datos
     * @param actividad Actividad ya guardada en la base de datos con la que se va a crear la tarea
     * @return La tarea nueva
     */
    public Tarea crearTareaNueva(Actividad actividad) {
        // The task is saved before it is returned, so it already has an id. The activity must be
        // saved first, otherwise id_actividad is stored empty.
        Tarea tarea = new Tarea();
        tarea.setIdProyecto(actividad.getIdProyecto());
        tarea.setIdActividad(actividad.getId());
        tarea.setFechaInicio(new Date(System.currentTimeMillis()));
        tarea.setFechaFin(new Date(System.currentTimeMillis()));
        tarea.setDescripcion(actividad.getDescripcionDefecto());

        guardar(tarea);

        return tarea;
    }

    /**
     * Obtiene un cursor con todas las tareas iniciadas en el día de la fecha indicada
     * Solo obtiene la información necesaria para mostrar en la vista
     *
     * @param fecha Una fecha del día del que se recuperarán las tareas
     * @return Cursor con nombre del proyecto (p.nombre), descripción de la actividad (desc_actividad),
     * descripción de la tarea (desc_tarea) y el tiempo total agrupado por proyecto, actividad y tarea
     */
    public Cursor getTareasAgrupadasPorDia(Date fecha) {
        SQLiteDatabase bd = getReadableDatabase();

        StringBuilder sqlcmd = new StringBuilder();

        // Tasks whose activity is missing, or belongs to a different project than the task, still
        // appear, with null project and activity names.
        sqlcmd.append("SELECT p.nombre, a.descripcion desc_actividad, ");
        sqlcmd.append("t.descripcion desc_tarea, ");
        sqlcmd.append("SUM(t.tiempo) tiempo, t._id ");
        sqlcmd.append("FROM tarea t ");
        sqlcmd.append("LEFT JOIN actividad a ON (t.id_actividad = a._id AND t.id_proyecto = a.id_proyecto) ");
        sqlcmd.append("LEFT JOIN proyecto p ON (a.id_proyecto = p._id) ");
        // Half-open range from local midnight up to the next local midnight, matched on the start
        // date only.
        sqlcmd.append("WHERE fechainicio >= ? and fechainicio < ? ");
        // Tasks sharing project name, activity description and task description merge into one
        // row; e.g. two tasks "Llamada de asistencia" with tiempo 30 and 45 give one row with 75.
        // t._id then comes from any one row of the group.
        sqlcmd.append("GROUP BY p.Nombre, a.descripcion, t.descripcion");

        // Calendar.getInstance uses the default time zone, so day boundaries follow the device's
        // local day.
        Calendar calDesde = Calendar.getInstance();
        calDesde.setTime(fecha);
        calDesde.set(Calendar.HOUR_OF_DAY, 0);
        calDesde.set(Calendar.MINUTE, 0);
        calDesde.set(Calendar.SECOND, 0);

        Calendar calHasta = Calendar.getInstance();
        calHasta.setTime(fecha);
        calHasta.set(Calendar.HOUR_OF_DAY, 0);
        calHasta.set(Calendar.MINUTE, 0);
        calHasta.set(Calendar.SECOND, 0);
        // Adds one calendar day rather than a fixed 24 hours, so 31 December rolls to 1 January
        // and days on which clocks change keep their true length.
        calHasta.add(Calendar.DATE, 1);

        return bd.rawQuery(sqlcmd.toString(),
                new String[]{sdfDB.format(calDesde.getTime()), sdfDB.format(calHasta.getTime())});
    }
}
