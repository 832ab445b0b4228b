/*
 * Current position of a game on a 19 by 19 grid. Black and white stones are read into boolean
 * grids through BoardProcessor, and there is also an int grid that the XML mapping does not fill.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.api.processor.BoardProcessor;

import java.io.Serializable;

@XMLObject("//presentBoard")
public class PresentBoard implements Serializable {

    /** 黑方 */
    @XMLField(value = "blacks", processor = BoardProcessor.class)
    public boolean blacks[][];

    /** 白方 */
    @XMLField(value = "whites", processor = BoardProcessor.class)
    public boolean whites[][];

    /**
     * This grid has no XML mapping, so it stays all zeros after parsing until other code fills it.
     */
    public int board[][];

    /**
     * All three grids are allocated at 19 by 19, so they exist even when the XML has no blacks or
     * whites element.
     */
    public PresentBoard() {
        blacks = new boolean[19][19];
        whites = new boolean[19][19];
        board = new int[19][19];
    }

}
