package com.telletec.cronopartes.data;

/**
 * Actividad de un proyecto. Un id nulo indica que aún no se ha guardado.
 */
public class Actividad {

    public enum Estado {ABIERTO, CERRADO}

    protected Long id;
    protected Long idProyecto;
    protected String nombre;
    protected String descripcion;
    protected String descripcionDefecto;
    protected String notas;
    protected Estado estado = Estado.ABIERTO;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdProyecto() {
        return idProyecto;
    }

    public void setIdProyecto(Long idProyecto) {
        this.idProyecto = idProyecto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * @return La descripción con la que se crean las tareas nuevas de esta actividad
     */
    public String getDescripcionDefecto() {
        return descripcionDefecto;
    }

    public void setDescripcionDefecto(String descripcionDefecto) {
        this.descripcionDefecto = descripcionDefecto;
    }

    public String getNotas() {
        return notas;
    }

    public void setNotas(String notas) {
        this.notas = notas;
    }

    public Estado getEstado() {
        return estado;
    }

    public void setEstado(Estado estado) {
        this.estado = estado;
    }
}
