/*
 * Builds a saveRecord SOAP request that serializes a whole Record: its info block, every stored
 * board and the present position. Values are copied field by field from the record into nested XML
 * elements, with numbers passed through String.valueOf and stone grids through BoardUtil.
 */
package com.taltafen.justgo.api.record;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.util.BoardUtil;

public class SaveRecordEnvelop extends HaoqiEnvelop {

    /**
     * Every nested member read here must be non-null or construction fails with a
     * NullPointerException: info with its uploader, players and location, the boards collection
     * and presentBoard.
     */
    public SaveRecordEnvelop(String token, Record record) {
        XMLParentNode _save_record = this.getBody().addNode("urn:haoqi", "saveRecord");
        _save_record.addTextNode("", "token", token);

        XMLParentNode _record = _save_record.addNode("", "record");
        XMLParentNode _info = _record.addNode("", "info");
        _info.addTextNode("", "playTime", record.info.playTime);
        // Only the uploader's numeric userID is sent.
        _info.addTextNode("", "uploader", String.valueOf(record.info.uploader.userID));
        _info.addTextNode("", "result", record.info.result);
        _info.addTextNode("", "event", record.info.event);
        _info.addTextNode("", "komi", String.valueOf(record.info.komi));
        _info.addTextNode("", "handicap", String.valueOf(record.info.handicap));
        _info.addTextNode("", "place", record.info.place);
        _info.addTextNode("", "tag", String.valueOf(record.info.tag));
        _info.addTextNode("", "note", record.info.note);
        XMLParentNode _black = _info.addNode("", "black");
        _black.addTextNode("", "uID", String.valueOf(record.info.black.userId));
        _black.addTextNode("", "name", record.info.black.name);
        _black.addTextNode("", "rank", String.valueOf(record.info.black.rank));
        XMLParentNode _white = _info.addNode("", "white");
        _white.addTextNode("", "uID", String.valueOf(record.info.white.userId));
        _white.addTextNode("", "name", record.info.white.name);
        _white.addTextNode("", "rank", String.valueOf(record.info.white.rank));
        XMLParentNode _location = _info.addNode("", "location");
        _location.addTextNode("", "LNG", String.valueOf(record.info.location.longitude));
        _location.addTextNode("", "LAT", String.valueOf(record.info.location.latitude));

        // This boards element gets no type attribute, unlike the one in the live update request;
        // its board children follow the iteration order of record.boards, each pairing a PCM
        // string with its step.
        XMLParentNode _boards = _record.addNode("", "boards");
        for(Board board : record.boards) {
            XMLParentNode _board = _boards.addNode("", "board");
            _board.addTextNode("", "PCM", board.pcm);
            _board.addTextNode("", "step", String.valueOf(board.step));
        }

        // The present position goes last as two strings, one for black stones and one for white.
        XMLParentNode _presentBoard = _record.addNode("", "presentBoard");
        _presentBoard.addTextNode("", "blacks", BoardUtil.convertBoardToString(record.presentBoard.blacks));
        _presentBoard.addTextNode("", "whites", BoardUtil.convertBoardToString(record.presentBoard.whites));
    }
}
