/*
 * Serializable field holder filled from a daan element by TiLoader's parser and stored in TiBean
 * by daanOrder.
 */
package com.galnovel.fortunepsy.beans;

import java.io.Serializable;

public class DaAnBean implements Serializable {

    public int daanOrder = 0;
    public int chooseNum = 0;
    public int daAnId = 0;
    public int tiId = 0;
    public String neirong = null;
    public int maxFen = 0;
}
