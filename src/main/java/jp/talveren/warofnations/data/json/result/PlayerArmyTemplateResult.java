/*
 * Converts the "army_templates" array into ArmyTemplate models. Each template keeps its index,
 * name and units, with the units keyed by unit id.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.ArmyTemplateResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerUnit;

import org.json.JSONObject;

import jp.talveren.warofnations.models.ArmyTemplate;

public class PlayerArmyTemplateResult extends ReturnValue {
    /**
     * Starts as an empty list and is set to null when the key is absent, so null means no key and
     * empty means no template had units.
     */
    public List<ArmyTemplate> armyTemplates = new ArrayList<ArmyTemplate>();    

    public PlayerArmyTemplateResult(JSONObject jso) {
        super(jso);
        // has() is called directly, so jso must not be null.
        if (jso.has("army_templates")) {
            List<ArmyTemplateResponse> armyTemplateResponseList = null;
            armyTemplateResponseList = JsonParser.optObjectList(jso, "army_templates", ArmyTemplateResponse.class);

            if (armyTemplateResponseList != null && armyTemplateResponseList.size() > 0) {                
                List<PlayerUnit> newUnitTemplateList;

                // Null responses and responses with a null or empty unit list are skipped and add
                // no template.
                for (ArmyTemplateResponse response : armyTemplateResponseList) {
                    if (response != null) {
                        newUnitTemplateList = response.units;

                        if (newUnitTemplateList != null && newUnitTemplateList.size() > 0) {
                            ArmyTemplate template = new ArmyTemplate(response.index, response.name);
                            for (PlayerUnit unit : response.units) {
                                // Units are keyed by unitId, so two units with the same id keep
                                // only the later one; units with ids 5 and 7 give a two-entry map.
                                template.units.put(unit.unitId, unit);
                            }
                            armyTemplates.add(template);
                        }
                    }
                }
            }
        } else {
            armyTemplates = null;
        }
    }
}
