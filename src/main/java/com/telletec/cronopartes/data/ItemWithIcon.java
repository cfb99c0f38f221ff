package com.telletec.cronopartes.data;

/**
 * Entrada de un menú con su texto y el id del icono que se muestra junto a él.
 */
public class ItemWithIcon {

    protected final String text;
    protected final int icon;

    public ItemWithIcon(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * ArrayAdapter muestra este texto en la fila.
     */
    @Override
    public String toString() {
        return text;
    }
}
