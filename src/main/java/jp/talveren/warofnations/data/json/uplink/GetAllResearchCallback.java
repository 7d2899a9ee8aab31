package jp.talveren.warofnations.data.json.uplink;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerTech;

import org.json.JSONObject;

public class GetAllResearchCallback extends Callback {
    public final List<Integer> techs;

    public GetAllResearchCallback(JSONObject jsonResponse) {
        super(jsonResponse);
        this.techs = parseTechs(jsonResponse);
    }

    @Override
    public void execute() {
        HCApplication.getDataStore().reservesModel.setUnlockedTechs(techs);
    }

    /**
     * A non-empty int list wins. Example: [3, 7] gives [3, 7], while a PlayerTech list with
     * techIds 3 and 7 gives [3, 7].
     */
    public final List<Integer> parseTechs(JSONObject json) {
        // player_techs may come either as a list of ints or as a list of PlayerTech objects,
        // so try parsing assuming both formats.

        // Result should be seen as a list of int rather than PlayerTech
        List<Integer> intList = JsonParser.optIntList(json, "player_techs");
        if(intList != null && !intList.isEmpty()) {
            return intList;
        }

        List<PlayerTech> playerTechs = JsonParser.optObjectList(json, "player_techs", PlayerTech.class);
        if(playerTechs != null && !playerTechs.isEmpty()) {
            List<Integer> techIds = new ArrayList<Integer>(playerTechs.size());
            for(PlayerTech playerTech : playerTechs) {
                techIds.add(playerTech.techId);
            }
            return techIds;
        }

        // When neither format yields entries, the int-list result is returned as is, which may be
        // empty or null.
        return intList;
    }
}
