/*
 * A full game record, mapped from a record or result element. It holds the header info, the list
 * of moves under boards/board, the current position, and a live status where LIVE_STATUS_ENDED (2)
 * marks an ended live game.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 棋谱
 */
@XMLObject("//record | //result")
public class Record extends ListEntry implements Serializable {

    /**
     * The object fields start as empty instances, so a record built in code still has non-null
     * parts before anything fills them.
     */
    @XMLField("info")
    public RecordInfo info = new RecordInfo();
    @XMLField("boards/board")
    public List<Board> boards = new ArrayList<Board>();
    @XMLField("presentBoard")
    public PresentBoard presentBoard = new PresentBoard();
    @XMLField("liveStatus")
    public int liveStatus;

    public static final int LIVE_STATUS_ENDED = 2;
}
