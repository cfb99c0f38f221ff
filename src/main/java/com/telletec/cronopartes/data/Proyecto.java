package com.telletec.cronopartes.data;

/**
 * Proyecto que agrupa actividades. Un id nulo indica que aún no se ha guardado.
 */
public class Proyecto {

    public enum Estado {ABIERTO, CERRADO}

    protected Long id;
    protected String nombre;
    protected String descripcion;
    protected String responsable;
    protected String notas;
    protected Estado estado = Estado.ABIERTO;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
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
