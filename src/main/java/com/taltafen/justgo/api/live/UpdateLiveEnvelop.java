/*
 * Builds a liveUpdate SOAP request carrying a live record's step, a batch of board entries and the
 * current position as two stone strings.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;
import com.taltafen.justgo.model.PresentBoard;
import com.taltafen.justgo.util.BoardUtil;

import java.util.List;

public class UpdateLiveEnvelop extends HaoqiEnvelop {

    /**
     * The pcms and steps lists are read in parallel by index, so steps must hold at least as many
     * entries as pcms or get throws; extra steps are ignored.
     */
    public UpdateLiveEnvelop(String token, int recordID, int step, List<String> pcms, List<Integer> steps, PresentBoard presentBoard) {
        XMLParentNode _update_live = this.getBody().addNode("urn:haoqi", "liveUpdate");
        _update_live.addTextNode("", "token", token);
        _update_live.addTextNode("", "rID",   String.valueOf(recordID));
        _update_live.addTextNode("", "step",  String.valueOf(step));

        XMLParentNode _boards = _update_live.addNode("", "boards");
        // The boards element carries a type attribute of array and receives one board child per
        // PCM string, each paired with its matching step.
        _boards.addAttribute("", "type", "array");
        for(int i = 0; i < pcms.size(); ++i) {
            String pcm = pcms.get(i);
            int theStep = steps.get(i);

            XMLParentNode _board = _boards.addNode("", "board");
            _board.addTextNode("", "PCM", pcm);
            _board.addTextNode("", "step", String.valueOf(theStep));
        }

        XMLParentNode _presentBoard = _update_live.addNode("", "presentBoard");
        // The black and white stone grids are each turned into text by BoardUtil.
        _presentBoard.addTextNode("", "blacks", BoardUtil.convertBoardToString(presentBoard.blacks));
        _presentBoard.addTextNode("", "whites", BoardUtil.convertBoardToString(presentBoard.whites));
    }
}
